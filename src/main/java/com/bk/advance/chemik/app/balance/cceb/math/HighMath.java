package com.bk.advance.chemik.app.balance.cceb.math;

/**
 * Whole number helpers for the equation balancer.
 */
public class HighMath {

	private HighMath() {
	}

	/**
	 * Reduces the coefficients to the smallest whole numbers with the same ratio, by dividing each
	 * of them by the greatest common divisor of all. Example: [4, 2, 4] gives [2, 1, 2]. The given
	 * array is changed in place and also returned. When every value is 0 it is returned
	 * unchanged.
	 */
	public static int[] lcm(int[] values) {
		int divisor = 0;
		for (int value : values) {
			divisor = gcd(divisor, Math.abs(value));
		}
		if (divisor > 1) {
			for (int i = 0; i < values.length; i++) {
				values[i] /= divisor;
			}
		}
		return values;
	}

	/**
	 * Euclid's algorithm for non negative numbers; gcd(0, b) is b.
	 */
	private static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}
}
