package com.bk.advance.chemik.game;

import com.bk.advance.chemik.activity.GameActivity;
import com.bk.advance.chemik.app.ElementUI;

/**
 * UI Component representing Element Imagine it like a box with element
 * information with background coloring. Main purpose of this class is for being
 * displayed in Grid
 */
public class GameElementUi extends ElementUI {

	private static final long serialVersionUID = -6745496583407482141L;

	public GameElementUi(String symbol, String name, double atomicMass, int id,
			int group, int period, int color, int position) {
		super(symbol, name, atomicMass, id, group, period, color, position);
		// Replaces whatever position the superclass stored with a row-major index in an 18-wide
		// grid. Period 2, group 1 gives 36.
		this.pos = (period * GameActivity.GRID_COLUMNS) + group - 1;
	}

}
