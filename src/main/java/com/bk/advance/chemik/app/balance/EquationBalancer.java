package com.bk.advance.chemik.app.balance;

import android.util.Log;

import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.Operation;
import com.bk.advance.chemik.app.OperationElement;
import com.bk.advance.chemik.app.balance.cceb.math.Fraction;
import com.bk.advance.chemik.app.balance.cceb.math.HighMath;
import com.bk.advance.chemik.app.balance.cceb.math.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class for balancing equations.
 */
public class EquationBalancer {

	private static final String EQUATION_BALANCER_TAG = "EQUATION BALANCER";

	/*
	 * Substracts are: X + Y + Z - products (result) are A + B + C
	 */
	private final List<Component> substracts = new ArrayList<Component>();
	private final List<Component> products = new ArrayList<Component>();

	/**
	 * Maps each component to its final integer coefficient. It is filled by balance() and then
	 * copied into the component quantities.
	 */
	private final HashMap<Component, Integer> count = new HashMap<Component, Integer>();
	
	private List<Object> formulaElements;

	/**
	 * Create new Instance of {@link EquationBalancer}<br />
	 * You can use {@link EquationBalancer#balanceEquation(List)} method only one time.
	 * @return is new instance of {@link EquationBalancer}
	 */
	public static EquationBalancer newInstance() {
		return new EquationBalancer();
	}

	private EquationBalancer() {}

	/**
	 * Main balance operation, which has to be called first. Internally calls {@link #splitFormula()}, which calls {@link #checkElementsOccurence()}
	 * which checks if left and right side of equation has same chemical elements and throws exception if it has nots.
	 * 
	 * @param formulaElements - List of {@link Object} which represents formula. Need to contain 3+ elements: substracts, result symbol, products.
	 */
	public List<Object> balanceEquation(List<Object> formulaElements) throws BalanceException {
		// The substract and product lists are filled here and never cleared, which is why each
		// instance serves only one call.
		this.formulaElements = formulaElements;
		try {
			splitFormula();
			balance();	
			// Returns the same list it was given; the result lives in the components' quantities.
			return formulaElements;
		} catch (BalanceException ex) {
			throw ex;
		}
	}

	private void balance() {
		System.out.println(substracts.toString());
		System.out.println(products.toString());
		
		Matrix solver = new Matrix();
		int numcp = substracts.size() + products.size();
		//regresni model(rovnice v radku)
		ArrayList<ComponentElement> distel = new ArrayList<ComponentElement>();
        for(int i = 0; i < substracts.size(); i++) {
                List<ComponentElement> temp = substracts.get(i).getComponentElements();
                for(int j = 0; j < temp.size(); j++) {
                        if(!distel.contains(temp.get(j))) distel.add(temp.get(j));
                }
        }
        for(int i = 0; i < products.size(); i++) {
                List<ComponentElement> temp = products.get(i).getComponentElements();
                for(int j = 0; j < temp.size(); j++) {
                        if(!distel.contains(temp.get(j))) distel.add(temp.get(j));
                }
        }
        // One row per element and one column per component, with numcp - 1 rows. Rows past the
        // number of distinct elements stay zero. Example: H2 + O2 -> H2O gives [[2,0,2],[0,2,1]].
        double[][] values = new double[numcp - 1][numcp];
        ArrayList<Component> allcomp = new ArrayList<Component>();
        allcomp.addAll(substracts);
        allcomp.addAll(products);
        
        for(int i = 0; i < numcp - 1; i++) {
                for(int j = 0; j < numcp; j++) {
                        if(i + 1 > distel.size()) continue;
                        values[i][j] = allcomp.get(j).getElementCound(distel.get(i).getId());
                }
        }
        //solve
        solver.setValues(values);
        solver.rref();
        
        //result
        values = solver.getValues();              
        double[] balanced = new double[numcp];
        for(int i = 0; i < numcp - 1; i++) {
                balanced[i] = values[i][numcp - 1]; 
        }
        //pricti na stranu reaktanty
        for(int i = allcomp.size() - 2; i > substracts.size() - 1; i--) {
                balanced[i] *= -1;
        }
        //priradi kal.produktum 1
        balanced[numcp - 1] = 1;  
        
        Fraction[] fractions = new Fraction[numcp];
        for(int i = 0; i < numcp; i++)fractions[i] = new Fraction(balanced[i]);
        
        //int to balanced
		int[] coefficients = new int[numcp];
        
        // Multiplying by the product of the denominators clears the fractions. Example: [1, 1/2,
        // 1] times 2 gives [2, 1, 2] before HighMath.lcm.
        int commonMultiplier = fractions[0].cmult( fractions);
        for(int i = 0; i < numcp; i++)
        {
        	fractions[i].mult(commonMultiplier);
        	coefficients[i] = fractions[i].getNumerator();
        }
        
        coefficients = HighMath.lcm(coefficients);
        
        //uplatnit int hodnoty
        for(int i = 0; i < allcomp.size(); i++)
        {
        	  count.put(allcomp.get(i), coefficients[i]);
        }
        System.out.println(count.toString());   
        // Overwrites the quantity 1 set by resetCompoundQuantity.
        for(Map.Entry<Component, Integer> entry : count.entrySet()) {
        	entry.getKey().setQuantity(entry.getValue());
        }  
	}

	
	/**
	 * Check if selected substracts compounds has same elements that has products.
	 * 
	 * @throws BalanceException When the sides contain different elements
	 */
	private void checkElementsOccurence() throws BalanceException {

		// TreeSet holds each id once, so equals compares which elements occur regardless of order
		// or repeats.
		Set<Integer> leftSide = new TreeSet<Integer>();
		Set<Integer> rightSide = new TreeSet<Integer>();

		CompoundSpliterToElements splitter = CompoundSpliterToElements.getInstance();

		for (Component element : substracts) {
			splitter.getElements(leftSide, element);
		}

		for (Component element : products) {
			splitter.getElements(rightSide, element);
		}
		Log.d(EQUATION_BALANCER_TAG, "substracts: " + leftSide);
		Log.d(EQUATION_BALANCER_TAG, "products: " + rightSide);

		if (!leftSide.equals(rightSide)) 
			throw new BalanceException.DifferentElementsException("Different elements in left and right side of equation!");
	}

	/**
	 * Set compound quantity for substracts and products to 1.
	 */
	private void resetCompoundQuantity() {
		for (Component element : substracts) {
			element.setQuantity(1);
		}
		for (Component element : products) {
			element.setQuantity(1);
		}
	}

	/**
	 * Split formula to substracts and products.<br>
	 * 
	 * @throws BalanceException If there are any exception while processing.
	 */
	private void splitFormula() throws BalanceException {

		if (!formulaElements.contains(new OperationElement(Operation.RESULTS)))
			throw new BalanceException.NoResultSymbolException("no [->] symbol!");

		if (!formulaElements.contains(new OperationElement(Operation.ADD)))
			throw new BalanceException.NoPlusSymbolException("no [+] symbol!");

		// Everything before the first RESULTS symbol is a substract. The arrow and everything
		// after it go to the product scan, where only Component entries are kept.
		int index = 0;
		for(Object current:formulaElements)
		{
			if(current.equals(new OperationElement(Operation.RESULTS)))
				break;
			
			if( current instanceof Component )
				substracts.add( (Component)current);
			
			index++;
		}

		for(int i=index; i<formulaElements.size(); i++){
			if( formulaElements.get(i) instanceof Component )
				products.add( (Component)formulaElements.get(i));
		}
		
		// Products are checked first, so when both sides are empty the product error is raised.
		if (products.isEmpty()) 
			throw new BalanceException.NoReagentsException("Product list cannot be empty!", false);

		if (substracts.isEmpty()) 
			throw new BalanceException.NoReagentsException("Substract list cannot be empty!", true);

		// A compound longer than one part is accepted only if isSelected() is true.
		for (Component element : products) {
			if (element.getCompoundLenght() > 1 && !element.isSelected()) 
				throw new BalanceException.CompoundNotRecognizedException("Unrecognized compound in products!", element, false);
		}

		for (Component element : substracts) {
			if (element.getCompoundLenght() > 1 && !element.isSelected())
				throw new BalanceException.CompoundNotRecognizedException("Unrecognized compound in substracts!", element, true);
		}
		
		// Elements are compared before quantities are reset, so a mismatch leaves the quantities
		// untouched.
		checkElementsOccurence();
		resetCompoundQuantity();
	}
}
