/*
 * Keeps a single settings object for the whole process that reports and stores the app language.
 * When the language_code string resource equals "multi", the language is read from private shared
 * preferences and falls back to def_lan_code. Otherwise that resource itself is the language.
 * instance(Context) must run before instance(), which throws until then.
 */
package com.ls.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ls.smartspeller.en.R;

public class AppSettings {

	private Context context;;
	private static AppSettings instance;

	private static final String DEF_LANGUAGE = "en";

	public static final String PREFS_NAME = "islapp.preferences";

	public static final String SETTING_LANGUAGE = "setting.language";

	public static final String MULTY_LANGUAGE_FLAG = "multi";

	private AppSettings(Context theContext) {

		this.context = theContext;

	}

	/**
	 * Only the first call's context is kept; contexts passed on later calls are ignored.
	 */
	public static AppSettings instance(Context theContext) {

		if (instance == null) {
			instance = new AppSettings(theContext);
		}
		return instance;
	}

	public static AppSettings instance() {

		if (instance == null) {
			throw new IllegalStateException("AppSettings is not initialized");
		}
		return instance;
	}

	/**
	 * Method return current application language
	 * 
	 * @return application current language code
	 */
	public String getLanguage() {
		String result;
		if (isMultylanguage()) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// A value saved by setLanguage wins; before any save the def_lan_code resource is
			// returned.
			result = settings.getString(SETTING_LANGUAGE,
					context.getString(R.string.def_lan_code));
		} else {
			result = context.getString(R.string.language_code);
		}
		return result;
	}

	public void setLanguage(String theLanguage) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SETTING_LANGUAGE, theLanguage);
		editor.commit();
	}

	public boolean isMultylanguage() {
		return context.getString(R.string.language_code).equals(
				MULTY_LANGUAGE_FLAG);
	};
}
