package com.bk.advance.chemik.app.balance;

import com.bk.advance.chemik.app.Component;

/**
 * If any error occurs while calculating, this is thrown.
 */
public class BalanceException extends Exception {

	private static final long serialVersionUID = 1L;

	public BalanceException(String msg) {
		super(msg);
	}

	/**
	 * The detail message is taken from the cause's toString(), as with java.lang.Exception.
	 */
	public BalanceException(Throwable msg) {
		super(msg);
	}

	//*** Sub types ******************

	public static class CompoundNotRecognizedException extends BalanceException {
		
		private static final long serialVersionUID = 3701030390882504974L;
		private boolean substract;
		private Component element;

		/**
		 * substract is true when the unrecognized compound was found left of the arrow, false when
		 * it was among the products.
		 */
		public CompoundNotRecognizedException(String message, Component element, boolean substract) {
			super(message);
			this.substract = substract;
			this.element = element;
		}

		public Component getElement() {
			return element;
		}

		public boolean isSubstract() {
			return substract;
		}
		
	}

	/**
	 * Left and right side of formula are different (X elements and Y elements)
	 */
	public static class DifferentElementsException extends BalanceException {

		private static final long serialVersionUID = 3729238748681025888L;

		public DifferentElementsException(String message) {
			super(message);
		}
	}

	/**
	 * No '+' operation symbol in addition
	 */
	public static class NoPlusSymbolException extends BalanceException {

		private static final long serialVersionUID = 361606744945507363L;

		public NoPlusSymbolException(String message) {
			super(message);
		}

	}

	/**
	 * If substract list or product list is empty
	 */
	public static class NoReagentsException extends BalanceException {

		private static final long serialVersionUID = 6141226180243728928L;
		private boolean substracts;

		/**
		 * substracts is true when the substract list was empty, false when the product list was
		 * empty.
		 */
		public NoReagentsException(String message, boolean substracts) {
			super(message);
			this.substracts = substracts;
		}

		public boolean isSubstracts() {
			return substracts;
		}
	}

	/**
	 * No '->' result operation symbol in formula
	 */
	public static class NoResultSymbolException extends BalanceException {

		private static final long serialVersionUID = -93192530333267126L;

		public NoResultSymbolException(String message) {
			super(message);
		}
	}
}
