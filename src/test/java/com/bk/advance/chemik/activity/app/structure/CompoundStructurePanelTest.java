/*
 * Checks what CompoundStructurePanel paints for a compound by running it under Robolectric with a
 * shadow SurfaceView whose holder hands back a canvas the test owns. drawn() puts a fresh
 * bitmap-backed canvas in the shadow's static field, calls surfaceCreated so the panel draws, then
 * reads the ShadowCanvas history: every drawn text joined in order, a space, and the number of
 * drawn lines. The static canvas is shared state, so it must be set before surfaceCreated asks the
 * holder for it.
 */
package com.bk.advance.chemik.activity.app.structure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompoundStructurePanelTest.DrawingSurfaceView.class)
public class CompoundStructurePanelTest {

	/** A surface whose holder hands out a canvas over a bitmap, as a created surface does. */
	@Implements(SurfaceView.class)
	public static class DrawingSurfaceView extends ShadowSurfaceView {
		/**
		 * Shared by the shadow and drawn(); lockCanvas returns whatever is here when it is called,
		 * so drawn() replaces it before each drawing and the histories start empty.
		 */
		public static Canvas canvas;

		@Implementation
		protected SurfaceHolder getHolder() {
			// A new holder on every call; only lockCanvas is overridden, the rest comes from
			// FakeSurfaceHolder.
			return new FakeSurfaceHolder() {
				@Override
				public Canvas lockCanvas() {
					return canvas;
				}
			};
		}
	}

	private static String draw(ComponentComposite compound) {
		return drawn(new CompoundStructurePanel(RuntimeEnvironment.getApplication(), compound));
	}

	/** Creates the panel's surface; returns the atoms in drawing order and the bond count. */
	public static String drawn(CompoundStructurePanel panel) {
		// A new Canvas over a 600 by 400 ARGB bitmap for each drawing, so the text and line counts
		// hold only this panel's output.
		DrawingSurfaceView.canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
		panel.surfaceCreated(panel.getHolder());
		ShadowCanvas canvas = shadowOf(DrawingSurfaceView.canvas);
		StringBuilder atoms = new StringBuilder();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++)
			atoms.append(canvas.getDrawnTextEvent(i).text);
		// Example: water draws the texts H, H and O and two lines, giving "HHO 2".
		return atoms + " " + canvas.getLinePaintHistoryCount();
	}

	/**
	 * The symbol doubles as the name and the mass is 1; only valence and index vary between the
	 * tests.
	 */
	private static ComponentElement element(String symbol, int id, int valence, int index) {
		ComponentElement element = new ComponentElement(symbol, symbol, 1, id);
		element.setValence(valence);
		element.setIndex(index);
		return element;
	}

	/** Two elements bond column to column; a rest group follows its RestFactory rows. */
	@Test
	public void drawsAtomsAndBondsByStructureType() {
		// H with index 2 beside O with valence -2 draws two H atoms, then O, joined by two lines.
		assertEquals("HHO 2", draw(new ComponentComposite(new Component[] { element("H", 1, 1, 2), element("O", 8, -2, 1) })));
		ComponentComposite sulfate = new ComponentComposite(new Component[] { element("S", 16, 6, 1), element("O", 8, -2, 4) });
		ComponentComposite acid = new ComponentComposite(new Component[] { element("H", 1, 1, 2), sulfate });
		// With structure type 6 the group is drawn as seven atoms and eight lines, as the next
		// assertion counts.
		sulfate.setStructure(6);
		// H-O twice, O-S twice, S=O twice
		assertEquals("HHOOSOO 8", draw(acid));
		// With structure 0 nothing is drawn: no text and no lines, leaving only the separator
		// space and a zero.
		sulfate.setStructure(0);
		assertEquals(" 0", draw(acid));
	}
}
