package com.bk.advance.chemik.util;

/**
 * Writes whole numbers as Roman numerals, as used for valences in compound names, e.g. iron(III).
 */
public class RomanNumeral {

	private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static final String[] SYMBOLS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

	private RomanNumeral() {
	}

	/**
	 * Examples: 2 gives "II", 4 gives "IV", 7 gives "VII", 1994 gives "MCMXCIV". Roman numerals have
	 * no zero, so 0 gives "0"; a negative number gets a leading minus, e.g. -3 gives "-III".
	 */
	public static String convertToRoman(int number) {
		if (number == 0) {
			return "0";
		}
		StringBuilder builder = new StringBuilder();
		if (number < 0) {
			builder.append("-");
			number = -number;
		}
		for (int i = 0; i < VALUES.length; i++) {
			while (number >= VALUES[i]) {
				builder.append(SYMBOLS[i]);
				number -= VALUES[i];
			}
		}
		return builder.toString();
	}
}
