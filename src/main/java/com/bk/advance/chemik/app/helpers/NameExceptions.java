/*
 * Maps a numeric compound id to a fixed name read from the Android string resources, so a caller
 * can swap in that name when the id is recognised. acids and hybrides each build a new
 * StringBuilder holding the resource text for a matched id. They differ on unknown ids: acids
 * returns the builder the caller passed in, while hybrides returns null. No state is kept between
 * calls, and every lookup needs a Context whose resources hold the referenced strings.
 */
package com.bk.advance.chemik.app.helpers;

import android.content.Context;

import com.bk.advance.chemik.pro.R;

public class NameExceptions {
	
	
	/**
	 * Returns a new builder holding one resource string when id matches a case, or the caller's
	 * own sb instance when it does not. So for id 1018 the result is a fresh builder and sb is
	 * ignored, while for any unlisted id the caller gets back the same object it supplied, and
	 * later changes to either reference affect both.
	 */
	public static StringBuilder acids(int id, StringBuilder sb,Context context) {
		// Starts empty and is filled by exactly one append in a matching case; the default branch
		// replaces it entirely.
		StringBuilder answer = new StringBuilder();
		// Case order has no effect on matching, so 2032 sitting before 1954 and 1993 changes
		// nothing.
		switch(id) {
		case 1018 :
			answer.append(context.getResources().getString(R.string.borium_acid));
			break;
		case 1057 :
			answer.append(context.getResources().getString(R.string.carbon_acid));
			break;
		case 1096 :
			answer.append(context.getResources().getString(R.string.ortosilicon_acid));
			break;
		case 1135 :
			answer.append(context.getResources().getString(R.string.natrium_3_acid));
			break;
		case 1174 :
			answer.append(context.getResources().getString(R.string.natrium_5_acid));
			break;
		case 1213 :
			answer.append(context.getResources().getString(R.string.ortofosphoric_acid));
			break;
		case 1252 :
			answer.append(context.getResources().getString(R.string.arsenic_3_acid));
			break;
		case 1291 :
			answer.append(context.getResources().getString(R.string.arsenic_5_acid));
			break;
		case 1330 :
			answer.append(context.getResources().getString(R.string.antymonium_3_acid));
			break;
		case 1369 :
			answer.append(context.getResources().getString(R.string.antymonium_5_acid));
			break;	
		case 1408 :
			answer.append(context.getResources().getString(R.string.sulfer_4_acid));
			break;
		case 1447 :
			answer.append(context.getResources().getString(R.string.sulfer_6_acid));
			break;
		case 1486 :
			answer.append(context.getResources().getString(R.string.selecium_4_acid));
			break;
		case 1525 :
			answer.append(context.getResources().getString(R.string.selenium_6_acid));
			break;		
		case 1564 :
			answer.append(context.getResources().getString(R.string.telurium_4_acid));
			break;
		case 1603 :
			answer.append(context.getResources().getString(R.string.telurium_6_acid));
			break;						
		case 1642 :
			answer.append(context.getResources().getString(R.string.chlorium_1_acid));
			break;
		case 1681 :
			answer.append(context.getResources().getString(R.string.chlorium_3_acid));
			break;
		case 1720 :
			answer.append(context.getResources().getString(R.string.chlorium_5_acid));
			break;
		case 1759 :
			answer.append(context.getResources().getString(R.string.chlorium_7_acid));
			break;
		case 1798 :
			answer.append(context.getResources().getString(R.string.bromen_1_acid));
			break;
		case 1837 :
			answer.append(context.getResources().getString(R.string.bromium_3_acid));
			break;	
		case 1876 :
			answer.append(context.getResources().getString(R.string.bromium_5_acid));							
			break;	
		case 1915 :
			answer.append(context.getResources().getString(R.string.bromium_7_acid));
			break;	
		case 2032 :
			answer.append(context.getResources().getString(R.string.jodium_5_acid));
			break;
		case 1954 :
			answer.append(context.getResources().getString(R.string.jodium_1_acid));
			break;	
		case 1993 :
			answer.append(context.getResources().getString(R.string.jodium_3_acid));
			break;	
		case 2071 :
			answer.append(context.getResources().getString(R.string.jodium_7_acid));
			break;	
		case 2110 :
			answer.append(context.getResources().getString(R.string.mangam_7_acid));
			break;
		case 2149 :
			answer.append(context.getResources().getString(R.string.mangam_6_acid));
			break;
		case 2188 :
			answer.append(context.getResources().getString(R.string.chromium_acid));
			break;
		case 2227 :
			answer.append(context.getResources().getString(R.string.cyanohydrum_acid));
			break;
		
		// Unmatched ids fall back to the caller's text, so a null sb makes the method return null
		// for those ids.
		default :
			answer = sb;
			break;
		}
		return answer;
	}

	
	/**
	 * Looks up names for the hydrogen compounds marked in the case comments, such as 361 for H2 O.
	 * Unlike acids it takes no fallback text, so callers must handle a null result.
	 */
	public static StringBuilder hybrides(int id, Context context) {
		
		StringBuilder answer = new StringBuilder();
		switch(id) {
		case 356 : /*N H3*/
			answer.append(context.getResources().getString(R.string.amonia));
			break;
		case 361 :/*H2 O*/ 
			answer.append(context.getResources().getString(R.string.water));
			break;
		case 362 :/*H2 S*/ 
			answer.append(context.getResources().getString(R.string.hydrosulfic_acid));
			break;
		case 363 :/*H2 Se*/ 
			answer.append(context.getResources().getString(R.string.hydroselenium_acid));
			break;
		case 364 :/*H2 Te*/ 
			answer.append(context.getResources().getString(R.string.hydrotelerium_acid));
			break;      
        case 365 :/*H F*/
        	answer.append(context.getResources().getString(R.string.hydrofluoric_acid));
			break;      
        case 366 :/*H Cl*/
        	answer.append(context.getResources().getString(R.string.hydrochloric_acid));

			break;     
        case 367 :/*H Br*/
        	answer.append(context.getResources().getString(R.string.hydrobromic_acid));

			break;                                                                        
        case 368 :/*H J*/
        	answer.append(context.getResources().getString(R.string.hydroiodic_acid));

			break;
		
		// Any id outside 356 and 361–368 yields null rather than an empty builder; for example 357
		// and 360 fall through to here.
		default :
			answer = null;
			break;
		}
		return answer;
	}

}
