/*
 * Checks the game's element grid from GameUtils.getElementList and how ElementGenerator draws from
 * it by score. draw() asks for an element the given number of times at one score, asserts that no
 * two successive draws are equal, and collects the ids seen. The draw counts are large enough for
 * the whole pool of each score to show up.
 */
package com.bk.advance.chemik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.SparseArray;

import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ElementGeneratorTest {

	/** The grid holds the 118 elements in 9 rows of 18 cells, at their places in the periodic table. */
	@Test
	public void elementListFillsNineRowsOf18Cells() {
		// Keys are cell positions, row × 18 + column: Fe sits at 3 × 18 + 7, Ce in row 7, and the
		// last key 161 = 8 × 18 + 17 holds Lr.
		SparseArray<ElementUI> elements = GameUtils.getElementList(RuntimeEnvironment.getApplication());
		assertEquals(118, elements.size());
		assertEquals(161, elements.keyAt(117));
		assertEquals("H", elements.get(0).getSymbol());
		assertEquals("He", elements.get(17).getSymbol());
		assertEquals("Fe", elements.get(3 * 18 + 7).getSymbol());
		assertEquals("Ce", elements.get(7 * 18 + 4).getSymbol());
		assertEquals("Lr", elements.get(161).getSymbol());
	}

	/** Each level adds its elements to the lower levels' ones; no element comes twice in a row. */
	@Test
	public void levelsWidenThePoolAndNeverRepeat() {
		ElementGenerator generator = new ElementGenerator(GameUtils.getElementList(RuntimeEnvironment.getApplication()));
		// Score 0 draws only these eleven ids.
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 6, 7, 8, 11, 12, 15, 16, 17, 19, 20)), draw(generator, 0, 500));
		// Score 150 yields 34 ids, 450 yields 61 that include all of those, and 1000 yields all
		// 118 ids from 1 to 118.
		Set<Integer> medium = draw(generator, 150, 1500);
		assertEquals(34, medium.size());
		Set<Integer> hard = draw(generator, 450, 2500);
		assertEquals(61, hard.size());
		assertEquals(true, hard.containsAll(medium));
		Set<Integer> nightmare = draw(generator, 1000, 5000);
		assertEquals(118, nightmare.size());
		assertEquals(1, (int) ((TreeSet<Integer>) nightmare).first());
		assertEquals(118, (int) ((TreeSet<Integer>) nightmare).last());
	}

	private static Set<Integer> draw(ElementGenerator generator, long score, int times) {
		Set<Integer> ids = new TreeSet<Integer>();
		ComponentElement last = null;
		for (int i = 0; i < times; i++) {
			ComponentElement element = generator.getRandomElement(score);
			// assertNotEquals uses equals, so two equal elements in a row fail the test; the first
			// draw is compared with null.
			assertNotEquals(last, element);
			ids.add(element.getId());
			last = element;
		}
		return ids;
	}
}
