/*
 * Builds the list of supported languages from three parallel string arrays, giving each entry a
 * name, a code and a drawable found by name, then sorts it.
 */
package com.ls.spelling.model;

import android.content.Context;

import com.ls.smartspeller.en.R;
import com.ls.spelling.model.vo.LanguageVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanguageFactory {

	/**
	 * This returns List of supported languages as LanguageVO 
	 */
	public static final List<LanguageVO> getLanguages(Context theContext) {
		List<LanguageVO> languages = new ArrayList<LanguageVO>();
		
		String[] codes = theContext.getResources().getStringArray(R.array.language_codes);
		String[] names = theContext.getResources().getStringArray(R.array.language_names);
		String[] standarts = theContext.getResources().getStringArray(R.array.standard_names);
		
		// All three arrays are read with the same index, so the names and standard-name arrays
		// need at least as many entries as the codes array.
		for(int counter = 0; counter < codes.length; counter ++ ) {
			LanguageVO language = new LanguageVO();
			language.setName(names[counter]);
			language.setLanguageCode(codes[counter]);
			
			// getIdentifier returns 0 when no drawable of that name exists in that package.
			int res = theContext.getResources().getIdentifier(standarts[counter], "drawable", "com.ls.smartspeller.multi");
			language.setImageResource(res);
			languages.add(language);
		}
				
		Collections.sort(languages);
		
		return languages;
	} 
}
