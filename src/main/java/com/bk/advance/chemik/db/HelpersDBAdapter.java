/*
 * Looks up chemistry data in a SQLite database through raw queries: element details, candidate
 * two-element and three-element compounds ("helpers") for chosen elements, a compound's subtype
 * and dissociation flag, and the products listed for a set of substrates. Each public method opens
 * its own DatabaseManager and database, reads cursor columns by position into ComponentElement,
 * ComponentComposite and Helper objects, and closes what it opened, so calls share no open
 * connection. The only state kept between calls is the Context. Product lookup runs as a chain:
 * substrate ids select substract groups, those select product rows grouped by product id, and each
 * product becomes a compound through the three-element query, the two-element query or the element
 * info.
 */
package com.bk.advance.chemik.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.app.Helper;
import com.bk.advance.chemik.app.MatrixProduct;
import com.bk.advance.chemik.app.helpers.NameExceptions;
import com.bk.advance.chemik.db.transport.Product;
import com.bk.advance.chemik.exception.DefinedNotPossibleReactionException;
import com.bk.advance.chemik.exception.SubstractsNotFoundException;
import com.bk.advance.chemik.util.Language;
import com.bk.advance.chemik.util.RomanNumeral;
import com.bk.advance.chemik.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lint suppression covers the HashMap<Integer, ...> maps used below, for which Android lint would
 * otherwise suggest SparseArray. The class is package-private and holds only the Context.
 */
@SuppressLint("UseSparseArrays")
class HelpersDBAdapter {

    private static final String TAG_NAME = "HELPERS_ADAPTER";
    /**
     * Binds compound id then language id. Because the WHERE clause tests s.language_id, a
     * compound_subtype row with no matching subtype row yields no result.
     */
    private static final String FIND_COMPOUND_SUBTYPE = "SELECT " +
            "s.subtype_name as compound_subtype " +
            "FROM compound_subtype cs " +
            "left join subtype s ON cs.compound_subtype_id = s.subtype_id " +
            "WHERE cs.compound_id=? AND s.language_id=?";
    /**
     * Binds compound id then language id. The result is read by isDisotiating as an integer flag.
     */
    private static final String IS_COMPOUND_DISOTIATING = "SELECT " +
            "is_disotiating FROM compound_subtype" +
            " WHERE compound_id=? AND language_id=?";
    /**
     * Two-element compounds. Binds the second element id, the main element id, then the language
     * id. extractHelper2skl reads columns by position: 0 unique id, 1-5 main element id, value,
     * mass, symbol and multi-value flag, 6-9 second element id, value, mass and symbol, 10 name,
     * 11 compound type, 12-15 names, 16-17 electronegativities. STOCK_NAME puts the element stock
     * name before the rest name.
     */
    private static final String FIND_HELPERS_2_EN = "SELECT ewc.id AS UNIUE_ID, " +
            "e.id AS MAIN_ELEMENT_ID, " +
            "ewc.value AS MAIN_ELEMENT_VALUE, " +
            "e.mass AS MAIN_ELEMENT_MASS, " +
            "e.symbol AS MAIN_ELEMENT_SYMBOL, " +
            "ewc.multi_value AS IS_MAIN_ELEMENT_MULTI_VALUE, " +
            "ce.element_id AS SECOND_ELEMENT_ID, " +
            "ct2.value AS SECOND_ELEMENT_VALUE, " +
            "cee.mass AS SECOND_ELEMENT_MASS, " +
            "cee.symbol AS SECOND_ELEMENT_SYMBOL, " +
            "en.stock_name || ' ' || ctn.rest_name AS STOCK_NAME, " +
            "ewc.compound_type_id AS compound_type_id, " +
            "en.name AS MAIN_ELEMENT_NAME, " +
            "ceen.name AS SECOND_ELEMENT_NAME, " +
            "en.stock_name AS MAIN_ELEMENT_STOCK_NAME, " +
            "ctn.anion_name AS ANION_NAME, " +
            "e.electronegativity_no AS MAIN_ELECTRO, " +
            "cee.electronegativity_no AS SECOND_ELECTRO " +
            "FROM element e " +
            "JOIN element_with_compound ewc ON e.id = ewc.element_id " +
            "JOIN element_name en ON e.id = en.id " +
            "JOIN compound_type_2 ct2 ON ewc.compound_type_id = ct2.id " +
            "JOIN compound_element ce ON ct2.compound_id = ce.id " +
            "JOIN element cee ON ce.element_id = cee.id " +
            "JOIN element_name ceen ON cee.id = ceen.id " +
            "AND ceen.language_id = en.language_id " +
            "JOIN compound_type_name ctn ON ct2.compound_id = ctn.compound_type_id " +
            "AND ctn.language_id = en.language_id " +
            "WHERE 1 = 1 " +
            "AND ce.element_id = ? " +
            "AND e.id = ? " +
            "AND en.language_id = ? ";

    /**
     * Same column order and parameters as FIND_HELPERS_2_EN. The only difference is STOCK_NAME,
     * which puts the rest name before the element stock name.
     */
    private static final String FIND_HELPERS_2_PL = "SELECT ewc.id AS UNIUE_ID, e.id AS MAIN_ELEMENT_ID," +
            " ewc.value AS MAIN_ELEMENT_VALUE, e.mass AS MAIN_ELEMENT_MASS," +
            " e.symbol AS MAIN_ELEMENT_SYMBOL, ewc.multi_value AS IS_MAIN_ELEMENT_MULTI_VALUE," +
            " ce.element_id AS SECOND_ELEMENT_ID, ct2.value AS SECOND_ELEMENT_VALUE," +
            " cee.mass AS SECOND_ELEMENT_MASS, cee.symbol AS SECOND_ELEMENT_SYMBOL," +
            " ctn.rest_name || ' ' || en.stock_name AS STOCK_NAME," +
            " ewc.compound_type_id AS compound_type_id, en.name AS MAIN_ELEMENT_NAME," +
            " ceen.name AS SECOND_ELEMENT_NAME, en.stock_name AS MAIN_ELEMENT_STOCK_NAME," +
            " ctn.anion_name AS ANION_NAME, e.electronegativity_no AS MAIN_ELECTRO," +
            " cee.electronegativity_no AS SECOND_ELECTRO FROM element e" +
            " JOIN element_with_compound ewc ON e.id = ewc.element_id " +
            "JOIN element_name en ON e.id = en.id JOIN compound_type_2 ct2" +
            " ON ewc.compound_type_id = ct2.id JOIN compound_element ce ON ct2.compound_id = ce.id " +
            "JOIN element cee ON ce.element_id = cee.id JOIN element_name ceen ON cee.id = ceen.id" +
            " AND ceen.language_id = en.language_id JOIN compound_type_name ctn " +
            "ON ct2.compound_id = ctn.compound_type_id AND ctn.language_id = en.language_id " +
            "WHERE 1 = 1 AND ce.element_id = ? AND e.id = ? AND en.language_id = ?";

    /**
     * Same column layout as the two-element queries, so extractHelper2skl can read it, with one
     * parameter matched against UNIUE_ID (ewc.id). The compound type name is fixed to language 1,
     * and element names are not filtered by language, so one id can return several rows.
     * findCompound2sklById keeps the last of these.
     */
    private static final String FIND_COMPOUND_2_BY_ID = "SELECT ewc.id AS UNIUE_ID, e.id AS MAIN_ELEMENT_ID," +
            " ewc.value AS MAIN_ELEMENT_VALUE, e.mass AS MAIN_ELEMENT_MASS," +
            " e.symbol AS MAIN_ELEMENT_SYMBOL, ewc.multi_value AS IS_MAIN_ELEMENT_MULTI_VALUE," +
            " ce.element_id AS SECOND_ELEMENT_ID, ct2.value AS SECOND_ELEMENT_VALUE," +
            " cee.mass AS SECOND_ELEMENT_MASS, cee.symbol AS SECOND_ELEMENT_SYMBOL," +
            " ct2.name || ' ' || en.stock_name AS STOCK_NAME," +
            " ewc.compound_type_id AS compound_type_id, en.name AS MAIN_ELEMENT_NAME," +
            " ceen.name AS SECOND_ELEMENT_NAME, en.stock_name AS MAIN_ELEMENT_STOCK_NAME," +
            " ctn.anion_name AS ANION_NAME, e.electronegativity_no AS MAIN_ELECTRO," +
            " cee.electronegativity_no AS SECOND_ELECTRO FROM element e" +
            " JOIN element_with_compound ewc ON e.id = ewc.element_id " +
            "JOIN element_name en ON e.id = en.id JOIN compound_type_2 ct2" +
            " ON ewc.compound_type_id = ct2.id JOIN compound_element ce ON ct2.compound_id = ce.id " +
            "JOIN element cee ON ce.element_id = cee.id JOIN element_name ceen ON cee.id = ceen.id" +
            " JOIN compound_type_name ctn " +
            "ON ct2.compound_id = ctn.compound_type_id AND ctn.language_id = 1 " +
            "WHERE 1 = 1 AND uniue_id = ? ";

    /**
     * Elements of a rest group. Binds the parent compound id and the language id, ordered by
     * sort_order. findRestCompoundById reads these columns: 0 id, 1 symbol, 2 mass, 4 count, 5
     * value, 6 index, 7 name, 8 stock name, 9 anion name.
     */
    private static final String FIND_HELPERS_3_REST = "SELECT cee.id AS ELEMENT_ID, cee.symbol AS " +
            "ELEMENT_SYMBOL, cee.mass AS ELEMENT_MASS, cee.group_id AS GROUP_ID, " +
            "ce.count AS ELEMENT_COUNT, ce.element_value AS ELEMENT_VALUE, " +
            "ce.indx AS ELEMENT_INDEX, en.name AS ELEMENT_NAME, " +
            "en.stock_name AS ELEMENT_STOCK_NAME, ctn.anion_name AS ANION_NAME " +
            "FROM compound_element ce " +
            "LEFT JOIN element cee ON ce.element_id = cee.id " +
            "LEFT JOIN compound_type_name ctn ON ctn.compound_type_id = ce.parent_id " +
            "LEFT JOIN element_name en ON cee.id = en.id " +
            "AND en.language_id = ctn.language_id " +
            "WHERE 1=1 " +
            "AND ce.parent_id = ? " +
            "AND ctn.language_id = ? " +
            "ORDER BY sort_order ";

    /**
     * Main element of a three-element compound. Binds ewc.id and the language id. Columns read by
     * getHelper3skl are: 1 id, 2 valence, 3 mass, 4 symbol, 5 multi-value flag, 6 name template, 8
     * rest compound id, 9 rest valence, 10 structure id, 11 name, 12 stock name. For language ids
     * 1, 3, 5 and 6 the template is rest name, valence, stock name and then '@'. Other languages
     * put the stock name first, with '@' after it only when the element is multi-valued.
     */
    private static final String FIND_HELPERS_3_MAIN_ELEMENT = " " +
            "SELECT ewc.id AS UNIUE_ID " +
            "\t,e.id AS MAIN_ELEMENT_ID " +
            "\t,ewc.value AS MAIN_ELEMENT_VALUE " +
            "\t,e.mass AS MAIN_ELEMENT_MASS " +
            "\t,e.symbol AS MAIN_ELEMENT_SYMBOL " +
            "\t,ewc.multi_value AS IS_MAIN_ELEMENT_MULTI_VALUE " +
            "\t,CASE " +
            "\t\tWHEN en.language_id IN ( " +
            "\t\t\t\t1 " +
            "\t\t\t\t,3 " +
            "\t\t\t\t,5,6 " +
            "\t\t\t\t) " +
            "\t\t\tTHEN ctn.[rest_name] || ctn.valence || ' ' || en.stock_name || '@' " +
            "\t\tELSE CASE " +
            "\t\t\t\tWHEN ewc.multi_value > 0 " +
            "\t\t\t\t\tTHEN en.stock_name || '@ ' || ctn.[rest_name] " +
            "\t\t\t\tELSE en.stock_name || ' ' || ctn.[rest_name] " +
            "\t\t\t\tEND " +
            "\t\tEND AS STOCK_NAME " +
            "\t,ewc.compound_type_id AS compound_type_id " +
            "\t,ct3.compound_id AS rest_compound_id " +
            "\t,ct3.value AS REST_VALUE " +
            "\t,ct3.radical_structure_id AS radical_structure_id " +
            "\t,en.NAME AS ELEMENT_NAME " +
            "\t,en.stock_name AS ELEMENT_STOCK_NAME " +
            "FROM element e " +
            "JOIN element_with_compound ewc ON e.id = ewc.element_id " +
            "JOIN element_name en ON e.id = en.id " +
            "JOIN compound_type_3 ct3 ON ewc.compound_type_id = ct3.id " +
            "JOIN [compound_type_name] ctn ON ctn.[compound_type_id] = ewc.compound_type_id " +
            "\tAND ctn.language_id = en.language_id " +
            "WHERE 1 = 1 " +
            "\tAND ewc.id = ? " +
            "\tAND en.language_id = ? " +
            "ORDER BY ewc.id ";

    /**
     * Binds element id then language id. findElementInfo reads column 0 and columns 2 to 25,
     * skipping the language id in column 1. The inner join with atom_info means an element without
     * an atom_info row returns nothing.
     */
    private static final String FIND_ELEMENT_INFO = "SELECT " +
            "ei.element_id" +
            ",ei.language_id," +
            "ei.symbol,ei.element_name," +
            "ei.latin_name," +
            "ei.group_name," +
            "ei.period," +
            "ei.atomic_no," +
            "ei.mass," +
            "ei.state," +
            "ei.color," +
            "ei.Odor," +
            "ei.description," +
            "ei.chemical_properties," +
            "ei.application," +
            "ei.Receiving," +
            "ei.discovered_by ," +
            "ei.discovery_place," +
            "ei.year," +
            "ei.name_origin," +
            "e.electronegativity_no ," +
            "a.protons_number ," +
            "a.electrons_number ," +
            "a.valence_electrons_number ," +
            "a.electron_shells_number ," +
            "a.image_name " +
            "FROM element_info ei join element e ON ei.element_id = e.id " +
            "JOIN atom_info a ON a.element_id = e.id " +
            "WHERE e.id = ? AND ei.language_id = ?;";


    /**
     * Takes no parameters and returns every three-element compound. Each row pairs the compound id
     * and its main element id with one element of its rest group, so one compound spans several
     * rows. findCompound3Elements folds these rows into one element set per compound.
     */
    private static final String FIND_HELPERS_PRE_3 = "SELECT ewc.id AS UNIUE_ID " +
            ", e.id AS MAIN_ELEMENT_ID " +
            ", ewc.value AS MAIN_ELEMENT_VALUE " +
            ", ce.element_id AS SECOND_ELEMENT_ID " +
            "FROM element e " +
            "JOIN element_with_compound ewc ON e.id = ewc.element_id " +
            "JOIN element_name en ON e.id = en.id " +
            "JOIN compound_type_3 ct3 ON ewc.compound_type_id = ct3.id " +
            "JOIN compound_element ce ON ct3.compound_id = ce.parent_id " +
            "JOIN element cee ON ce.element_id = cee.id " +
            "WHERE 1=1 ORDER BY ewc.id";

    /**
     * extractHelper2skl checks main element ids against this list. When a compound of type 3 has a
     * main element in the list, the element order is swapped and both valences are negated.
     */
    private final List<Integer> ELEMENTS_FROM_16_OR_17_GROUP = Arrays.asList(8, 9, 16, 17, 34, 35, 52, 53, 84, 85, 116, 117);

    /**
     * Every DatabaseManager below is built from this context, and it is also passed to
     * NameExceptions.
     */
    private final Context context;


    public HelpersDBAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Always returns a non-null ElementInfo. If there is no row, or an exception is caught, its
     * fields keep their defaults. If several rows match, the last one wins.
     */
    public ElementInfo findElementInfo(int id, int lang) {
        ElementInfo elementInfo = new ElementInfo();
        // Element details exist only in Polish and English. Any other language reads the English
        // rows.
        lang = lang == Language.POLISH ? Language.POLISH : Language.ENGLISH;
        // These are declared null outside the try so the finally block can close whatever was
        // opened before a failure.
        DatabaseManager databaseManager = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
            db = databaseManager.getReadableDatabase();
            cursor = db.rawQuery(FIND_ELEMENT_INFO, new String[]{String.valueOf(id), String.valueOf(lang)});
            while (cursor.moveToNext()) {
                elementInfo.setElement_id(cursor.getInt(0));
                elementInfo.setSymbol(cursor.getString(2));
                elementInfo.setName(cursor.getString(3));
                elementInfo.setLatinName(cursor.getString(4));
                elementInfo.setGroup_name(cursor.getString(5));
                elementInfo.setPeriod(cursor.getString(6));
                elementInfo.setAtomic_no(cursor.getString(7));
                elementInfo.setMass(cursor.getString(8));
                elementInfo.setState(cursor.getString(9));
                elementInfo.setColor(cursor.getString(10));
                elementInfo.setSmell(cursor.getString(11));
                elementInfo.setDescription(cursor.getString(12));
                elementInfo.setChemicalProperties(cursor.getString(13));
                elementInfo.setUse(cursor.getString(14));
                elementInfo.setRecive(cursor.getString(15));
                elementInfo.setDiscoveredBy(cursor.getString(16));
                elementInfo.setDiscoveryPlace(cursor.getString(17));
                elementInfo.setYear(cursor.getString(18));
                elementInfo.setNameOrigin(cursor.getString(19));
                elementInfo.setElectronegativity(cursor.getDouble(20));
                elementInfo.setProtonsCount(cursor.getString(21));
                elementInfo.setElectronsCount(cursor.getString(22));
                elementInfo.setValenceElectronsCount(cursor.getString(23));
                elementInfo.setShellsCount(cursor.getString(24));
                elementInfo.setImageName(cursor.getString(25));

            }
        } catch (Exception e) {
            // The exception is only printed. The partly filled or empty ElementInfo is still
            // returned.
            e.printStackTrace();
        } finally {
            // Resources are closed in reverse order of opening: cursor, then database, then
            // manager.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (databaseManager != null) {
                databaseManager.close();
            }

        }
        return elementInfo;
    }

    /**
     * Dispatches on the number of elements. Any count other than 2 or 3 gives an empty array. The
     * three-element case sorts the caller's array in place before the lookup, because Arrays.sort
     * changes the array it is given.
     */
    public Helper[] findHelpers(final ComponentElement[] componentElements, int lang) {
        Helper[] products = null;
        if (componentElements.length == 2) {
            products = compoundsWithTwoElements(componentElements, lang);
        } else if (componentElements.length == 3) {
            Arrays.sort(componentElements);
            products = compoundsWithThreeElements(componentElements, lang);
        } else {
            products = new Helper[0];
        }
        return products;

    }

    /**
     * Appends "(", the Roman numeral of the absolute valence, and ") " with a trailing space. A
     * valence of -3 and a valence of 3 therefore produce the same text.
     */
    private void addMultiValue(int value, StringBuilder multiValue) {
        multiValue.append("(");
        multiValue.append(RomanNumeral.convertToRoman(Math.abs(value)));
        multiValue.append(") ");
    }

    /**
     * First collects the ids of compounds whose element set equals the given elements, then builds
     * a Helper for each one. Any exception gives an empty array.
     */
    private Helper[] compoundsWithThreeElements(final ComponentElement[] componentElements, int lang) {
        DatabaseManager databaseManager = null;
        SQLiteDatabase db = null;
        try {
            databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
            db = databaseManager.getReadableDatabase();
            // The result is a keySet view of a HashMap, so the order of the helpers built from it
            // follows hash order.
            Set<Integer> compoundIds = findCompound3Elements(db, componentElements);
            List<Helper> helperList = findHelpers3ByUniqueId(compoundIds, db, lang);
            return helperList.toArray(new Helper[helperList.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
            if (db != null) {
                db.close();
            }

        }
        return new Helper[0];
    }

    /**
     * The query is run with the pair in both orders, so compounds where either element is the main
     * element are found. Matches for the given order come first in the result. Any exception gives
     * an empty array.
     */
    private Helper[] compoundsWithTwoElements(final ComponentElement[] componentElements, int lang) {
        DatabaseManager databaseManager = null;
        SQLiteDatabase db = null;
        try {
            databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
            db = databaseManager.getWritableDatabase();
            List<Helper> helpers = extractHelpers(db, componentElements, lang);
            helpers.addAll(extractHelpers(db, reverse(componentElements), lang));
            return helpers.toArray(new Helper[helpers.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return new Helper[0];
    }

    /**
     * The query is chosen by language, one Helper is built per row, and the list is returned in
     * row order. An exception from a row propagates to compoundsWithTwoElements.
     */
    private List<Helper> extractHelpers(SQLiteDatabase db, final ComponentElement[] elements, int lang) throws Exception {
        // English and German put the stock name before the rest name. All other languages use the
        // query with the rest name first.
        String findHelpers = lang == Language.ENGLISH || lang == Language.GERMAN ? FIND_HELPERS_2_EN : FIND_HELPERS_2_PL;
        // The first element binds to the second-element column (ce.element_id) and the second
        // element binds to the main-element column (e.id).
        Cursor cursor = db.rawQuery(findHelpers, new String[]
                {
                        String.valueOf(elements[0].getId()),
                        String.valueOf(elements[1].getId()),
                        String.valueOf(lang),
                });
        List<Helper> helpers = new ArrayList<>();
        while (cursor.moveToNext()) {
            Helper helper = extractHelper2skl(cursor, lang);
            helpers.add(helper);
        }
        cursor.close();
        return helpers;
    }

    /**
     * Builds one Helper from the current cursor row. The cursor must use the column layout of
     * FIND_HELPERS_2_EN, FIND_HELPERS_2_PL or FIND_COMPOUND_2_BY_ID. The lang argument only
     * affects where the Roman numeral is placed.
     */
    private Helper extractHelper2skl(Cursor cursor, int lang) {
        int id = cursor.getInt(0);
        // The constructor arguments are symbol, name, mass and id.
        ComponentElement mainElement = new ComponentElement(cursor.getString(4), cursor.getString(12), cursor.getDouble(3), cursor.getInt(1));
        mainElement.setStockName(cursor.getString(14));
        ComponentElement secondElement = new ComponentElement(cursor.getString(9), cursor.getString(13), cursor.getDouble(8), cursor.getInt(6));
        mainElement.setValence(cursor.getInt(2));
        secondElement.setValence(cursor.getInt(7));
        secondElement.setStockName(cursor.getString(15));
        mainElement.setElectronegativity(cursor.getDouble(16));
        secondElement.setElectronegativity(cursor.getDouble(17));
        // Subscripts are found by crossing the valences: the main element's index comes from the
        // second element's valence and the other way round, after Util.crossShorten. For example,
        // a main valence of 3 and a second valence of -2 give the input pair {2, 3}.
        int[] values = {Math.abs(secondElement.getValence()), Math.abs(mainElement.getValence())};
        values = Util.crossShorten(values);
        mainElement.setIndex(values[0]);
        secondElement.setIndex(values[1]);
        // The name starts from the STOCK_NAME column (10). For multi-valued main elements (column
        // 5 > 0), the main element's valence from column 2 is added as a Roman numeral.
        StringBuilder multiValue = new StringBuilder(cursor.getString(10));
        if (cursor.getInt(5) > 0) {
            if (lang == Language.ENGLISH || lang == Language.GERMAN) {
                // the Roman-numeral valence goes between the element name and the rest of the name
                String[] tokens = multiValue.toString().split(" ");
                // Only the first two space-separated words are kept. For a name like "X oxide" the
                // result is "X", then the bracketed numeral, then "oxide". Any words after the
                // second are dropped.
                String stockName = tokens[0];
                String anionName = tokens[1];
                multiValue = new StringBuilder();
                multiValue.append(stockName);
                addMultiValue(cursor.getInt(2), multiValue);
                multiValue.append(anionName);
            } else {
                // Languages whose name puts the rest name first get the numeral appended at the
                // end.
                addMultiValue(cursor.getInt(2), multiValue);
            }
        }

        ComponentComposite compound;
        // Column 11 is the compound type id. For type 3 with a listed main element, both valences
        // are flipped and the second element is placed first.
        if (cursor.getInt(11) == 3 && ELEMENTS_FROM_16_OR_17_GROUP.contains(cursor.getInt(1))) {
            secondElement.setValence(-secondElement.getValence());
            mainElement.setValence(-mainElement.getValence());
            compound = new ComponentComposite(new Component[]{secondElement, mainElement});
        } else {
            compound = new ComponentComposite(new Component[]{mainElement, secondElement});
        }
        // This applies only to unique ids 356 to 368. A non-null result from
        // NameExceptions.hybrides replaces the built name, and null keeps it.
        if (id > 355 && id < 369) {
            StringBuilder hybridMultiValue = NameExceptions.hybrides(id, context);
            if (hybridMultiValue != null) {
                multiValue = hybridMultiValue;
            }
        }
        // This check runs after the type-3 swap. Id 9 is in the list, so a type-3 compound with
        // main element 9 and second element 8 has its valences negated twice and ends with the
        // original signs, while the order stays second element first.
        if (mainElement.getId() == 9 && secondElement.getId() == 8) {
            secondElement.setValence(-secondElement.getValence());
            mainElement.setValence(-mainElement.getValence());
            compound = new ComponentComposite(new Component[]{secondElement, mainElement});
        }
        // The helper label and the compound name are the same string.
        compound.setId(id);
        Helper helper = new Helper(multiValue.toString(), compound);
        helper.getCompound().setSelected(true);
        helper.getCompound().setName(multiValue.toString());
        return helper;
    }

    /**
     * Keeps the ids of three-element compounds whose full element set matches the given elements.
     * Each set holds the main element plus every rest element, and the TreeSet removes duplicates.
     * For example, rows (12, 5, 7) and (12, 5, 20) give compound 12 the set {5, 7, 20}.
     */
    private Set<Integer> findCompound3Elements(SQLiteDatabase db, final ComponentElement[] componentElements) {
        Cursor cursor = db.rawQuery(FIND_HELPERS_PRE_3, null);
        Map<Integer, Set<Integer>> compoundsElementsMap = new HashMap<>();

        while (cursor.moveToNext()) {
            int compoundId = cursor.getInt(0);
            int elm1 = cursor.getInt(1);
            int elm2 = cursor.getInt(3);
            if (!compoundsElementsMap.containsKey(compoundId)) {
                compoundsElementsMap.put(compoundId, new TreeSet<Integer>());
            }
            compoundsElementsMap.get(compoundId).add(elm1);
            compoundsElementsMap.get(compoundId).add(elm2);
        }
        cursor.close();

        // Entries are removed through the iterator so the map is not modified while a for-each
        // loop walks it.
        Iterator<Map.Entry<Integer, Set<Integer>>> it = compoundsElementsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Set<Integer>> elementForCompound = it.next();
            if (!Util.elementsEqual(elementForCompound.getValue(), componentElements)) {
                it.remove();
            }
        }
        // The returned set is a view of the filtered map. Its iteration order is not sorted.
        return compoundsElementsMap.keySet();
    }

    /**
     * Builds the rest group as a composite of its elements in sort_order. The composite's stock
     * name is set to the anion name on each row, so the last row's value stays. With no rows, the
     * composite has no elements added.
     */
    private ComponentComposite findRestCompoundById(int restID, SQLiteDatabase db, int languageId) {
        Cursor c = db.rawQuery(FIND_HELPERS_3_REST, new String[]{String.valueOf(restID),String.valueOf(languageId)});
        List<Component> components = new ArrayList<>();
        ComponentComposite component = new ComponentComposite(components);
        while (c.moveToNext()) {
            // This reads ComponentElement(symbol, name, mass, id) from the columns of
            // FIND_HELPERS_3_REST.
            Component ce = new ComponentElement(c.getString(1), c.getString(7), c.getDouble(2), c.getInt(0));
            ce.setStockName(c.getString(8));
            ce.setQuantity(c.getInt(4));
            ce.setValence(c.getInt(5));
            ce.setIndex(c.getInt(6));
            component.setStockName(c.getString(9));
            components.add(ce);
        }
        c.close();
        return component;
    }

    /**
     * Builds one Helper per compound id, in the order the set iterates. Each kept helper's
     * compound id is set again to the compound id.
     */
    private List<Helper> findHelpers3ByUniqueId(Set<Integer> compoundIds, SQLiteDatabase db, int languageId) {
        List<Helper> helpers = new ArrayList<>();
        if (!compoundIds.isEmpty()) {
            for (Integer compoundId : compoundIds) {
                Helper helper = getHelper3skl(db, compoundId, languageId);
                // A compound with no name row in this language is left out.
                if (helper == null)
                    continue;
                helper.getCompound().setId(compoundId);
                helpers.add(helper);
            }
        }
        return helpers;
    }

    /**
     * Returns null when no main-element row exists for this id and language. Callers use null to
     * skip the compound or to fall back to the two-element query. If several rows arrive, each one
     * adds another element and rest to the same compound, and the helper from the last row is
     * returned.
     */
    private Helper getHelper3skl(SQLiteDatabase db, Integer compoundId, int languageId) {
        Helper helper = null;
        Cursor cursor = db.rawQuery(FIND_HELPERS_3_MAIN_ELEMENT, new String[]{String.valueOf(compoundId),String.valueOf(languageId)});
        ComponentComposite compound = new ComponentComposite();
        compound.setId(compoundId);
        while (cursor.moveToNext()) {
            // Column 8 is the rest compound id. It is looked up in full through
            // findRestCompoundById using the same database and language.
            int restId = cursor.getInt(8);
            Component component = new ComponentElement(cursor.getString(4), cursor.getString(11), cursor.getDouble(3), cursor.getInt(1));
            component.setStockName(cursor.getString(12));
            component.setValence(cursor.getInt(2));
            StringBuilder multiValue = new StringBuilder(cursor.getString(6));
            int multi = cursor.getInt(5);
            // For an element that is not multi-valued, the '@' marker is removed, so the later
            // replace inserts no numeral.
            if (multi <= 0) {
                multiValue = new StringBuilder(multiValue.toString().replace("@", ""));
            }
            compound.addElement(component);
            ComponentComposite rest = findRestCompoundById(restId, db, languageId);
            // The rest group's valence comes from REST_VALUE (column 9), and its structure from
            // radical_structure_id (column 10). The same structure id is also set on the whole
            // compound.
            rest.setValence(cursor.getInt(9));
            compound.addElement(rest);
            rest.setStructure(cursor.getInt(10));
            compound.setStructure(cursor.getInt(10));
            // Subscripts are crossed as in the two-element case: the element's index comes from
            // the rest valence, and the rest's index comes from the element valence.
            int[] values = {Math.abs(rest.getValence()), Math.abs(component.getValence())};
            values = Util.crossShorten(values);
            component.setIndex(values[0]);
            rest.setIndex(values[1]);
            // NameExceptions.acids may replace the name for specific compound ids. This happens
            // before '@' is substituted.
            multiValue = NameExceptions.acids(compoundId, multiValue, context);
            compound.setSelected(true);
            StringBuilder roman = new StringBuilder();
            addMultiValue(component.getValence(), roman);
            // '@' marks where the Roman-numeral valence is placed in the name
            compound.setName(multiValue.toString().replace("@", roman.toString()));

            // The helper is rebuilt on each row, so only the last row's helper is returned.
            helper = new Helper(compound.getName(), compound);
        }
        cursor.close();
        return helper;

    }

    /**
     * Returns a new array with the first two entries swapped. Any further entries are ignored.
     */
    private ComponentElement[] reverse(final ComponentElement[] elements) {
        return new ComponentElement[]{elements[1], elements[0]};
    }

    /**
     * Opens and closes its own database for this single query.
     */
    public boolean isDisotiating(int compoundId) {
        DatabaseManager databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // The language is fixed to Polish here. The last row decides the result, and no row gives
        // false.
        Cursor cursor = db.rawQuery(IS_COMPOUND_DISOTIATING, new String[]{String.valueOf(compoundId), String.valueOf(Language.POLISH)});
        boolean isDisotiating = false;
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                isDisotiating = true;
            } else {
                isDisotiating = false;
            }
        }
        cursor.close();
        if (databaseManager != null) {
            databaseManager.close();
        }
        if (db != null) {
            db.close();
        }
        return isDisotiating;
    }

    /**
     * Returns the subtype name of the last matching row. If no row matches, it returns the literal
     * "NOT_IN_DATABSE".
     */
    public String getCompoundSubtype(int compoundId, int languageId) {
        DatabaseManager databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor cursor = db.rawQuery(FIND_COMPOUND_SUBTYPE, new String[]{String.valueOf(compoundId), String.valueOf(languageId)});
        String compound_type = "NOT_IN_DATABSE";
        while (cursor.moveToNext()) {
            compound_type = cursor.getString(0);
        }
        cursor.close();
        if (databaseManager != null) {
            databaseManager.close();
        }
        if (db != null) {
            db.close();
        }
        return compound_type;
    }

    /**
     * Builds a query for substract groups whose set of element ids is exactly the given set. There
     * is one self-join alias per id, each requiring that id, plus a NOT EXISTS that rejects groups
     * containing any other id. For ids 5 and 7 the result is "... JOIN substract s0 ... JOIN
     * substract s1 ... AND s0.element_id = 5 AND s1.element_id = 7 AND NOT EXISTS(... NOT IN
     * (5,7))". Order does not matter.
     */
    public List<MatrixProduct> findProductsBySubstracts(final List<ComponentComposite> substracts, int languageId) throws SubstractsNotFoundException, DefinedNotPossibleReactionException {
        int[] substractIds = new int[substracts.size()];
        for (int i = 0; i < substracts.size(); i++) {
            // A composite with one component is matched by that element's id. Larger composites
            // are matched by their own compound id.
            substractIds[i] = getSubstractId(substracts.get(i));
        }
        StringBuilder queryBuilder = new StringBuilder("SELECT s.substract_id,s.isCompound FROM substract s ");
        for (int i = 0; i < substractIds.length; i++) {
            queryBuilder.append(String.format(" JOIN substract s%d  ON s.substract_id = s%d.substract_id ", i, i));
        }
        queryBuilder.append(" WHERE 1 = 1 ");
        for (int i = 0; i < substractIds.length; i++) {
            // The ids are ints formatted straight into the SQL text, so the query has no bound
            // parameters.
            queryBuilder.append(String.format(" AND s%d.element_id = %d ", i, substractIds[i]));
        }
        queryBuilder.append(" AND NOT EXISTS(SELECT * FROM substract e WHERE e.substract_id = s.substract_id AND e.element_id NOT IN (");
        for (int i = 0; i < substractIds.length; i++) {
            queryBuilder.append(substractIds[i]);
            queryBuilder.append(",");
        }
        // This removes the comma left after the last id.
        queryBuilder.deleteCharAt(queryBuilder.length() - 1);
        queryBuilder.append("))");
        return executeProductsQuery(queryBuilder,languageId);

    }

    /**
     * Collects the distinct matching substract ids. If there are none, it closes the resources and
     * throws SubstractsNotFoundException. Otherwise it closes them and passes the ids to the
     * product lookup, which opens a new connection.
     */
    private List<MatrixProduct> executeProductsQuery(StringBuilder queryBuilder, int languageId) throws SubstractsNotFoundException, DefinedNotPossibleReactionException {
        DatabaseManager databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryBuilder.toString(), new String[]{});
        Set<Integer> substractIds = new HashSet<>();
        while (cursor.moveToNext()) {
            substractIds.add(cursor.getInt(0));
        }
        if (substractIds.isEmpty()) {
            cursor.close();
            databaseManager.close();
            db.close();
            throw new SubstractsNotFoundException("No substracts in database: ");
        }
        cursor.close();
        if (databaseManager != null) {
            databaseManager.close();
        }
        if (db != null) {
            db.close();
        }

        return getProductsByRawSubstracts(substractIds,languageId);
    }

    /**
     * Lists the product rows linked to any matched substract, ordered by sort_order, and groups
     * them by product_id. The LinkedHashMap keeps groups in the order their first row appeared.
     * Each Product holds the compound flag and the element or compound id.
     */
    private List<MatrixProduct> getProductsByRawSubstracts(Set<Integer> substractIds,int languageId) throws DefinedNotPossibleReactionException {
        StringBuilder query = new StringBuilder("SELECT p.product_id,p.isCompound,p.element_id FROM matrix_products mp JOIN product p ON p.product_id = mp.product_id WHERE mp.substract_id IN (");
        for (Integer substractId : substractIds) {
            query.append(substractId).append(",");
        }
        // The caller guarantees at least one id, so removing the trailing comma still leaves a
        // valid IN list.
        query.deleteCharAt(query.length() - 1).append(")").append(" ORDER BY sort_order");
        DatabaseManager databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor cursor = db.rawQuery(query.toString(), new String[]{});
        Map<Integer, List<Product>> productMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            int productId = cursor.getInt(0);
            Product product = new Product(cursor.getInt(1) > 0, cursor.getInt(2));
            if (productMap.get(productId) == null) {
                productMap.put(productId, new ArrayList<Product>());
            }
            productMap.get(productId).add(product);
        }
        // This prints the grouped products to standard output.
        System.out.println(productMap);
        cursor.close();
        if (databaseManager != null) {
            databaseManager.close();
        }
        if (db != null) {
            db.close();
        }

        return extractCompoundsFromProducts(productMap,languageId);
    }

    /**
     * Each product group becomes one MatrixProduct, with its compounds in row order. The first
     * product that cannot be resolved aborts the whole result with an exception.
     */
    private List<MatrixProduct> extractCompoundsFromProducts(Map<Integer, List<Product>> productMap,int languageId) throws DefinedNotPossibleReactionException {
        List<MatrixProduct> foundReaction = new ArrayList<>();
        for (List<Product> productList : productMap.values()) {
            MatrixProduct products = new MatrixProduct(0);
            for (Product product : productList) {
                products.getProducts().add(extractCompound(product,languageId));
            }
            foundReaction.add(products);
        }
        return foundReaction;
    }

    /**
     * An id below 1 marks the reaction as impossible and throws. Otherwise, compound ids go to
     * findCompoundById, and element ids are wrapped as a one-element composite.
     */
    private ComponentComposite extractCompound(Product product, int languageId) throws DefinedNotPossibleReactionException {
        if (product.getId() < 1) {
            throw new DefinedNotPossibleReactionException();
        }
        if (product.isCompound()) {
            return findCompoundById(product.getId(),languageId);
        } else {
            return new ComponentComposite(new ComponentElement[]{findElementById(product.getId(),languageId)});
        }
    }

    /**
     * First tries the id as a three-element compound. If that gives no row, it falls back to the
     * two-element query on the same database.
     */
    private ComponentComposite findCompoundById(int compoundId, int languageId) {
        DatabaseManager databaseManager = new DatabaseManager(context, DatabaseManager.CHEMIK_DB_NAME, null, 1);
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Helper helper = getHelper3skl(db, compoundId, languageId);
        ComponentComposite compound;
        if (helper == null) {
            compound = findCompound2sklById(db, compoundId, languageId);
        } else {
            compound = helper.getCompound();
        }
        if (databaseManager != null) {
            databaseManager.close();
        }
        if (db != null) {
            db.close();
        }
        return compound;
    }

    /**
     * The query ignores lang and reads names from fixed-language joins. If no row is found, a
     * RuntimeException is thrown. Otherwise the compound from the last row is returned.
     */
    private ComponentComposite findCompound2sklById(SQLiteDatabase db, int compoundId, int lang) {
        Cursor cursor = db.rawQuery(FIND_COMPOUND_2_BY_ID, new String[]{String.valueOf(compoundId)});
        Helper helper = null;
        while (cursor.moveToNext()) {
           helper = extractHelper2skl(cursor, lang);
        }
        cursor.close();
        if(helper == null){
            throw new RuntimeException(String.format("Compound with id: %d not found",compoundId));
        }
        return helper.getCompound();
    }

    /**
     * The element is built from findElementInfo, and the mass string is parsed with
     * Double.valueOf. Elements that report isGase get index 2.
     */
    public ComponentElement findElementById(int id,int lang) {
        ElementInfo elementInfo = findElementInfo(id,lang);
        ComponentElement element = new ComponentElement(elementInfo.getSymbol(), elementInfo.getName(), Double.valueOf(elementInfo.getMass()), id);
        if (element.isGase()) {
            element.setIndex(2);
        }
        return element;
    }

    /**
     * This gives the id used in the substract table: the element id for a one-component composite,
     * otherwise the compound id.
     */
    private int getSubstractId(ComponentComposite substract) {
        return substract.getCompoundLenght() == 1 ? substract.getComponents().get(0).getId() : substract.getId();
    }
}
