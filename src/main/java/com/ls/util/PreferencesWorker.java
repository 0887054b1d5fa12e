package com.ls.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ls.model.Model;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.spelling.model.vo.Word;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Singleton that works with application preferences.
 */
public class PreferencesWorker {

	public static final int DIFFIULTY_EASY = 1;
	public static final int DIFFIULTY_NORMAL = 2;
	public static final int DIFFIULTY_HARD = 3;
	
	private static final String BG_SOUND_KEY = "bgsound";
	
	public static final String PREFS_CHECKED = "prefs_checked";

	private static final String DIFFICULTY_KEY = "difficulty";
	
	/**
	 * The file shares its name with DIFFICULTY_KEY. It holds difficulty and background sound,
	 * while each category's progress lives in its own file named by the category id.
	 */
	private static final String SETTINGS_FILE = "difficulty";
	private static final boolean DEF_BG_SOUND_ENABLED = true;
	

	
	
	
	
	
	
	
	private SoftReference<Context> contextRef;
	
	private static PreferencesWorker instance;
	/**
	 * Creates the instance lazily on first call; unlike SoundManager.instance() this is not
	 * synchronized.
	 */
	public static PreferencesWorker getInsatnce(){
		if(instance == null){
			instance = new PreferencesWorker();
		}
		return instance;
	}
	private PreferencesWorker(){
		
	}

	
	/**
	 * Must run before any other method, and again after clearContext, because every method
	 * dereferences contextRef. The application context is stored so no activity is kept alive.
	 */
	public void initialize(Context theContext){
		contextRef = new SoftReference<Context>(theContext.getApplicationContext());
	}
	/**
	 * Marks specified word of a category as solved or unsolved.
	 * @param category
	 * @param theWord
	 * @param theSolved
	 */
	public void setSolved(Category category, Word theWord, boolean theSolved) {
		Context context = contextRef.get();
		if(context != null){
			// One boolean per word id, stored in the category's own preferences file.
			SharedPreferences prefs = context.getSharedPreferences(category.getId(), Context.MODE_APPEND);
			prefs.edit().putBoolean(theWord.getId(), theSolved).commit();
		}
	}

	/**
	 * Returns the flag of solvedness of specified word of specified category.
	 * @param theCategory
	 * @param theWord
	 * @return
	 */
	public boolean getSolved(Category theCategory, Word theWord) {
		SharedPreferences prefs = contextRef.get().getSharedPreferences(theCategory.getId(),Context.MODE_PRIVATE);
		return prefs.getBoolean(theWord.getId(), false);
	}

	/**
	 * Clears all progress for the specified category.
	 * @param theCategory
	 */
	public void clearProgress(Category theCategory) {
		Context context = contextRef.get();
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(theCategory.getId(),Context.MODE_PRIVATE);
			prefs.edit().clear().commit();
		}
	}

	/**
	 * Writes the difficulty level in the shared preferences.
	 * @param theLevel
	 */
	public void setDifficultyLevel(int theLevel) {
		Context context = contextRef.get();
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(SETTINGS_FILE,Context.MODE_PRIVATE);
			prefs.edit().putInt(DIFFICULTY_KEY, theLevel).commit();
		}
	}

	/**
	 * 
	 * @return User's difficulty level. 
	 */
	public int getDifficultyLevel() {
		Context context = contextRef.get();
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(SETTINGS_FILE,Context.MODE_PRIVATE);
			// Defaults to DIFFIULTY_EASY when nothing is stored or the context has been collected.
			// The stored value is returned without checking it lies in 1..3.
			return prefs.getInt(DIFFICULTY_KEY, DIFFIULTY_EASY);
		}
		return DIFFIULTY_EASY;
	}

	/**
	 * Sets true if the backgound music must be played.
	 * 
	 * @param theEnabled
	 */
	public void setBgSoundEnabled(boolean theEnabled) {
		Context context = contextRef.get();
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(SETTINGS_FILE,Context.MODE_PRIVATE);
			prefs.edit().putBoolean(BG_SOUND_KEY, theEnabled).commit();
		}
	}

	/**
	 * Get if the backgound music must be played.
	 * 
	 * @return 
	 */
	public boolean getBgSoundEnbled() {
		Context context = contextRef.get();
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(SETTINGS_FILE,Context.MODE_PRIVATE);
			// Background music is on unless the user turned it off.
			return prefs.getBoolean(BG_SOUND_KEY, DEF_BG_SOUND_ENABLED);
		}
		return DEF_BG_SOUND_ENABLED;
	}
	
	/**
	 * Clears the application context reference.
	 */
	public void clearContext(){
		// Until initialize runs again, every method throws NullPointerException.
		contextRef = null;
	}
	
	/**
	 * Checks if the settings preferences file exists in the filesystem.
	 * @return
	 */
	public boolean settnigPreferencesExist(){
		// Saved data exists if either the settings file or any category's progress file is on
		// disk.
		if(!preferenceFileExists(SETTINGS_FILE)){
			//check if any of the category preferences exist
			ResourcesProxy proxy = (ResourcesProxy) Model.instance().getProxy("proxy.resources");
			for(Category category : proxy.getCategories()){
				if(preferenceFileExists(category.getId())) return true;
			}
			return false;
		}
		return true;
	}
	
	public boolean preferenceFileExists(String theFileName){
		Context context = contextRef.get();
		if(context != null){
			// The path is built by hand, so the settings file maps to
			// /data/data/<package>/shared_prefs/difficulty.xml. Returns false when the context has
			// been collected.
			File f = new File("/data/data/"+context.getPackageName()+"/shared_prefs/" + theFileName + ".xml");
	        return f.exists();
		}
		return false;
	}
	
	public boolean getPrefsChecked(){
		Context context = contextRef.get();
		if(context != null){
			// The flag lives in the default preferences rather than SETTINGS_FILE, so it does not
			// affect settnigPreferencesExist.
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			return defaultPrefs.getBoolean(PREFS_CHECKED, false);
		}
			return false;
	}
	
	public void setPrefsChecked(){
		Context context = contextRef.get();
		if(context != null){
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			defaultPrefs.edit().putBoolean(PREFS_CHECKED, true).commit();
		}
	}
	
	@Override
	public void finalize() {
		clearContext();
	};
}
