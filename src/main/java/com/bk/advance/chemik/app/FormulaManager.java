/*
 * Keeps the equation being typed as a list of compounds and operation entries, and redraws it
 * through FormulaDrawer after each change. Adding the RESULTS operation looks up products for the
 * entered compounds through the DAO. With several matches a dialog calls back onEquationSelected.
 * With one match the products are appended directly. Both paths append compound-plus-ADD pairs,
 * drop the trailing ADD with deleteObject, then balance.
 */
package com.bk.advance.chemik.app;

import android.widget.TextView;

import com.bk.advance.chemik.app.balance.BalanceException;
import com.bk.advance.chemik.app.balance.EquationBalancer;
import com.bk.advance.chemik.db.DAO;
import com.bk.advance.chemik.db.LiteDAO;
import com.bk.advance.chemik.exception.DefinedNotPossibleReactionException;
import com.bk.advance.chemik.exception.SubstractsNotFoundException;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Language;
import com.bk.advance.chemik.widget.SelectEquationDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormulaManager
		implements
			SelectEquationDialog.SelectEquationListener {
	/**
	 * Operation entries in this list are mirrored in order by operations, so removing a trailing
	 * operation entry also removes the last item of operations.
	 */
	private List<Object> formulaElements;
	private List<Operation> operations;
	private DAO dao;
	private EquationBalancer balancer;
	private TextView view;
	/**
	 * Set only after balancing, and cleared by each edit.
	 */
	private boolean equationBalanced = false;

	public FormulaManager(TextView container) {
		this.view = container;
		formulaElements = new ArrayList<Object>();
		operations = new ArrayList<Operation>();
		dao = LiteDAO.getInstance(view.getContext());
	}

	/**
	 * A gas element gets index 2. A new compound is opened when the list is empty or ends with an
	 * operation, so an element typed after an operator starts a new term.
	 */
	public void addElement(ComponentElement chemicalElement) {
		if (chemicalElement.isGase()) {
			chemicalElement.setIndex(2);
		}
		if (isLastElementCompund() == false) {
			ComponentComposite currentCompound = new ComponentComposite();
			formulaElements.add(currentCompound);
		}
		getLastCompound().addElement(chemicalElement);
		equationBalanced = false;
		draw();
	}

	public void addOperation(OperationElement operationElement) {
		formulaElements.add(operationElement);
		operations.add(operationElement.getOperation());
		draw();
		// Lookup and balance failures are only printed. An impossible reaction instead appends a
		// placeholder compound whose single element is named with the localized message.
		if (operationElement.getOperation() == Operation.RESULTS) {
			try {
				predictProducts();
			} catch (BalanceException e) {
				e.printStackTrace();
			} catch (SubstractsNotFoundException e) {
				e.printStackTrace();
			} catch (DefinedNotPossibleReactionException e) {
				ComponentComposite element = new ComponentComposite(
						new ComponentElement[]{new ComponentElement(view
								.getContext().getResources()
								.getString(R.string.reaction_not_possible),
								"Nan", 0.0, 0)});
				formulaElements.add(element);
				draw();
			}
		}
	}

	/**
	 * Runs right after RESULTS is appended. With more than one match a dialog opens, with exactly
	 * one the products are added, and with none nothing changes.
	 */
	private void predictProducts() throws BalanceException,
			SubstractsNotFoundException, DefinedNotPossibleReactionException {
		List<MatrixProduct> products = dao.findProductsBySubstracts(
				getSubstracts(),
				Language.getCurrentLocale(view.getContext()));
		if (products.size() > 1) {

			SelectEquationDialog dialog = new SelectEquationDialog(
					view.getContext(), products, this);
			dialog.show();
		}
		else if (products.size() != 0) {
			for (ComponentComposite compound : products.get(0).getProducts()) {
				OperationElement element = new OperationElement(Operation.ADD);
				formulaElements.add(compound);
				formulaElements.add(element);
				operations.add(element.getOperation());
			}
			// The list now ends with an ADD entry, so deleteObject removes it and its mirrored
			// operation, resets quantities to 1 and clears the balanced flag before balancing.
			deleteObject();
			balanceEquation();
		}
	}

	/**
	 * Collects every compound in the list; when called from predictProducts these are the terms
	 * left of the arrow.
	 */
	private List<ComponentComposite> getSubstracts() {
		List<ComponentComposite> substracts = new ArrayList();
		for (Object formulaElement : formulaElements) {
			if (formulaElement instanceof ComponentComposite)
				substracts.add((ComponentComposite) formulaElement);
		}
		return substracts;
	}

	/**
	 * Once RESULTS exists only ADD is offered. With ADD but no RESULTS, both are offered.
	 * Otherwise every operation is offered, or none while the list is empty.
	 */
	public Operation[] avalibleOperations() {
		Operation[] ops;
		if (operations.contains(Operation.RESULTS)) {
			ops = new Operation[]{Operation.ADD};
		} else if (operations.contains(Operation.ADD)) {
			ops = new Operation[]{Operation.ADD, Operation.RESULTS};
		} else
			ops = formulaElements.isEmpty() ? new Operation[]{} : Operation
					.values(); // do not give results when there is no elements
		return ops;
	}

	/**
	 * Creates a new balancer on each call; the flag is set only if balancing returns without
	 * throwing.
	 */
	public void balanceEquation() throws BalanceException {
		balancer = EquationBalancer.newInstance();
		balancer.balanceEquation(formulaElements);
		equationBalanced = true;
		draw();
	}

	public void clearFormula() {
		formulaElements.clear();
		operations.clear();
		equationBalanced = false;
		draw();
	}

	/**
	 * Removes the last element of the last compound, or the last operation entry together with its
	 * mirror. Quantities are reset to 1 because earlier coefficients no longer fit the changed
	 * equation.
	 */
	public void deleteObject() {
		if (formulaElements.isEmpty() == false) {
			if (isLastElementCompund()) {
				deleteElementFromCompound();
			} else {
				formulaElements.remove(formulaElements.size() - 1);
				operations.remove(operations.size() - 1);
			}
			equationBalanced = false;
			cleanElementsQuantity();
			draw();
		}
	}

	/**
	 * Returns 0 when the list ends with an operation or with an empty compound.
	 */
	public int getCurrentCompoundLenght() {
		if (isLastElementCompund() == true
				&& getLastCompound().getComponents().isEmpty() == false) {
			return getLastCompound().getCompoundLenght();
		}
		return 0;
	}

	/**
	 * Helpers are looked up only when the current compound's length is above 1; the element array
	 * is sized to that length.
	 */
	public List<Helper> getCurrentHelpers() {
		int lenght = getCurrentCompoundLenght();
		if (lenght > 1) {
			return Arrays.asList(dao.findHelpers(getLastCompound()
							.getElementsList()
							.toArray(new ComponentElement[lenght]),
					Language.getCurrentLocale(view.getContext())));
		}
		return new ArrayList();
	}

	/**
	 * On an empty list this adds a new empty compound as a side effect. Otherwise it casts the
	 * last entry, so callers check isLastElementCompund first.
	 */
	public ComponentComposite getLastCompound() {
		ComponentComposite currentComponound;
		if (formulaElements.isEmpty()) {
			currentComponound = new ComponentComposite();
			formulaElements.add(currentComponound);
		} else {
			currentComponound = (ComponentComposite) formulaElements
					.get(formulaElements.size() - 1);
		}
		return currentComponound;
	}

	public ComponentElement getLastElement() {
		if (isLastElement() == false)
			throw new RuntimeException(
					"Should NEVER HAPPENED - last element is element but it cannot be returned!!");
		return (ComponentElement) getLastCompound().getComponents().get(0);
	}

	/**
	 * Checked in order: a lone element, then a lone selected compound, then an equation with more
	 * than one entry that contains RESULTS.
	 */
	public MenuState getMenuState() {
		if (formulaElements.size() == 1 && isLastElement()) {
			return MenuState.ELEMENT;
		} else if (formulaElements.size() == 1 && isLastElementCompund()
				&& getLastCompound().isSelected()) {
			return MenuState.COMPOUND;
		} else if (formulaElements.size() > 1
				&& operations.contains(Operation.RESULTS)) {
			return MenuState.EQUATION;
		}
		return MenuState.NONE;
	}

	public boolean isLastElement() {
		return formulaElements.isEmpty() == false && isLastElementCompund()
				&& getLastCompound().isElement();
	}

	public boolean isLastElementCompund() {
		return formulaElements.isEmpty() ? false
				: formulaElements.get(formulaElements.size() - 1) instanceof ComponentComposite;
	}

	/**
	 * Swaps the compound being typed for the one chosen from helpers.
	 */
	public void selectCompoundFromHelpers(ComponentComposite cmp) {
		if (isLastElementCompund()) {
			formulaElements.remove(formulaElements.get(formulaElements.size()
					- 1));
			formulaElements.add(cmp);
			draw();
		} else
			throw new RuntimeException(
					"Compoud selected from helpers when last element is operation - should never happened");
	}

	private void cleanElementsQuantity() {
		for (Object element : formulaElements) {
			if (element instanceof Component) {
				((Component) element).setQuantity(1);
			}
		}
	}

	/**
	 * Deselects the compound; one with fewer than two components is removed from the list
	 * entirely.
	 */
	private void deleteElementFromCompound() {
		ComponentComposite components = getLastCompound();
		components.setSelected(false);
		if (components.getComponents().size() < 2) {
			formulaElements.remove(components);
		} else
			components.getComponents()
					.remove(components.getComponents().size() - 1);
		equationBalanced = false;
	}

	private void draw() {
		FormulaDrawer.draw(formulaElements, view, true);
	}

	/**
	 * Follows the same append, trim and balance steps as the single-match path. On a balance
	 * failure the flag stays false, as deleteObject left it.
	 */
	@Override
	public void onEquationSelected(MatrixProduct selectedProducts) {
		for (ComponentComposite compound : selectedProducts.getProducts()) {
			formulaElements.add(compound);
			OperationElement plusSymbol = new OperationElement(Operation.ADD);
			formulaElements.add(plusSymbol);
			operations.add(plusSymbol.getOperation());
		}
		deleteObject();
		draw();
		try {
			balanceEquation();
			equationBalanced = true;
		} catch (BalanceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The returned Equation holds this manager's own list, so later edits show through it.
	 */
	public Equation getEquation() {
		return new Equation(formulaElements);
	}

	public boolean isEquationBalanced() {
		return equationBalanced;
	}

	public void setEquationBalanced(boolean equationBalanced) {
		this.equationBalanced = equationBalanced;
	}

	/**
	 * True only for at most two entries whose first compound has length 1 and whose first element
	 * is in group 0.
	 */
	public boolean isOnlyElementMetal() {
		if(formulaElements.isEmpty())
			return false;
		if(formulaElements.size() > 2)
			return false;
		ComponentComposite compound = (ComponentComposite) formulaElements.get(0);
		if(compound.getCompoundLenght() != 1)
			return false;
		ComponentElement element = compound.getElementsList().get(0);
	    return(element.getGroup() == 0);
		 
	}
}
