/*
 * Creates the SQLite database from SQL script files in the app's assets the first time it is
 * opened, logging each step. onCreate loads the scripts one after another, readTextFile turns each
 * asset into a single string, and executeScript cuts that string into statements and runs them in
 * order.
 */
package com.bk.advance.chemik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

class DatabaseManager extends SQLiteOpenHelper
{

	/**
	 * Holds the database file name; code elsewhere in the package can read it because it is
	 * public.
	 */
	public static final String CHEMIK_DB_NAME = "chemik.db.092";
	private static final String DEBUG_TAG = "DB Manager";

	/**
	 * Kept so readTextFile can reach the assets through context.getAssets().
	 */
	private final Context context;

	public DatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet. The table script
	 * runs first so the insert scripts that follow have tables to fill, and the other scripts run
	 * in the order listed. An SQL error thrown by execSQL stops the sequence at that script.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		Log.d(DEBUG_TAG, "Creating database");
		
			executeScript(readTextFile("CREATE_TABLES.sql"), db);
			Log.d(DEBUG_TAG, "Database tables created ");

			Log.d(DEBUG_TAG, "Inserting element_group ");
			executeScript(readTextFile("INSERT_ELEMENT_GROUP.sql"), db);

			Log.d(DEBUG_TAG, "Inserting element ");
			executeScript(readTextFile("INSERT_ELEMENT.sql"), db);
			
			Log.d(DEBUG_TAG, "Inserting compound_element ");
			executeScript(readTextFile("INSERT_COMPOUND_ELEMENT.sql"), db);

			Log.d(DEBUG_TAG, "Inserting compound_type_2 ");
			executeScript(readTextFile("INSERT_COMPOUND_TYPE_2.sql"), db);

			Log.d(DEBUG_TAG, "Inserting compound_type_3 ");
			executeScript(readTextFile("INSERT_COMPOUND_TYPE_3.sql"), db);

			Log.d(DEBUG_TAG, "Inserting element_with_compound 2skl ");
			executeScript(readTextFile("INSERT_ELEMENT_WITH_COMPOUND_2.sql"),
					db);

			Log.d(DEBUG_TAG, "Inserting element_with_compound 3skl");
			executeScript(readTextFile("INSERT_ELEMENT_WITH_COMPOUND_3.sql"),
					db);

			Log.d(DEBUG_TAG, "Inserting element_info pl");
			executeScript(readTextFile("INSERT_ELEMENT_INFO_PL.sql"), db);

			Log.d(DEBUG_TAG, "Inserting element_info en");
			executeScript(readTextFile("INSERT_ELEMENT_INFO_EN.sql"), db);

			Log.d(DEBUG_TAG, "Inserting language ");
			executeScript(readTextFile("INSERT_LANGUAGE.sql"), db);

			Log.d(DEBUG_TAG, "Inserting element_name ");
			executeScript(readTextFile("INSERT_ELEMENT_NAME.sql"), db);

			Log.d(DEBUG_TAG, "Inserting compound subtype ");
			executeScript(readTextFile("INSERT_COMPOUND_SUBTYPE.sql"), db);

			Log.d(DEBUG_TAG, "Inserting compound type names ");
			executeScript(readTextFile("INSERT_COMPOUND_TYPE_NAMES.sql"), db);

			Log.d(DEBUG_TAG, "Inserting element matrix ");
			executeScript(readTextFile("INSERT_ELEMENT_MATRIX.sql"), db);

			Log.d(DEBUG_TAG, "Inserting substracts ");
			executeScript(readTextFile("INSERT_SUBSTRACTS.sql"), db);

			Log.d(DEBUG_TAG, "Inserting products ");
			executeScript(readTextFile("INSERT_PRODUCTS.sql"), db);

			Log.d(DEBUG_TAG, "Inserting atom info ");
			executeScript(readTextFile("INSERT_ATOM_INFO.sql"), db);

			Log.d(DEBUG_TAG, "Inserting subtype");
			executeScript(readTextFile("INSERT_SUBTYPE.sql"), db);
			Log.d(DEBUG_TAG, "Data inserted");
		}
 
	/**
	 * The body is empty, so a version change runs no statements and leaves the existing tables and
	 * rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
	/**
	 * Reads an asset as UTF-8, trims each line and joins the lines with no separator. Statements
	 * therefore stay apart only through their semicolons. A line-ending break between two words
	 * vanishes, so "SELECT\n*" becomes "SELECT*".
	 */
	private String readTextFile(String path){
		
		BufferedReader reader = null;
		StringBuilder  builder = new StringBuilder();
		try{
		reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "utf8"));
	
		String buffer = "";
		while((buffer = reader.readLine())!=null){
			builder.append(buffer.trim());
		}
		
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException ie) {
		ie.printStackTrace();
	} finally{
		if(reader!=null){
		try{
		reader.close();} catch (IOException e){
			e.printStackTrace();
		}
		}
	}
		return builder.toString();
			
}		
	
	/**
	 * Runs each semicolon-separated piece as its own statement. String.split drops trailing empty
	 * pieces, so "A;B;" yields just "A" and "B" and the final semicolon does not produce an empty
	 * statement.
	 */
	private void executeScript(String script,SQLiteDatabase db){
		
		String[] sql = script.split(";");
		
		for(int i = 0; i < sql.length; i++){
			db.execSQL(sql[i].trim());
		}
	}

	
}
