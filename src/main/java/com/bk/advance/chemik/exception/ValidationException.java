package com.bk.advance.chemik.exception;

/**
 * Checked exception for input that cannot be calculated. The message is meant for the user and is
 * returned unchanged by getMessage.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
