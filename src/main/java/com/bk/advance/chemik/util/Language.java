/*
 * Stores and applies the app's language choice, coded as the int constants below. getCurrentLocale
 * reads the saved choice and, when none is saved, maps the device locale to a code.
 * setCurrentLanguage saves a code, switches the resources' locale and restarts the activity so its
 * screens reload in the new language.
 */
package com.bk.advance.chemik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.io.Serializable;
import java.util.Locale;

public class Language implements Serializable{

	private static final long serialVersionUID = -1613676349002259445L;
	/**
	 * Used both as the preferences file name and as the key inside it.
	 */
	private static final String LANGUAGE = "test";
	
	public static final int POLISH  = 1;
	public static final int ENGLISH = 2;
	public static final int RUSSIAN = 3;
	public static final int GERMAN = 4;
	public static final int SPANISH = 5;
	public static final int CZECH = 6;
	
	public static final Locale POLISH_LOCALE = new Locale("pl");
	public static final Locale RUSSIAN_LOCALE = new Locale("ru","RU");
	public static final Locale SPANISH_LOCALE = new Locale("es");
	public static final Locale CZECH_LOCALE = new Locale("cs");
	
	public static int getCurrentLocale(Context context){
		SharedPreferences prefs = context.getSharedPreferences(LANGUAGE,
				Context.MODE_PRIVATE);
		// -1 marks that no language was ever saved; a stored value is returned as is, without
		// checking that it is one of the codes.
		int selectedLanguage = prefs.getInt(LANGUAGE, -1);
		if(selectedLanguage < 0){
			Configuration conf = context.getResources().getConfiguration();
			String lang = conf.locale.getISO3Language();
			 // Compares three-letter language codes, so the region does not matter: an Austrian
			 // German device locale has the same code as Locale.GERMAN and gives GERMAN, while
			 // unmatched languages give ENGLISH. The derived code is not saved.
			 if(POLISH_LOCALE.getISO3Language().equals(lang))
				 selectedLanguage =  POLISH;
			 else if(RUSSIAN_LOCALE.getISO3Language().equals(lang))
				 selectedLanguage = RUSSIAN;
			 else if(Locale.GERMAN.getISO3Language().equals(lang))
				 selectedLanguage = GERMAN;
			 else if(SPANISH_LOCALE.getISO3Language().equals(lang))
				 selectedLanguage = SPANISH;
			 else if(CZECH_LOCALE.getISO3Language().equals(lang))
				 selectedLanguage = CZECH;
			 else
			 	selectedLanguage = ENGLISH;
		}
		return selectedLanguage;
	}
	
	public static boolean setCurrentLanguage(Activity activity, Intent refresh,  int language){
		boolean ret = activity.getSharedPreferences(LANGUAGE,
				Context.MODE_PRIVATE).edit().putInt(LANGUAGE, language).commit();
		Configuration conf = activity.getResources().getConfiguration();
		if(language == POLISH)
			conf.locale = POLISH_LOCALE;
		else if(language == RUSSIAN)
			conf.locale = RUSSIAN_LOCALE;
		else if(language == GERMAN)
			conf.locale = Locale.GERMAN;
		else if(language == SPANISH)
			conf.locale = SPANISH_LOCALE;
		else if(language == CZECH)
			conf.locale = CZECH_LOCALE;
		else
			conf.locale = Locale.ENGLISH;
		activity.getResources().updateConfiguration(conf,  activity.getResources().getDisplayMetrics());
		activity.finish();
		activity.startActivity(refresh);
		return ret;
	}
	
	
	
}
