package com.ls.smartspeller.en;

import android.app.Application;
import android.media.MediaPlayer;

import com.ls.model.AppSettings;
import com.ls.model.Model;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.util.PreferencesWorker;

import java.io.IOException;

import sound.MusikRetriever;
import sound.SoundManager;

/**
 * Application object holding the model and the background sound theme.
 */
public class SpellingApplication extends Application {
	
	/**
	 * Theme id of the home screen music; compared with currentThemeID so the main theme is not
	 * restarted while it already plays.
	 */
	private final static String HOME_THEME_ID = "home_theme";
	private final static String NO_THEME_ID = "no theme";
	
	/**
	 * Set in the constructor, so it is available as soon as the platform creates the application
	 * object.
	 */
	private static SpellingApplication application;

	private int visibleWindows;
	
	private MediaPlayer currentTheme;
	private String currentThemeID;
	
	private boolean bgSoundEnabled;
	
	/**
	 * @return the current spelling application global instance.
	 */
	public static SpellingApplication getApplication() {
		return application;
	}
	
	public SpellingApplication() {
		application = this;
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any theme call, because setCurrentCategory and playMainTheme compare against
		// it and would fail on null.
		currentThemeID = NO_THEME_ID;
		
		initModel();
		visibleWindows = 0;

		SoundManager.instance().initSounds(this);
		PreferencesWorker.getInsatnce().initialize(this);
		
		// Must run after PreferencesWorker is initialized. bgSoundEnabled starts false, so a saved
		// "off" value changes nothing here.
		setBGSoundEnabled(PreferencesWorker.getInsatnce().getBgSoundEnbled());
	}
	
	/**
	 * Changes the background sound state.
	 */
	public void setBGSoundEnabled(boolean theEnabled) {
		// Unchanged values return early, so a theme that is already playing is not restarted.
		if (theEnabled != bgSoundEnabled ) {
			bgSoundEnabled = theEnabled;
			
			if (currentTheme != null ) {
				if (!theEnabled) {
					currentTheme.stop();
				} else {
					try {
						// A stopped MediaPlayer has to be prepared again before it can start;
						// seekTo(0) replays the theme from the beginning.
						currentTheme.prepare();
						currentTheme.seekTo(0);
						currentTheme.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void initBilling() {
		
	}
	
	// Инициализировать модель приложения здесь
	private void initModel() {
		AppSettings.instance(this);
		Model.instance();
		ResourcesProxy resourceProxy = new ResourcesProxy();
		Model.instance().registerProxy(resourceProxy);
		// load resources
		PreferencesWorker.getInsatnce().initialize(this);
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		proxy.load(this);
	}
	
	/**
	 * Sets the current category and switches to its sound theme.
	 */
	public void setCurrentCategory(Category currentCategory) {
		// Selecting the category whose theme is already current keeps the music running
		// uninterrupted.
		if (!currentThemeID.contentEquals(currentCategory.getId())) {
			currentThemeID = currentCategory.getId();
			MediaPlayer player = SoundManager.instance().playMusic(MusikRetriever.getObjectSelectorTheme(this, currentCategory));
			setCurrentTheme(player);
		}
	}
	

	/**
	 * Adds visible window. {@link #visibleWindows}
	 * 
	 * @param theTag - tag of currently visible window.
	 */
	public synchronized void addVisibleWindow(String theTag) {
		visibleWindows = visibleWindows + 1;
		
		// Resumes the theme for any visible window, but only while background sound is enabled.
		if (visibleWindows > 0 && currentTheme != null && bgSoundEnabled) {
			currentTheme.start();
		}
	}


	/**
	 * Substracts visible window. {@link #visibleWindows}
	 * 
	 * @param theTag - tag of the no more visible window.
	 */
	public synchronized void substractVisibleWindow(String theTag) {
		visibleWindows = visibleWindows - 1;
		
		// Pauses only when the last visible window is gone, e.g. the count falls from 1 to 0.
		if (visibleWindows < 1 && currentTheme != null && currentTheme.isPlaying()) {
			currentTheme.pause();
		}
	}
	
	/*
	 * Sets new background sound volume. 
	 */
	public void setVolumeCoeficient(float theVolumeCoeficient) {
		if (currentTheme != null){
			currentTheme.setVolume(theVolumeCoeficient, theVolumeCoeficient);
		}
	}
	
	/*
	 * Replaces the current sound theme with new one and stops it if background sound is disabled.
	 */
	private void setCurrentTheme(MediaPlayer currentTheme) {
		clearCurrentSoundTheme();
		this.currentTheme = currentTheme;
		
		// Uses stop() rather than pause(), so enabling sound later goes through prepare() in
		// setBGSoundEnabled.
		if (!bgSoundEnabled && this.currentTheme != null ) {
			this.currentTheme.stop();
		}
	}

	/**
	 * Starts playing the main theme unless it is already the current one.
	 */
	public void playMainTheme() {
		if (!currentThemeID.contentEquals(HOME_THEME_ID)) {
			MediaPlayer player = SoundManager.instance().playMainTheme(this);
			
			if (player != null) {
				// The id changes only when a player was returned, so a failed start is retried on
				// the next call.
				currentThemeID = HOME_THEME_ID;
				setCurrentTheme(player);
			}
		}
	}
	
	/**
	 * Clears sound theme.
	 */
	private void clearCurrentSoundTheme() {
		if (currentTheme != null) {
			SoundManager.instance().stopPlayingTheme(currentTheme);
			currentTheme = null;
		}
	}


	/**
	 * Closes the application. 
	 * Called when the user leaves the home screen.
	 */
	public void closeApplication(SpelingActivity currentActivity) {
		clearCurrentSoundTheme();
		// Resetting the id lets the next playMainTheme or setCurrentCategory start a theme again.
		currentThemeID = NO_THEME_ID;
		System.gc();
	}

}
