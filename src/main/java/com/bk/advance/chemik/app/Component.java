package com.bk.advance.chemik.app;

import java.io.Serializable;
import java.util.List;

/**
 * Common base of a single element ({@link ComponentElement}) and a group of components
 * ({@link ComponentComposite}). Index is the subscript and quantity the coefficient written in
 * front; both start at 1.
 * <p>
 * There is no equals or hashCode here on purpose: a component is identified by its object, so the
 * balancer can key a map by each compound of the equation.
 * </p>
 */
public abstract class Component implements Serializable {

	private static final long serialVersionUID = 4861342235640862119L;

	protected int id;
	protected int index = 1;
	protected int quantity = 1;
	protected int valence;
	protected boolean selected;
	protected String stockName;

	/**
	 * Appends the HTML text of this component. With colorfull the text is wrapped in a font
	 * colour.
	 */
	public abstract void draw(StringBuilder builder, boolean colorfull);

	/**
	 * All elements of this component, nested groups flattened.
	 */
	public abstract List<ComponentElement> getComponentElements();

	/**
	 * The direct parts of this component; an element returns itself.
	 */
	public abstract List<Component> getComponents();

	/**
	 * The number of elements written in this component, index and quantity not counted.
	 */
	public abstract int getCompoundLenght();

	/**
	 * How many atoms of the element with the given id this component holds, index and quantity
	 * counted.
	 */
	public abstract int getElementCound(int elementId);

	public abstract String getName();

	public abstract boolean isElement();

	/**
	 * Mass of the whole component, quantity counted.
	 */
	public abstract double getMolecularMass();

	/**
	 * Mass of one molecule of the component: index counted, quantity not.
	 */
	public abstract double getMolecularMassWithoutQuantity();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getValence() {
		return valence;
	}

	public void setValence(int valence) {
		this.valence = valence;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}
