/*
 * Shows a bottle filling up for the category named in the launching intent. onCreate draws the
 * bottle at the category's previous progress over a background image and records the category on
 * the application. Each onResume posts ANIMATION_START 500 ms later, which animates the bottle to
 * the current progress. When the Bottle reports that its animation has ended, a drop sound plays
 * and ANIMATION_FINISH is posted 500 ms later. That message opens RainbowActivity for a solved
 * category or else just closes the screen.
 */
package com.ls.smartspeller.en;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ls.components.bottle.Bottle;
import com.ls.components.bottle.BottleAnimationEndListener;
import com.ls.model.Model;
import com.ls.smartspeller.en.SmartSpeller.BROADCAST_CONSTANTS;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.util.ImageRetriever;

import sound.SoundManager;

public class BottleActivity extends SpelingActivity {

	private static int ANIMATION_START = 1196596;
	private static int ANIMATION_FINISH = 1196598;
	private static long ANIMATION_START_DELAY = 500;
	private static long ANIMATION_END_DELAY = 500;

	private Bottle bottle;
	private Drawable bgDrawable;

	private Category currentCategory;

	/**
	 * Both messages run on the thread that created the activity, so bottle is only touched there.
	 */
	private final Handler dialogueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ANIMATION_START) {
				animateProgress();
			}

			if (msg.what == ANIMATION_FINISH) {
				openObjSelector();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		String categoryID = getIntent().getStringExtra(BROADCAST_CONSTANTS.CATEGORY_KEY);

		// loading category
		ResourcesProxy resourcesProxy = Model.instance()
				.getProxy(ResourcesProxy.NAME);
		currentCategory = resourcesProxy.getCategoryById(categoryID);

		((SpellingApplication) getApplication())
				.setCurrentCategory(currentCategory);

		bottle = new Bottle(this, currentCategory.getFillerMaskID(),
				currentCategory.getDropID());

		// creating main layout
		RelativeLayout layout = new RelativeLayout(this);

		// creating bottle cover
		ImageView bgView = new ImageView(this);
		bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bgDrawable = ImageRetriever.getResImage(R.drawable.bottle_back, this);
		bgView.setImageDrawable(bgDrawable);

		// appending bottle cover
		layout.addView(bgView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(bottle, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layout.setBackgroundDrawable(ImageRetriever.getThemeImage(
				Category.BACKGROUND_KEY, currentCategory.getId(), this));

		// Starting from the previous progress means the later animation shows only the gain since
		// then.
		bottle.setProgress(currentCategory.getPreviousProgress());

		bottle.setOnAnimationEndListener(new BottleAnimationEndListener() {

			@Override
			public void onAnimationEnd(Bottle theBottle) {
				SoundManager.instance().playSound(SoundManager.DROP_SOUND);

				dialogueHandler.sendEmptyMessageDelayed(ANIMATION_FINISH,
						ANIMATION_END_DELAY);
			}

		});
		setContentView(layout);
	}

	private void openObjSelector() {
		// Only a solved category moves on to the rainbow; otherwise the user returns to the screen
		// below.
		if (currentCategory.isSolved()) {
			startRainbow();
		} else {
			finish();
		}
	}

	public void onResume() {
		super.onResume();

		// Posted on every resume, not just the first.
		dialogueHandler
				.sendEmptyMessageDelayed(ANIMATION_START, ANIMATION_START_DELAY);
	}

	private void animateProgress() {
		bottle.setAnimatedProgress(currentCategory.getProgress());
		bottle.invalidate();
	}

	public void startRainbow() {
		Intent intent = new Intent(this, RainbowActivity.class);
		// The id goes under the same key that this activity reads in onCreate.
		intent.putExtra(BROADCAST_CONSTANTS.CATEGORY_KEY, currentCategory.getId());

		startActivity(intent);
		finish();
	}

	@Override
	public void finish() {
		// Without these removals, a queued message could still call animateProgress or
		// openObjSelector after the screen is closing.
		dialogueHandler.removeMessages(ANIMATION_FINISH);
		dialogueHandler.removeMessages(ANIMATION_START);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

}
