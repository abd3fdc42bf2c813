/*
 * A leaf of the formula tree: one chemical element with symbol, name, mass, electronegativity and
 * group, whose equality, hash and ordering depend on the id alone. Index and quantity scale its
 * mass and its counts.
 */
package com.bk.advance.chemik.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComponentElement extends Component implements
		Comparable<ComponentElement>, Serializable {

	private static final long serialVersionUID = -885916557069275035L;
	/**
	 * Element ids for which isGase returns true.
	 */
	private static final Set<Integer> GASES = new HashSet<Integer>(Arrays.asList(1,7,8,9,17,35,53));
	protected String symbol;
	protected String name;
	protected double electronegativity;
	protected double mass;
	protected int group;

	/**
	 * Copies every field, including id, valence, index and quantity, so the structure panel gets
	 * an independent element.
	 */
	public ComponentElement(ComponentElement metal) {
		symbol = metal.symbol;
		name = metal.name;
		mass = metal.mass;
		electronegativity = metal.electronegativity;
		id = metal.id;
		valence = metal.valence;
		index = metal.index;
		quantity = metal.quantity;
		group = metal.group;
	}

	public ComponentElement(String symbol, String name, double mass, int id) {
		this.symbol = symbol;
		this.name = name;
		this.mass = mass;
		this.id = id;
	}

	@Override
	public int compareTo(ComponentElement other) {

		// Orders by ascending id, matching equals.
		return (other.getId() == id) ? 0 : (other.getId() < id ? 1 : -1);
	}

	@Override
	public void draw(StringBuilder builder, boolean colorfull) {
		if (colorfull) {
			// Always green when colourful, whatever the selection.
			builder.append("<font color='#00ff00'>");
		}
		if (quantity > 1) {
			builder.append(quantity);
		}
		builder.append(symbol);
		// Quantity 2, index 3 and symbol X give 2X followed by subscript 3.
		if (index > 1) {

			builder.append("<sub><small><small>" + index + "</small></small></sub>");

		}


		if (colorfull) {
			builder.append("</font>");
		}

	}

	@Override
	public List<ComponentElement> getComponentElements() {
		List<ComponentElement> e = new ArrayList<ComponentElement>();
		e.add(this);
		return e;
	}

	@Override
	public List<Component> getComponents() {
		List<Component> e = new ArrayList<Component>();
		e.add(this);
		return e;
	}

	@Override
	public int getCompoundLenght() {
		return 1;
	}

	@Override
	public int getElementCound(int elementId) {

		// A different id gives 0, so a composite can sum this over all its children.
		return (id != elementId) ? 0 : quantity * index;
	}

	public int getGroup() {
		return group;
	}

	public double getMass() {
		return mass;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getSymbol() {

		return symbol;
	}

	@Override
	public boolean isElement() {
		return true;
	}

	public boolean isGase() {
		return GASES.contains(id);
	}


	public void setGroup(int group) {
		this.group = group;
	}

	public void setMass(double mass) {
		this.mass = mass;
	}

	public void setName(String name) {
		this.name = name;
	}



	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * @return the electronegativity
	 */
	public double getElectronegativity() {
		return electronegativity;
	}

	/**
	 * @param electronegativity
	 *            the electronegativity to set
	 */
	public void setElectronegativity(double electronegativity) {
		this.electronegativity = electronegativity;
	}

	@Override
	public int hashCode() {
        // Depends only on id, consistent with equals; distinct ids give distinct hashes.
        return  id + 31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ComponentElement))
			return false;
		ComponentElement other = (ComponentElement) obj;
		// Only id is compared, so copies with different index or quantity, or an ElementUI and a
		// plain element, are equal.
		if (id != other.id)
			return false;
		return true;
	}

	@Override
	public double getMolecularMass() {
		// Index 2, quantity 3 and mass 1.5 give 9.0.
		return (index * mass * quantity);
	}

	@Override
	public double getMolecularMassWithoutQuantity() {
		return index * mass;
	}

}
