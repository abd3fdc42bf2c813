/*
 * A node in the formula tree: holds child Components, each an element or another composite, and
 * folds their masses, element counts and markup together, scaled by its own index and quantity.
 * Aggregates recurse into the children, so a nested composite's index multiplies everything below
 * it.
 */
package com.bk.advance.chemik.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComponentComposite extends Component implements Serializable {

	private static final long serialVersionUID = 7113868055372959485L;




	/**
	 * Structure type code that the structure panel passes to RestFactory.
	 */
	protected int structureType;
	protected String name;
	private List<Component> elements;
	private int length;


	public ComponentComposite() {
		elements = new ArrayList<Component>();
	}

	public ComponentComposite(Component[] components) {
		this();
		for (Component e : components) {
			addElement(e);
		}
	}

	public ComponentComposite(List<Component> elements) {
		// Keeps the caller's list itself, so later changes on either side are shared.
		this.elements = elements;
	}

	public void addElement(Component element) {
		// Every add resets this composite's index and quantity to 1, so set them after the
		// children are added.
		index = 1;
		quantity = 1;

		elements.add(element);
	}

	@Override
	public void draw(StringBuilder builder, boolean colorfull) {
		if (builder == null) {
			throw new IllegalArgumentException("Builder cannto be null!");
		}

		if (colorfull) {
			builder.append("<font color='");
			// Red when unselected with several children, green otherwise.
			builder.append((!selected && elements.size() != 1) ? "#ff0000" : "#0ed00e");
			builder.append("'>");
		}

		if (quantity > 1) {
			builder.append(quantity);
		}
		// With quantity 2, index 3 and children X and Y, the output is 2(XY) followed by subscript
		// 3; a single child gets no parentheses.
		if (index > 1 && elements.size() > 1) {
			builder.append("(");
		}

		for (Component element : elements) {
			element.draw(builder,  colorfull);
		}
		if (index > 1 && elements.size() > 1) {
			builder.append(")");

			builder.append("<sub><small><small>" + index + "</small></small></sub>");
		}

		if (colorfull) {
			builder.append("</font>");
		}

	}

	@Override
	public List<ComponentElement> getComponentElements() {
		List<ComponentElement> e = new ArrayList<ComponentElement>();
		for (Component element : elements) {
			e.addAll(element.getComponentElements());
		}

		return e;
	}

	@Override
	public int getCompoundLenght() {
		// Counts leaf elements, ignoring index and quantity.
		int length = 0;

		for (Component element : elements) {
			length += element.getCompoundLenght();
		}
		return length;
	}

	@Override
	public int getElementCound(int elementId) {
		int sum = 0;
		for (Component e : elements) {
			// Scaling at each level makes nesting multiply: a child count of 3 inside index 2,
			// quantity 1 gives 6.
			sum += e.getElementCound(elementId) * quantity * index;
		}
		return sum;
	}

	public List<Component> getElements() {
		return elements;
	}

	public List<ComponentElement> getElementsList() {
		// Flattens depth first and keeps duplicates; any child that is not an element must be a
		// ComponentComposite, or the cast fails.
		List<ComponentElement> array = new ArrayList<ComponentElement>();
		for (Component element : elements) {
			if (element instanceof ComponentElement) {
				array.add((ComponentElement) element);
			} else {
				array.addAll(((ComponentComposite) element).getElementsList());
			}
		}
		return array;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getStructure() {
		return structureType;
	}

	@Override
	public boolean isElement() {
		// One child counts as an element when that child is one; no children throws.
		if (elements.size() > 1) {
			return false;
		}
		if (elements.size() == 0) {
			throw new RuntimeException("Compound with 0 elements lenght - weird");
		}
		return elements.get(0).isElement();
	}

	public void setElements(List<Component> elements) {
		this.elements = elements;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		// Selection spreads to the whole subtree.
		for (Component element : elements) {
			element.setSelected(selected);
		}
	}

	public void setStructure(int structure) {
		this.structureType = structure;
	}

	@Override
	public double getMolecularMass() {
		double mass = 0;

		for (Component element : elements) {
			mass += element.getMolecularMass();
		}

		// Children's masses already include their own multipliers, so only this node's are applied
		// here.
		return  quantity * mass * index;
	}

	@Override
	public double getMolecularMassWithoutQuantity() {
		double mass = 0;

		for (Component element : elements) {
			mass += element.getMolecularMassWithoutQuantity();
		}
		return index * mass;
	}

	@Override
	public List<Component> getComponents() {
		return elements;
	}

}
