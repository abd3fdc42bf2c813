package com.bk.advance.chemik.app;

/**
 * The operations that join the compounds of a formula. The symbol is HTML text, as the formula is
 * drawn through Html.fromHtml.
 */
public enum Operation {
	ADD("+"), RESULTS("&#8594;");

	private final String symbol;

	private Operation(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}
}
