package com.bk.advance.chemik.game;

import android.content.Context;
import android.util.SparseArray;

import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.util.MendeleevTableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the game: its element grid and joining of id tables.
 */
public class GameUtils {

	private GameUtils() {
	}

	/**
	 * The elements of the game grid, keyed by their grid position {@link ElementUI#pos}. They are
	 * taken from the periodic table of {@link MendeleevTableAdapter}, so they have the same
	 * symbols, names, masses, colours and groups, and keep its layout. The table's element rows
	 * 1..9 (periods 1 to 7, then the lanthanide and actinide rows) become rows 0..8 of the game's
	 * 9 x 18 grid, and its columns 1..18 become columns 0..17, so pos = (y - 1) * 18 + x - 1:
	 * hydrogen is at 0, helium at 17 and lawrencium at 161. The table's row and column labels are
	 * left out, so the grid holds the 118 elements only.
	 */
	public static SparseArray<ElementUI> getElementList(Context context) {
		SparseArray<ElementUI> elements = new SparseArray<ElementUI>();
		MendeleevTableAdapter table = new MendeleevTableAdapter(context);
		for (int position = 0; position < table.getCount(); position++) {
			ElementUI element = (ElementUI) table.getItem(position);
			// Labels have id 0.
			if (element != null && element.getId() > 0) {
				GameElementUi gameElement = new GameElementUi(element.getSymbol(), element.getName(), element.getMass(),
						element.getId(), element.x, element.y - 1, element.color, element.getGroup());
				elements.put(gameElement.pos, gameElement);
			}
		}
		return elements;
	}

	/**
	 * Joins the arrays in the order given. Example: [1, 2] and [3] give [1, 2, 3].
	 */
	public static Integer[] concatAll(Integer[]... arrays) {
		List<Integer> all = new ArrayList<Integer>();
		for (Integer[] array : arrays) {
			all.addAll(Arrays.asList(array));
		}
		return all.toArray(new Integer[all.size()]);
	}
}
