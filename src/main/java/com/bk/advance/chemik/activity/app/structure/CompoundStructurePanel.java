/*
 * Draws a compound's structural formula once, when its surface is created: surfaceCreated locks
 * the canvas, picks a layout by the number of flattened elements, and posts the result. Each
 * layout first fills a SparseArray of columns with DrawableElement atoms, one per unit of index,
 * then draws bond lines between adjacent columns while both ends still have free valence, then
 * draws a white disc and a symbol over each atom. Two-element compounds use two columns.
 * Three-element compounds put the first component in column 0 and expand the second, a
 * ComponentComposite, into further columns sized by RestFactory. The canvas, size and offset
 * fields are shared scratch state, valid only inside that single surfaceCreated call.
 */
package com.bk.advance.chemik.activity.app.structure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CompoundStructurePanel extends SurfaceView implements
        SurfaceHolder.Callback {


	/**
	 * One atom placed on the canvas; its valence is used up as bond lines are drawn to it.
	 */
	class DrawableElement {

		/**
		 * Number of lines already drawn to this atom; drawLine shifts each new line end down 5 px
		 * per earlier line, so double or triple bonds come out parallel.
		 */
		private int connection = 0;
		private final int x;
		private final int y;
		private final String symbol;
		/**
		 * Keeps the starting valence, since freeValence is decremented per bond;
		 * element2ShouldBeSkipped reads it from a column's first atom.
		 */
		int totalValence;
		private int freeValence;

		public DrawableElement(int x, int y, int freeValence, int side,
				String symbol) {
			super();
			this.x = x;
			this.y = y;
			this.freeValence = freeValence;
			this.symbol = symbol;
			totalValence  = freeValence;
		}
	}

	private int canvasHeight;

	private int canvasWidth;
	private final ComponentComposite compound;

	/**
	 * Set by lockCanvas in surfaceCreated; every draw method writes to it, so they may only run
	 * before unlockCanvasAndPost.
	 */
	private Canvas canvas;

	private int offsetWidth;

	private int offsetHeight;
	private final Paint paint;

	/**
	 * Per-column atom counts from RestFactory, set by drawRest: entry k is the count for map
	 * column k+1 within one repetition of the rest.
	 */
	private int[] indexMatrix;
	private final SurfaceHolder surfaceHolder;
	private int restQuantity;

	private static final float FONT_SIZE = 40f;
	private Component mainElement;
	private final Paint paintWhite;


	/**
	 * Registers this view as its own holder callback, so drawing starts in surfaceCreated; the
	 * black paint serves lines and text, the white one the discs behind symbols.
	 */
	public CompoundStructurePanel(Context context, ComponentComposite compound) {
		super(context);
		this.compound = compound;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);

		paint.setTextSize(FONT_SIZE);

		paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintWhite.setColor(Color.WHITE);
		paintWhite.setStyle(Paint.Style.FILL);
	}

	/**
	 * Creates the list only when absent, so each repetition in drawRest appends to the same column
	 * instead of replacing earlier atoms.
	 */
	private void allocateMap(SparseArray<List<DrawableElement>> map, int key) {
		if (map.get(key) == null) {
			map.put(key, new ArrayList<DrawableElement>());
		}
	}

	/**
	 * Draw elements -> ionic binding
	 */
	private void draw2ElementsCompound() {
		offsetWidth = 0;
		offsetHeight = 0;

		int side = 0;
		SparseArray<List<DrawableElement>> map = new SparseArray<List<DrawableElement>>();
		for (ComponentElement element : compound.getElementsList()) {

			map.put(side, new ArrayList<DrawableElement>());

			for (int i = 0; i < element.getIndex(); i++) {
				// Columns sit at a quarter and at three quarters of the width, because offsetWidth
				// grows by half the width per element.
				int x = canvasWidth / 4 + offsetWidth;
				// Atoms are spaced h/n apart, starting half a spacing down: for h = 800 and index
				// 2, y is 200, then 600.
				int y = (canvasHeight / 2) / element.getIndex()
						+ offsetHeight;

				offsetHeight += canvasHeight
						/ element.getIndex();

				map.get(side).add(
						new DrawableElement(x, y, Math.abs(element
								.getValence()), side, element.getSymbol()));

			}

			offsetWidth += canvasWidth / 2;
			offsetHeight = 0;
			side++;
		}

		// Lines go first so the white discs drawn by drawSymbol sit on top of the line ends.
		drawConnections(map);
		drawSymbol(map);
	}

	/**
	 * Main element bound to the rest of the compound
	 */
	private void draw3ElementsCompound() {
		// Expects the first component to be a single element and the second a ComponentComposite;
		// drawMainElement and the cast below depend on that.
		mainElement = compound.getComponents().get(0);
		SparseArray<List<DrawableElement>> map = new SparseArray<List<DrawableElement>>();

		drawMainElement(mainElement, map);

		ComponentComposite rest = (ComponentComposite) compound.getComponents().get(1);

		drawRest(map, rest);

		draw3ElementConnections(map);

		drawSymbol(map);
	}

	/**
	 * Walks adjacent column pairs left to right; each atom of column i bonds to atoms of column
	 * i+1 in order until its valence is spent, and a refused partner only ends that pair, so the
	 * next partner is tried.
	 */
	private void draw3ElementConnections(
			SparseArray<List<DrawableElement>> map) {
		for (int i = 0; i < map.size() - 1; i++) {
			for (DrawableElement element1 : map.get(i)) {
				for (DrawableElement element2 : map.get(i + 1)) {
					while (element1.freeValence > 0) {
						if (secondElementCanBeConnected(map, i, element2)) {
							drawLine(element1, element2);

							element1.freeValence--;
							element2.freeValence--;
						} else {
							break;

						}
					}
				}
			}
		}

	}

	private boolean secondElementCanBeConnected(
			SparseArray<List<DrawableElement>> map, int i,
			DrawableElement element2) {
		return element2.freeValence != 0 && element2.freeValence > 0 && !element2ShouldBeSkipped(i, map, element2.freeValence);
	}

	/**
	 * Sprawdza czy nalezy pominac ten element w polaczniu
	 */
	private boolean element2ShouldBeSkipped(int i,
			SparseArray<List<DrawableElement>> map, int valenceLeft) {

		// Reserves valence for later columns: vNext is the valence times the count of column i+2,
		// vNextNext the same for column i+3, and currentCount is column i+1's count less one. With
		// matrix {1,1,1}, i = 0, column 2 valence 6 and column 3 valence 2, the result is 6 - 2 -
		// 0 = 4, so a partner with 4 left is skipped.
		int vNext = 0;
		int vNextNext = 0;

		if (i + 2 < map.size()) {
			DrawableElement neightbour = map.get(i + 2).get(0);
			vNext = neightbour.totalValence * indexMatrix[i + 1];
		}

		if (i + 3 < map.size()) {

			DrawableElement nextNeightbour = map.get(i + 3).get(0);
			vNextNext = nextNeightbour.totalValence  * indexMatrix[i + 2];
		}
		int currentCount = indexMatrix[i] - 1;

		return vNext - vNextNext - currentCount == valenceLeft;
	}

	/**
	 * Walks right to left, bonding each atom of column i to those of column i-1 while both have
	 * free valence. Two valence-1 atoms in column 1 and one valence-2 atom in column 0 give one
	 * line each, leaving all three at 0.
	 */
	private void drawConnections(SparseArray<List<DrawableElement>> map) {
		for (int i = map.size() - 1; i > 0; i--) {
			for (DrawableElement element1 : map.get(i)) {
				for (DrawableElement element2 : map.get(i - 1)) {

					// if this is the center of trinary compound then binding
					// different
					while (element1.freeValence > 0
							&& ((i == 0 && compound.getElementsList().size() == 3) ? (element2.freeValence > 1)
									: (element2.freeValence > 0))) {

						drawLine(element1, element2);

						element1.freeValence--;
						element2.freeValence--;
					}
				}
			}
		}

	}

	/**
	 * Rysuje linie z przesunieciem na sourcja elementu
	 */
	private void drawLine(DrawableElement element1, DrawableElement element2) {
		canvas.drawLine(element1.x, element1.y + element1.connection * 5,
				element2.x, element2.y + element2.connection * 5, paint);
		// Counters grow after drawing, so the first bond between two atoms uses their unshifted y.
		element1.connection++;
		element2.connection++;

	}

	/**
	 * Places the main element copies in the first column of the map
	 */
	private void drawMainElement(Component mainElement,
			SparseArray<List<DrawableElement>> map) {
		offsetWidth = 0;
		offsetHeight = 0;

		map.put(0, new ArrayList<DrawableElement>());

		for (int i = 0; i < mainElement.getIndex(); i++) {

			String symbol = ((ComponentElement) mainElement).getSymbol();

			// The main column sits at one fifth of the width, left of the rest columns.
			int x = canvasWidth / 5 + offsetWidth;
			int y = (canvasHeight / 2) / mainElement.getIndex()
					+ offsetHeight;

			map.get(0).add(
					new DrawableElement(x, y, Math.abs(mainElement
							.getValence()), 0, symbol));

			offsetHeight += canvasHeight / mainElement.getIndex();

		}
	}

	/**
	 * Rysuje reszte compound (podloze + tlenki)
	 */
	private void drawRest(SparseArray<List<DrawableElement>> map,
			ComponentComposite rest) {
		// Throws IllegalArgumentException for an unknown structure type, which surfaceCreated
		// catches.
		indexMatrix = RestFactory.getStructureIndexMatrix(rest.getStructure());

		// oxygene then metal
		ComponentElement[] restElements = new ComponentElement[indexMatrix.length];

		// Oxygen (id 8) fills slot 0 and, when the matrix has three entries, a separate copy fills
		// slot 2; any other element fills slot 1, and the last one wins if there are several.
		for (ComponentElement e : rest.getElementsList()) {
			if (e.getId() == 8) {
				ComponentElement oxygen = new ComponentElement(e);
				restElements[0] = oxygen;

				if (indexMatrix.length > 2) {
					restElements[2] = new ComponentElement(oxygen);
				}

			} else {
				restElements[1] = e;
			}
		}

		restQuantity = rest.getIndex();

		// Each repetition gets a horizontal band of height h/restQuantity starting at
		// h*rep/restQuantity, while the columns are shared across bands.
		for (int rep = 0; rep < restQuantity; rep++) {

			offsetWidth = 0;

			for (int restRow = 0; restRow < indexMatrix.length; restRow++) {
				allocateMap(map, restRow + 1);

				offsetHeight = 0;
				offsetHeight += (canvasHeight * rep / restQuantity);

				// Adding before placement puts column restRow+1 at (restRow+2) fifths of the
				// width: with w = 1000 the columns are at 400, 600 and 800.
				offsetWidth += canvasWidth / 5;
				for (int i = 0; i < indexMatrix[restRow]; i++) {
					ComponentElement currentElement = restElements[restRow];

					int x = canvasWidth / 5 + offsetWidth;
					// With h = 800, q = 2, rep 1 and n = 2, y is 500, then 700.
					int y = ((canvasHeight / 2) / indexMatrix[restRow] / restQuantity)
							+ offsetHeight;

					map.get(restRow + 1).add(
							new DrawableElement(x, y, Math
									.abs(currentElement.getValence()), 0,
									currentElement.getSymbol()));

					offsetHeight += canvasHeight / indexMatrix[restRow] / restQuantity;

				}
			}

		}

	}

	private void drawSymbol(SparseArray<List<DrawableElement>> map) {

		for (int i = 0; i < map.size(); i++) {
			for (DrawableElement element1 : map.get(i)) {

				// The disc is centred half a radius right of and below the atom point, and the
				// symbol drawn after it lands on top.
				int radius = (int) Util.pixelsToDp(80, getContext());
				canvas.drawCircle(element1.x + radius / 2, element1.y + radius / 2, radius , paintWhite);
				canvas.drawText(element1.symbol, element1.x, element1.y + 5,
						paint);
			}
		}
	}

	/**
	 * Resizing does not redraw; the diagram is drawn only when the surface is created.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		canvas = surfaceHolder.lockCanvas();
		canvas.drawColor(Color.TRANSPARENT);
		canvasWidth = canvas.getWidth();
		canvasHeight = canvas.getHeight();

		try {
			// Only flattened counts of 2 and 3 draw anything; other compounds post an empty frame.
			if (compound.getElementsList().size() == 2) {
				draw2ElementsCompound();
			} else if (compound.getElementsList().size() == 3) {
				draw3ElementsCompound();
			}
		} catch (IllegalArgumentException ex) {
			// unknown structure type - leave the panel empty
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}

		// Runs on every path after lockCanvas, so the frame is posted and the surface released.
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
