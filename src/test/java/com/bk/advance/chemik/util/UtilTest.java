package com.bk.advance.chemik.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class UtilTest {

	/** Crossed valences become the smallest whole indexes, also when a divisor divides twice. */
	@Test
	public void crossShortenReducesToLowestTerms() {
		assertArrayEquals(new int[] { 2, 3 }, Util.crossShorten(new int[] { 2, 3 }));
		assertArrayEquals(new int[] { 2, 3 }, Util.crossShorten(new int[] { 12, 18 }));
		assertArrayEquals(new int[] { 1, 1 }, Util.crossShorten(new int[] { 4, 4 }));
		assertArrayEquals(new int[] { 1, 2 }, Util.crossShorten(new int[] { 4, 8 }));
	}
}
