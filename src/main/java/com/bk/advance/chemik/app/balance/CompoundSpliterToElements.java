/*
 * Recursively walks a component tree and adds the id of every leaf element to a caller-supplied
 * set. Composites recurse through their children, and the set keeps each id only once. The
 * balancer compares the two sides' sets to check both contain the same elements.
 */
package com.bk.advance.chemik.app.balance;

import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;

import java.util.Set;

/**
 * Class for collecting the element ids of a compound into a set
 */
class CompoundSpliterToElements {

	public static CompoundSpliterToElements getInstance() {
		return new CompoundSpliterToElements();
	}

	/**
	 * Anything that is not a ComponentComposite is treated as a ComponentElement leaf; results go
	 * into the given set and nothing is returned.
	 */
	public void getElements(Set<Integer> list, Component element) {
		if (element instanceof ComponentComposite) {
			addElement(list, (ComponentComposite) element);
		} else {
			addElement(list, (ComponentElement) element);
		}
	}

	private void addElement(Set<Integer> list, ComponentComposite compound) {
		for (Component element : compound.getComponents()) {
			getElements(list, element);
		}
	}

	private void addElement(Set<Integer> list, ComponentElement compound) {
		list.add(compound.getId());
	}

}
