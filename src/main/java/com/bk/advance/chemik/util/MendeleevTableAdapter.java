/*
 * Supplies a fixed grid of periodic-table cells to an AbsListView such as a GridView. The
 * constructor fills a SparseArray, keyed by each ElementUI's pos, first with group and period
 * label cells and then with the element cells. getView looks each adapter position up in that map
 * and draws an empty transparent cell where there is no entry. Otherwise it hands off to
 * setupSymbol, which reads two pieces of state that callers set: the selected id, which gets a
 * green background, and the metalsEnabled flag, which is passed to ElementUI.colorize and decides
 * the symbol's text color.
 */
package com.bk.advance.chemik.util;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.pro.R;

public class MendeleevTableAdapter extends BaseAdapter {
    /**
     * Row value for each group's label cell, indexed by group number 1 to 18; index 0 is never
     * read because the label loop starts at 1. Each value sits one row above the topmost element
     * of that group. For example, group 2 gets GROUP_Y[2] = 1 while Be uses row value 2, and
     * groups 3 to 12 get 3 while Sc to Zn use row value 4.
     */
    private static final int[] GROUP_Y = new int[]{0, 0, 1, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 0};

    private Context context;
    private LayoutInflater inflater;
    /**
     * Cells keyed by ElementUI.pos; positions with no key are drawn as blank filler by getView. A
     * later put with the same key replaces the earlier cell, so insertion order matters if two
     * cells ever share a pos.
     */
    private SparseArray<ElementUI> elements;
    private boolean metalsEnabled = true;
    /**
     * Holds an element id, compared against ElementUI.getId() in setupSymbol. The default 0
     * highlights nothing, because cells with id 0 take the label branch, which never sets the
     * green background.
     */
    private int selected = 0;
    /**
     * One square size, in pixels, shared by every cell view that getView returns.
     */
    AbsListView.LayoutParams params;

    public int getSelected() {
        return selected;
    }

    /**
     * Only stores the value and does not call notifyDataSetChanged, so the green highlight moves
     * only when the grid rebuilds its cells.
     */
    public void setSelected(int value) {
        selected = value;
    }

    /**
     * Resolves a string resource id through the context, so element names follow the device's
     * locale.
     */
    public String getString(int val) {
        return context.getResources().getString(val);
    }

    /**
     * Builds the whole table once. The fifth and sixth ElementUI arguments place each cell: label
     * cells use group numbers 1 to 18 and period numbers 1 to 7, and element cells use column
     * values 1 to 18 and row values 1 to 9.
     */
    public MendeleevTableAdapter(Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        elements = new SparseArray<>();

        // getDimension returns pixels as a float, and the cast drops any fraction. Width and
        // height both come from R.dimen.grid_cell, so every cell is square.
        params = new AbsListView.LayoutParams((int) (context.getResources().getDimension(R.dimen.grid_cell)),
                (int) (context.getResources().getDimension(R.dimen.grid_cell)));

        // Group label cells: each has its number as symbol, an empty name, mass 0, id 0 and -1 for
        // the last two arguments. Its column is the group number and its row comes from GROUP_Y,
        // so group 18's label lands at row 0 above He at row 1.
        for (int i = 1; i < 19; ++i) {
            ElementUI elem = new ElementUI(String.valueOf(i), "", 0, 0, i, GROUP_Y[i], -1, -1);
            elements.put(elem.pos, elem);
        }

        // Period label cells occupy column value 0, rows 1 to 7. Element cells start at column
        // value 1, so the two sets never overlap.
        for (int i = 1; i < 8; ++i) {
            ElementUI elem = new ElementUI(String.valueOf(i), "", 0, 0, 0, i, -1, -1);
            elements.put(elem.pos, elem);
        }

        // The arguments are symbol, localized name, atomic mass, atomic number, column, row and
        // two further codes. The atomic number becomes the id that getView shows and that
        // selection compares against.
        ElementUI elem;

        elem = new ElementUI("H", getString(R.string.Hydrogen), 1.01, 1, 1, 1, 1, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("He", getString(R.string.Helium), 4, 2, 18, 1, 2, 3);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Li", getString(R.string.Lithium), 6.94, 3, 1, 2, 3, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Be", getString(R.string.Beryllium), 9.01, 4, 2, 2, 4, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("B", getString(R.string.Boron), 10.81, 5, 13, 2, 5, 2);
        elements.put(elem.pos, elem);

        elem = new ElementUI("C", getString(R.string.Carbon), 12.01, 6, 14, 2, 6, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("N", getString(R.string.Nitrogen), 14.01, 7, 15, 2, 1, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("O", getString(R.string.Oxygen), 16, 8, 16, 2, 1, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("F", getString(R.string.Fluorine), 19, 9, 17, 2, 7, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ne", getString(R.string.Neon), 20.18, 10, 18, 2, 2, 3);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Na", getString(R.string.Sodium), 23, 11, 1, 3, 3, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Mg", getString(R.string.Magnesium), 24.31, 12, 2, 3, 4, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Al", getString(R.string.Aluminum), 26.98, 13, 13, 3, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Si", getString(R.string.Silicon), 28.08, 14, 14, 3, 5, 2);
        elements.put(elem.pos, elem);

        elem = new ElementUI("P", getString(R.string.Phosphorus), 30.97, 15, 15, 3, 6, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("S", getString(R.string.Sulfur), 32.07, 16, 16, 3, 1, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cl", getString(R.string.Chlorine), 35.45, 17, 17, 3, 1, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ar", getString(R.string.Argon), 39.95, 18, 18, 3, 2, 3);
        elements.put(elem.pos, elem);

        elem = new ElementUI("K", getString(R.string.Potassium), 39.1, 19, 1, 4, 3, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ca", getString(R.string.Calcium), 40.08, 20, 2, 4, 4, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Sc", getString(R.string.Scandium), 44.96, 21, 3, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ti", getString(R.string.Titanium), 47.88, 22, 4, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("V", getString(R.string.Vanadium), 50.94, 23, 5, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cr", getString(R.string.Chrome), 52, 24, 6, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Mn", getString(R.string.Manganese), 54.94, 25, 7, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Fe", getString(R.string.Iron), 55.85, 26, 8, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Co", getString(R.string.Cobalt), 58.93, 27, 9, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ni", getString(R.string.Nickel), 58.69, 28, 10, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cu", getString(R.string.Copper), 63.5, 29, 11, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Zn", getString(R.string.Zinc), 65.39, 30, 12, 4, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ga", getString(R.string.Gal), 69.72, 31, 13, 4, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ge", getString(R.string.Germanium), 72.61, 32, 14, 4, 5, 2);
        elements.put(elem.pos, elem);

        elem = new ElementUI("As", getString(R.string.Arsenic), 74.92, 33, 15, 4, 5, 2);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Se", getString(R.string.Selenium), 78.96, 34, 16, 4, 6, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Br", getString(R.string.Bromine), 79.9, 35, 17, 4, 1, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Kr", getString(R.string.Krypton), 83.9, 36, 18, 4, 2, 3);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Rb", getString(R.string.Rubidium), 85.47, 37, 1, 5, 3, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Sr", getString(R.string.Strontium), 87.62, 38, 2, 5, 4, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Y", getString(R.string.Yttrium), 88.91, 39, 3, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Zr", getString(R.string.Zirconium), 91.22, 40, 4, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Nb", getString(R.string.Niobium), 92.91, 41, 5, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Mo", getString(R.string.Molybdenum), 95.94, 42, 6, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Tc", getString(R.string.Technetium), 97.91, 43, 7, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ru", getString(R.string.Ruthenium), 101.07, 44, 8, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Rh", getString(R.string.Rhodium), 102.91, 45, 9, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Pd", getString(R.string.Palladium), 106.42, 46, 10, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ag", getString(R.string.Silver), 107.87, 47, 11, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cd", getString(R.string.Cadmium), 112.41, 48, 12, 5, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("In", getString(R.string.Indium), 114.82, 49, 13, 5, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Sn", getString(R.string.Tin), 118.71, 50, 14, 5, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Sb", getString(R.string.Antimony), 121.76, 51, 15, 5, 5, 2);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Te", getString(R.string.Tellurium), 127.6, 52, 16, 5, 5, 2);
        elements.put(elem.pos, elem);

        elem = new ElementUI("I", getString(R.string.Iodine), 126.9, 53, 17, 5, 1, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Xe", getString(R.string.Xenon), 131.29, 54, 18, 5, 2, 3);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cs", getString(R.string.Cesium), 132.91, 55, 1, 6, 3, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ba", getString(R.string.Barium), 137.33, 56, 2, 6, 4, 0);
        elements.put(elem.pos, elem);

        // La sits in column 3, row 6. The next main-table entry, Hf, jumps to atomic number 72
        // because Ce to Lu are placed in row 8 further down.
        elem = new ElementUI("La", getString(R.string.Lanthanum), 138.91, 57, 3, 6, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Hf", getString(R.string.Hafnium), 178.49, 72, 4, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ta", getString(R.string.Tantalum), 180.95, 73, 5, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("W", getString(R.string.Tungsten), 183.84, 74, 6, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Re", getString(R.string.Rhenium), 186.21, 75, 7, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Os", getString(R.string.Osmium), 190.23, 76, 8, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ir", getString(R.string.Iridium), 192.22, 77, 9, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Pt", getString(R.string.Platinum), 195.08, 78, 10, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Au", getString(R.string.Gold), 196.97, 79, 11, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Hg", getString(R.string.Mercury), 200.59, 80, 12, 6, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Tl", getString(R.string.Thallium), 204.38, 81, 13, 6, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Pb", getString(R.string.Lead), 207.2, 82, 14, 6, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Bi", getString(R.string.Bismuth), 208.98, 83, 15, 6, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Po", getString(R.string.Polonium), 208.98, 84, 16, 6, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("At", getString(R.string.Astatine), 209.99, 85, 17, 6, 6, 1);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Rn", getString(R.string.Radon), 222.02, 86, 18, 6, 2, 3);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Fr", getString(R.string.Frans), 223.02, 87, 1, 7, 3, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ra", getString(R.string.Radium), 226.03, 88, 2, 7, 4, 0);
        elements.put(elem.pos, elem);

        // Ac fills column 3 of row 7; Th to Lr are placed in row 9.
        elem = new ElementUI("Ac", getString(R.string.Actinium), 227.03, 89, 3, 7, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Rf", getString(R.string.Rutherford), 261.11, 104, 4, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Db", getString(R.string.Dubna), 263.11, 105, 5, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Sg", getString(R.string.Seaborg), 265.12, 106, 6, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Bh", getString(R.string.Bohr), 264.1, 107, 7, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Hs", getString(R.string.Has), 269.1, 108, 8, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Mt", getString(R.string.Meitner), 268.1, 109, 9, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ds", getString(R.string.Darmstadtium), 268.1, 110, 10, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Rg", getString(R.string.Reontgen), 280.0, 111, 11, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cn", getString(R.string.Copernicium), 285.0, 112, 12, 7, 9, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Uut", getString(R.string.Ununtrium), 284.0, 113, 13, 7, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Fl", getString(R.string.Flerovium), 289.0, 114, 14, 7, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Uup", getString(R.string.Ununpentium), 288.0, 115, 15, 7, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Lv", getString(R.string.Livermorium), 292.0, 116, 16, 7, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Uus", getString(R.string.Ununseptium), 293.0, 117, 17, 7, 8, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Uuo", getString(R.string.Ununoctium), 294.0, 118, 18, 7, 8, 0);
        elements.put(elem.pos, elem);

        // Row value 8 holds the series Ce (58) to Lu (71), at columns 5 to 18. That is 14
        // elements, so 58 maps to column 5 and 71 to column 18.
        elem = new ElementUI("Ce", getString(R.string.Cerium), 140.12, 58, 5, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Pr", getString(R.string.Prazedym), 140.91, 59, 6, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Nd", getString(R.string.Neodymium), 144.24, 60, 7, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Pm", getString(R.string.Illinium), 144.91, 61, 8, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Sm", getString(R.string.Samarium), 150.36, 62, 9, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Eu", getString(R.string.Europium), 151.96, 63, 10, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Gd", getString(R.string.Gadolinium), 157.25, 64, 11, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Tb", getString(R.string.Terbium), 158.93, 65, 12, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Dy", getString(R.string.Dysprosium), 162.5, 66, 13, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Ho", getString(R.string.Holm), 164.93, 67, 14, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Er", getString(R.string.Erbium), 167.26, 68, 15, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Tm", getString(R.string.Thulium), 168.93, 69, 16, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Yb", getString(R.string.Ytterbium), 173.04, 70, 17, 8, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Lu", getString(R.string.Lutecium), 174.97, 71, 18, 8, 10, 0);
        elements.put(elem.pos, elem);

        // Row value 9 holds Th (90) to Lr (103), at the same columns 5 to 18 as row 8.
        elem = new ElementUI("Th", getString(R.string.Thorium), 232.04, 90, 5, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Pa", getString(R.string.Protactinium), 231.04, 91, 6, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("U", getString(R.string.Uranium), 238.03, 92, 7, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Np", getString(R.string.Neptune), 237.05, 93, 8, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Pu", getString(R.string.Pluto), 244.06, 94, 9, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Am", getString(R.string.Americas), 243.06, 95, 10, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cm", getString(R.string.Curium), 247.07, 96, 11, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Bk", getString(R.string.Berkel), 247.07, 97, 12, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Cf", getString(R.string.Californium), 251.08, 98, 13, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Es", getString(R.string.Einstein), 252.09, 99, 14, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Fm", getString(R.string.Ferm), 257.1, 100, 15, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Md", getString(R.string.Mendelevium), 258.1, 101, 16, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("No", getString(R.string.Nobel), 259.1, 102, 17, 9, 10, 0);
        elements.put(elem.pos, elem);

        elem = new ElementUI("Lr", getString(R.string.Lorens), 262.11, 103, 18, 9, 10, 0);
        elements.put(elem.pos, elem);
    }

    @Override
    public int getCount() {
        // Fixed size of the grid. It matches 19 columns (0 to 18) times 10 rows (0 to 9), the span
        // that the constructor's column and row arguments cover.
        return 190;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for filler positions that have no cell in the map.
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so callers identify an element through getItem and not
        // through this id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call. Each property set below therefore starts from the
        // layout's defaults, not from a previously drawn cell.
        View rowView = inflater.inflate(R.layout.element_ui, null);
        ElementUI elem = elements.get(position);

        TextView symbol = (TextView) rowView.findViewById(R.id.element_ui_element_symbol);
        TextView atomicMass = (TextView)rowView.findViewById(R.id.element_ui_element_atomic_mass);

        // Applies the shared square size; without it each cell would take whatever size the
        // inflated layout declares.
        rowView.setLayoutParams(params);

        // Filler position with no cell: it gets a transparent background and both texts are
        // hidden, so the grid keeps its shape while showing gaps.
        if (elem == null) {
            rowView.setBackgroundColor(context.getResources().getColor(net.simonvt.numberpicker.R.color.transparent));
            rowView.setClickable(false);
            if (symbol != null) {
                symbol.setVisibility(View.INVISIBLE);
            }
            if (atomicMass != null) {
                atomicMass.setVisibility(View.INVISIBLE);
            }

            rowView.setClickable(true);
        } else {
            // Real and label cells share one drawing path. The current metalsEnabled value is
            // passed as isMetal.
            setupSymbol(rowView, elem, symbol, metalsEnabled, atomicMass);
        }

        return rowView;
    }

    /**
     * Fills one cell's texts and colors. colorize runs before the text color and selection
     * highlight, so a green background set afterwards takes precedence over whatever background
     * colorize applied. Label cells, those with id 0, skip the color and highlight logic.
     */
    private void setupSymbol(View rowView, ElementUI elem, TextView symbol, boolean isMetal, TextView atomicMass) {
        if (symbol != null) {
            symbol.setText(elem.getSymbol());
            symbol.setVisibility(View.VISIBLE);
        }

        if (atomicMass != null) {
            // This view shows the atomic number from getId(), not the mass passed to the
            // constructor. For Fe it shows "26".
            atomicMass.setText(String.valueOf(elem.getId()));
        }

        elem.colorize(rowView, context, isMetal);
        // Label cells: a fixed 12sp symbol and a hidden number keep the row and column labels
        // smaller than element cells.
        if (elem.getId() == 0) {
            symbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            atomicMass.setVisibility(View.INVISIBLE);

            rowView.setClickable(true);
        } else {
            // Three-letter symbols such as "Uut" switch to the smaller grid_text_size_small
            // dimension. That value is already in pixels, hence COMPLEX_UNIT_PX.
            if (elem.getSymbol().length() > 2) {
                symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.grid_text_size_small));
            }

            // When metals are disabled, every symbol except those whose getGroup() is 1 is drawn
            // in dark gray; otherwise symbols are black.
            if (!isMetal && elem.getGroup() != 1) {
                symbol.setTextColor(context.getResources().getColor(R.color.dark_gray));
            } else {
                symbol.setTextColor(context.getResources().getColor(R.color.black));
            }

            // For example, after setSelected(26) the Fe cell is drawn green on the next rebuild.
            // Header cells never reach this check.
            if (elem.getId() == selected) {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.green));
            }

            rowView.setEnabled(true);
        }
    }

    public boolean isMetalsEnabled() {
        return metalsEnabled;
    }

    /**
     * Only stores the flag. Like setSelected, the change shows once the cells are drawn again,
     * because each getView call reads the field afresh.
     */
    public void setMetalsEnabled(boolean metalsEnabled) {
        this.metalsEnabled = metalsEnabled;
    }
}
