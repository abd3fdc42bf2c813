package com.bk.advance.chemik.exception;

/**
 * Exception which shall be thrown whenever substratcs were not been
 * <p>
 * found in the database
 * </p>
 *
 */
public class SubstractsNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is handed unchanged to Exception and returned by getMessage.
	 */
	public SubstractsNotFoundException(String message) {
		super(message);
	}
}
