/*
 * Builds an intro screen in code: a full-screen background chosen by the current language, a skip
 * button at the bottom right and a replay button at the bottom left. Each onResume posts a delayed
 * message to dialogueHandler, which starts the intro sound through startPlaingIntro. onPause
 * cancels that message, then stops and releases the player, so introPlayer is null while the
 * screen is paused. Skip opens the theme selector and plays the main theme; back simply finishes.
 */
package com.ls.smartspeller.en;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ls.model.AppSettings;
import com.ls.util.ImageRetriever;

import sound.SoundManager;

/**
 * Показывает вступление. 
 *
 */
public class SunnyActivity extends SpelingActivity {
	private final static String SUNNY_START = "sunny_start.jpg";
	/**
	 * Message code matched by dialogueHandler; onResume posts it and every other path that stops
	 * or restarts the intro removes it.
	 */
	private static final int START_INTRO = 1123;
	/**
	 * Milliseconds between resuming the screen and the first playback of the intro.
	 */
	private static final long SCREEN_DELAY = 1000;
	/**
	 * Padding for both buttons in density-independent pixels, converted to real pixels where the
	 * buttons are built.
	 */
	private static final int SKIP_BUTTON_PADDING = 10;

	private MediaPlayer introPlayer;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.addView(getBGImageView());
		mainLayout.addView(getSkipButton());
		mainLayout.addView(getReplayButton());
		setContentView(mainLayout);
		
		setBGSoundFactor(SoundManager.QUIET_BG_SOUND_FACTOR);
	}
	
	/**
	 * 
	 * @return button which skips the intro and launches main screen.
	 */
	private ImageButton getSkipButton() {
		ImageButton skip = new ImageButton(this);
		Drawable buttonBG = ImageRetriever.getResImage(R.drawable.skip_button, this);
		skip.setImageDrawable(buttonBG);
		skip.setScaleType(ScaleType.FIT_CENTER);
		// Scales the padding by display density and truncates, so 10 at density 1.5 gives 15 px
		// and at density 2 gives 20 px.
		final int padding = (int) (SKIP_BUTTON_PADDING * getResources().getDisplayMetrics().density);
		skip.setPadding(padding, padding, padding, padding);
		skip.setBackgroundDrawable(null);
		skip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMainScreen();
			}
		});
		
		RelativeLayout.LayoutParams layP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		skip.setLayoutParams(layP);
		
		return skip;
	}
	
	/**
	 * 
	 * @return button which restarts the sound intro.
	 */
	private ImageButton getReplayButton() {
		ImageButton replay = new ImageButton(this);
		Drawable buttonBG = ImageRetriever.getResImage(R.drawable.replay_button, this);
		replay.setImageDrawable(buttonBG);
		replay.setScaleType(ScaleType.FIT_CENTER);
		final int padding = (int) (SKIP_BUTTON_PADDING * getResources().getDisplayMetrics().density);
		replay.setPadding(padding, padding, padding, padding);
		replay.setBackgroundDrawable(null);
		replay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPlaingIntro();
			}
		});
		
		RelativeLayout.LayoutParams layP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		replay.setLayoutParams(layP);
		
		return replay;
	}
	
	/**
	 * 
	 * @return background image view. 
	 */
	private ImageView getBGImageView() {
		ImageView image = new ImageView(this);
		Drawable bg = ImageRetriever.getLanguageImage(SUNNY_START, AppSettings.instance().getLanguage(), this);
		image.setImageDrawable(bg);
		image.setScaleType(ScaleType.CENTER_CROP);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			result = true;
		}
		return result;
	}
	
	/**
	 * Starts playing sound intro from scratch.
	 */
	protected synchronized void startPlaingIntro() {
		// Cancelling a pending START_INTRO first keeps a replay tap from being followed by a
		// second restart when the delayed message arrives.
		dialogueHandler.removeMessages(START_INTRO);
		
		// The old player is stopped only when it is playing but is always released, so its
		// resources are freed before a new player is requested.
		if (introPlayer != null) {
			if (introPlayer.isPlaying()) {
				introPlayer.stop();
			}
			introPlayer.release();
		}
		introPlayer = SoundManager.instance().playIntro();
		
		// playIntro can return null, in which case nothing plays and introPlayer stays null until
		// the next call.
		if (introPlayer != null) {
			introPlayer.start();
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so the
	 * intro restarts on that thread; any message other than START_INTRO is ignored.
	 */
	private final Handler dialogueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == START_INTRO) {
				startPlaingIntro();
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// intro storytelling will start soon.
		dialogueHandler.sendEmptyMessageDelayed(START_INTRO, SCREEN_DELAY);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		dialogueHandler.removeMessages(START_INTRO);
		if (introPlayer != null) {
			if (introPlayer.isPlaying()) {
				introPlayer.stop();
			}
			introPlayer.release();
			// Clearing the field after release lets a later startPlaingIntro or onPause skip
			// touching an already released player.
			introPlayer = null;
		}
	}
	
	private void openMainScreen() {
		// Removes the pending intro message before leaving so it cannot start sound on a finishing
		// activity.
		dialogueHandler.removeMessages(START_INTRO);
		startHomeScreen();
		this.finish();
	}

	public void startHomeScreen() {
        Intent intent = new Intent(this, ThemeSelector.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a selector already in the task and closes the activities
        // above it instead of stacking a second selector.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // playMainTheme does nothing when the home theme is already current, so coming back from a
        // replayed intro does not restart the music.
        SpellingApplication app = (SpellingApplication) getApplication();
		app.playMainTheme();
        this.finish();
    }


	
}
