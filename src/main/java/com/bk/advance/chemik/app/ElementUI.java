/*
 * An element cell for a periodic-table grid: adds grid coordinates, a flat position and a colour
 * code to ComponentElement, and colorize paints a view's background from that code and the group.
 */
package com.bk.advance.chemik.app;

import android.content.Context;
import android.view.View;

import com.bk.advance.chemik.pro.R;

public class ElementUI extends ComponentElement {
    /**
     * Cells per grid row, used to flatten x and y into pos.
     */
    private static final int DPI_WIDTH = 19;
    /**
     * Several constants share values (DARK_RED and NONMETAL are 1, HALFMETAL and YELLOW 2,
     * DARK_BLUE and NOBLE_GASE 3), so a switch on color cannot tell them apart.
     */
    public static final int DARK_RED = 1;
    public static final int HALFMETAL = 2;
    public static final int DARK_BLUE = 3;
    public static final int DARK_LITTLE_BLUE = 4;
    public static final int METAL = 0;
    public static final int NONMETAL = 1;
    private static final long serialVersionUID = -764962767143552822L;
    /**
     * pos is computed once in the constructor, so later changes to these public fields do not
     * update it.
     */
    public int x;
    public int y;
    public int color;
    public int pos;
    public static final int NOBLE_GASE = 3;
    public static final int YELLOW = 2;
    public static final int VIOLET = 5;
    public static final int LIGHT_RED = 6;
    public static final int RED = 7;
    public static final int LIGHT_BLUE = 8;
    public static final int BLUE = 9;
    public static final int LIGHT_LITTLE_BLUE = 10;
    public static final int GRAY = 11;

    /**
     * Leaves x, y, pos, color and group at 0, so colorize paints gray, or transparent when
     * colorfullPanel is true.
     */
    public ElementUI(String symbol, String name, double mass, int id) {
        super(symbol, name, mass, id);
    }

    public ElementUI(String symbol, String name, double mass, int id, int x, int y, int color, int group) {
        super(symbol, name, mass, id);
        this.x = x;
        this.y = y;
        // Row-major: x = 3, y = 2 gives 2 * 19 + 3 = 41.
        this.pos = y * DPI_WIDTH + x;
        this.color = color;
        this.group = group;
    }


    public void colorize(View elementView, Context context, boolean colorfullPanel) {
        // Colours by code when group is 1 or at most -1, or whenever colorfullPanel is true;
        // otherwise gray, e.g. group 2 on a plain panel.
        if ((group == 1 || group <= -1) || colorfullPanel) {
            switch (color) {
                case DARK_RED:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.dark_red));
                    break;
                case HALFMETAL:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                    break;
                case DARK_BLUE:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
                    break;
                case DARK_LITTLE_BLUE:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.dark_little_blue));
                    break;
                case LIGHT_RED:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.light_red));
                    break;
                case VIOLET:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.violet));
                    break;
                case RED:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.red));
                    break;
                case LIGHT_BLUE:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
                    break;
                case BLUE:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.blue));
                    break;
                case LIGHT_LITTLE_BLUE:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.light_little_blue));
                    break;
                case GRAY:
                    elementView.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    break;
                default:
                    // Codes without a case, such as 0, use the number picker library's transparent
                    // colour.
                    elementView.setBackgroundColor(context.getResources().getColor(net.simonvt.numberpicker.R.color.transparent));
            }
        } else {
            elementView.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
    }
}
