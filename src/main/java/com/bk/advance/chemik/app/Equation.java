/*
 * Holds an equation as a list mixing components and operation entries, and can be serialized. When
 * a list is passed to the setter, any component that wraps exactly one sub-component is replaced
 * by that sub-component; the constructor stores the list unchanged.
 */
package com.bk.advance.chemik.app;

import java.io.Serializable;
import java.util.List;

public class Equation implements Serializable {
	private static final long serialVersionUID = 1302664677568066850L;

	protected List<Object> equation;

	public List<Object> getEquation() {
		return equation;
	}

	/**
	 * The list passed in is changed in place before it is stored.
	 */
	public void setEquation(List<Object> equation) {
		for (int i = 0; i < equation.size(); i++) {
			if (equation.get(i) instanceof Component) {
				equation.set(i, extractElement((Component) equation.get(i)));

			}
		}
		this.equation = equation;
	}

	public Equation(List<Object> equation) {
		this.equation = equation;
	}

	/**
	 * The wrapper's quantity and index multiply into the child's. For example, a wrapper with
	 * quantity 2 and index 1 around a child with quantity 1 and index 3 yields that child with
	 * quantity 2 and index 3.
	 */
	private Component extractElement(Component compoundElement) {
		Component componentToReturn;
		if (compoundElement.getComponentElements().size() == 1) {
			componentToReturn = compoundElement.getComponentElements().get(0);
			componentToReturn.quantity *= compoundElement.quantity;
			componentToReturn.index *= compoundElement.index;
		} else {
			componentToReturn = compoundElement;
		}
		return componentToReturn;
	}

}
