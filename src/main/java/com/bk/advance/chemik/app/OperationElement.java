/*
 * Wraps an Operation so it can sit in a formula list next to components and be serialized. Two
 * shared instances exist for RESULTS and ADD.
 */
package com.bk.advance.chemik.app;

import java.io.Serializable;

public class OperationElement implements Serializable {

	private static final long serialVersionUID = 1140357354699801364L;

	public static final OperationElement OPERATION_RESULT = new OperationElement(
			Operation.RESULTS);
	public static final OperationElement OPERATION_ADD = new OperationElement(
			Operation.ADD);

	private Operation operation;

	public OperationElement(Operation op) {
		operation = op;
	}

	/**
	 * Two entries are equal when they hold the same Operation, so list methods such as contains
	 * and remove match any entry with that operation.
	 */
	@Override
	public boolean equals(Object object) {
		return object != null && object instanceof OperationElement
				&& operation == ((OperationElement) object).operation;
	}

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}
}
