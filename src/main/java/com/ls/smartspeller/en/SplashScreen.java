/*
 * Shows the splash layout, then after a two-second delay opens the intro activity, asks the
 * application to play the main theme and finishes itself. Pressing back during the delay cancels
 * the pending launch and closes the screen without starting the intro.
 */
package com.ls.smartspeller.en;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

/**
 * Splash screen shown for a short delay before the intro.
 */
public class SplashScreen extends SpelingActivity {
	private static final int SPLASH_DELAY = 2000; /* 2 seconds */
	
    private Handler delayHandler;
    private Runnable sunnyLaunch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		initTimer();
	}
	
	private void initTimer() {
		delayHandler = new Handler(); 
		sunnyLaunch = new Runnable() {
			
			@Override
			public void run() {
				startSunny();
			}
		}; 
		
		delayHandler.postDelayed(sunnyLaunch, SPLASH_DELAY);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	 public void startSunny() {
	        Intent intent = new Intent(this, SunnyActivity.class);
	        SpellingApplication app = (SpellingApplication) getApplication();
			app.playMainTheme();
	        startActivity(intent);
	        this.finish();
	    }
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Removing the posted runnable keeps the intro from opening after the splash has
			// already been closed by back.
			delayHandler.removeCallbacks(sunnyLaunch);
			this.finish();
			result = true;
		}
		return result;
	}

}
