/*
 * Checks EquationBalancer on equations written as text. equation() turns space-separated tokens
 * into the formula list the balancer takes: a ComponentComposite per compound token and an
 * OperationElement for each "+" or ">". balance() runs the balancer and reads back each
 * component's quantity in order. assertFails() runs one faulty equation and returns the thrown
 * exception so the test can check which side it names.
 */
package com.bk.advance.chemik.app.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.Operation;
import com.bk.advance.chemik.app.OperationElement;
import com.bk.advance.chemik.app.balance.cceb.math.Fraction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquationBalancerTest {

	/**
	 * A symbol's position in this list is used as its element id; for the listed symbols it
	 * matches the atomic number.
	 */
	private static final List<String> SYMBOLS = Arrays.asList("", "H", "", "", "", "", "C", "N", "O", "", "", "Na", "",
			"Al", "", "", "", "Cl", "", "K", "", "", "", "", "", "Mn", "Fe");

	/** A compound as the formula holds it: "H2O" gives H index 2 and O; "+" and ">" are the operations. */
	private static List<Object> equation(String text) {
		List<Object> formula = new ArrayList<Object>();
		for (String token : text.split(" ")) {
			if (token.equals("+") || token.equals(">")) {
				formula.add(new OperationElement(token.equals("+") ? Operation.ADD : Operation.RESULTS));
				continue;
			}
			ComponentComposite compound = new ComponentComposite();
			// Splits before each capital letter, so "KMnO4" gives K, Mn and O4; the "*" is removed
			// first so it does not stick to a symbol.
			for (String part : token.replace("*", "").split("(?=[A-Z])")) {
				String symbol = part.replaceAll("[0-9]", "");
				ComponentElement element = new ComponentElement(symbol, symbol, 1, SYMBOLS.indexOf(symbol));
				// A part without digits gets index 1; otherwise its trailing digits are the index,
				// O4 giving 4.
				element.setIndex(symbol.equals(part) ? 1 : Integer.parseInt(part.substring(symbol.length())));
				compound.addElement(element);
			}
			// a compound picked from the helpers is selected; a typed one ("*") is not
			compound.setSelected(!token.startsWith("*"));
			formula.add(compound);
		}
		return formula;
	}

	private static String balance(String text) throws BalanceException {
		// Only Component entries carry quantities, so the operations in the returned list are
		// skipped.
		List<Object> formula = EquationBalancer.newInstance().balanceEquation(equation(text));
		StringBuilder quantities = new StringBuilder();
		for (Object o : formula)
			if (o instanceof Component)
				quantities.append(((Component) o).getQuantity()).append(' ');
		return quantities.toString().trim();
	}

	@Test
	public void balancesRealEquations() throws BalanceException {
		// Quantities in formula order: 2 H2 + 1 O2 > 2 H2O.
		assertEquals("2 1 2", balance("H2 + O2 > H2O"));
		assertEquals("4 3 2", balance("Fe + O2 > Fe2O3"));
		assertEquals("1 2 1 2", balance("CH4 + O2 > CO2 + H2O"));
		assertEquals("2 6 2 3", balance("Al + HCl > AlCl3 + H2"));
		assertEquals("1 1 1 1", balance("NaOH + HCl > NaCl + H2O"));
		// 2 KMnO4 + 16 HCl > 2 KCl + 2 MnCl2 + 5 Cl2 + 8 H2O.
		assertEquals("2 16 2 2 5 8", balance("KMnO4 + HCl > KCl + MnCl2 + Cl2 + H2O"));
	}

	/** A coefficient that a multiplier does not make whole keeps its value. */
	@Test
	public void fractionKeepsAPartValue() {
		// Made from the double 1/3; multiplying by 2 leaves 2/3, not rounded to a whole number.
		Fraction third = new Fraction(1 / 3.0);
		third.mult(2);
		assertEquals("2/3", third.toString());
	}

	@Test
	public void eachFaultHasItsKind() {
		// No ">" gives NoResultSymbol, no "+" gives NoPlusSymbol, and Cl found only on the right
		// gives DifferentElements.
		assertFails("H2 + O2", BalanceException.NoResultSymbolException.class);
		assertFails("H2 > H2", BalanceException.NoPlusSymbolException.class);
		assertFails("H2 + O2 > H2O + Cl2", BalanceException.DifferentElementsException.class);
		// isSubstracts names the empty side: false when nothing follows ">", true when nothing
		// precedes it.
		assertFalse(((BalanceException.NoReagentsException) assertFails("H2 + O2 >", BalanceException.NoReagentsException.class))
				.isSubstracts());
		assertTrue(((BalanceException.NoReagentsException) assertFails("> H2 + O2", BalanceException.NoReagentsException.class))
				.isSubstracts());
		// A typed, unselected compound is not recognized; isSubstract is true for one on the left
		// and false for one on the right.
		assertTrue(((BalanceException.CompoundNotRecognizedException) assertFails("*HO + H2 > H2O",
				BalanceException.CompoundNotRecognizedException.class)).isSubstract());
		assertFalse(((BalanceException.CompoundNotRecognizedException) assertFails("H2 + O2 > *H2O",
				BalanceException.CompoundNotRecognizedException.class)).isSubstract());
	}

	private static BalanceException assertFails(String text, Class<? extends BalanceException> kind) {
		try {
			balance(text);
		} catch (BalanceException e) {
			// The equation text is the message, so a failing case names itself; the class must
			// match exactly, a subclass does not pass.
			assertEquals(text, kind, e.getClass());
			return e;
		}
		// Reached only when balance returned without throwing; fail throws an AssertionError, so
		// the return below is not reached.
		fail(text);
		return null;
	}
}
