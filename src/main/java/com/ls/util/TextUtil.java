/*
 * Parses strings into Long or Integer values and falls back to a default when parsing fails.
 * Formats a character's lowercase code as a four-digit uppercase hex string. Loads a typeface from
 * assets, with the file name taken from a string resource.
 */
package com.ls.util;

import android.content.Context;
import android.graphics.Typeface;

import com.ls.smartspeller.en.R;

/**
 * Text parsing and font helpers.
 */
public class TextUtil {

	public static Long getLong(String theInput){
		return getLong(theInput, 0);
	}
	
	public static Long getLong(String theInput, long theDefaultValue){
		long result = theDefaultValue;
		try{
		// A null or non-numeric input such as "12x" throws NumberFormatException, which is
		// swallowed so that the default is returned.
		result = Long.parseLong(theInput);
		}catch (NumberFormatException e) {
		}
		return result;
	}

	public static Integer getInteger(String theInput){
		return getInteger(theInput, 0);
	}
	
	public static Integer getInteger(String theInput, int theDefaultValue){
		int result = theDefaultValue;
		try{
		result = Integer.parseInt(theInput);
		}catch (NumberFormatException e) {
		}
		return result;
	}
	
	public static String getLowerUPC_16Code(char theChar){
		String result = Integer.toHexString(Character.toLowerCase((int)theChar));
		// Pads the code to four hex digits. For 'A' the lowercase code is 61, so rezDelta is 2 and
		// the result is "0061". Codes with four or more digits are left as they are.
		int rezDelta = 4 - result.length();
		if (rezDelta > 0){
			switch (rezDelta) {
			case 1:
				result = "0" + result;
				break;
			case 2:
				result = "00" + result;
				break;
			case 3:
				result = "000" + result;
				break;

			default:
				break;
			}
		}
		return result.toUpperCase();
	}
	
	/**
	 * 
	 * @param theContext
	 * @return locale-specific font
	 */
	public static Typeface getLocalizedFont(Context theContext){
	  Typeface font = Typeface.createFromAsset(theContext.getAssets(), "typefaces/"+theContext.getString(R.string.typeface_file) + ".ttf");
	  return font;
	}
}
