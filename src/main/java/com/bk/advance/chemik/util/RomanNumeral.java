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
	 * Examples: 2 gives "II", 4 gives "IV", 7 gives "VII". The callers pass valences as positive
	 * numbers.
	 */
	public static String convertToRoman(int number) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++) {
			while (number >= VALUES[i]) {
				builder.append(SYMBOLS[i]);
				number -= VALUES[i];
			}
		}
		return builder.toString();
	}
}
