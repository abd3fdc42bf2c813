/*
 * Converts amounts between grams and the other mass and mole units. Each unit carries a factor:
 * masses multiply grams by it, and mole units go through the component's molecular mass.
 */
package com.bk.advance.chemik.app;

public enum Unit {
	GRAMS("g", 1), MILIGRAMS("mg", 1000), KILOGRAMS("kg", 0.001), MOLES("mol",
			1), MILI_MOLES("mmol", 1000);

	private final String symbol;
	private double divider;

	private Unit(String symbol, double divider) {
		this.symbol = symbol;
		this.divider = divider;
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * For example, 2 g to MILIGRAMS gives 2 × 1000 = 2000. For MILI_MOLES, 18 g with a mass of 18
	 * gives 18 / 18 × 1000 = 1000.
	 */
	public static double convertGramsTo(Unit nextUnit, Component element,
			double grams) {
		double converted;
		switch (nextUnit) {
		case MOLES:
			converted = grams / element.getMolecularMassWithoutQuantity()
					/ nextUnit.divider;
			break;
		case MILI_MOLES:
			converted = grams / element.getMolecularMassWithoutQuantity()
					* nextUnit.divider;
			break;
		default:
			converted = grams * nextUnit.divider;
			break;
		}
		return converted;
	}

	/**
	 * Applies the inverse step: 2000 MILIGRAMS gives 2000 / 1000 = 2 g, and 0.5 KILOGRAMS gives
	 * 0.5 / 0.001 = 500 g.
	 */
	public static double convertToGrams(Unit currentUnit, Component element,
			double value) {
		double converted;
		switch (currentUnit) {
		case MOLES:
			converted = value
					* element.getMolecularMassWithoutQuantity()
					* currentUnit.divider;
			break;
		case MILI_MOLES:
			converted = value
					* element.getMolecularMassWithoutQuantity()
					/ currentUnit.divider;
			break;
		default:
			converted = value / currentUnit.divider;
			break;
		}
		return converted;
	}

	@Override
	public String toString() {
		return getSymbol();
	}
}
