/*
 * Shows the results screen for one category: a background, a sun image, a rainbow built from the
 * solved categories and a reset button tinted by the category's sequence. onCreate resolves the
 * category from the intent extra through the shared model and builds the layout. onResume
 * schedules the rainbow animation through the handler, and onPause pauses it and drops pending
 * start and close messages. Pressing reset clears the category's progress, rebuilds the rainbow
 * and replays it. When that replay ends, the selector for the category opens two seconds later and
 * this screen closes.
 */
package com.ls.smartspeller.en;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ls.components.rainbow.RainbowAnimationEndListener;
import com.ls.components.rainbow.RainbowView;
import com.ls.inappbilling.ObjectSelectorActivity;
import com.ls.model.Model;
import com.ls.smartspeller.en.SmartSpeller.BROADCAST_CONSTANTS;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.util.ImageRetriever;

import java.util.ArrayList;
import java.util.List;

import sound.SoundManager;

public class RainbowActivity extends SpelingActivity {

	/**
	 * Milliseconds between onResume and the startAnimation call it schedules.
	 */
	private static final long ANIMATION_DELAY = 500;

	/**
	 * Message codes for dialogueHandler; the next two follow on consecutively (1123, 1124, 1125),
	 * so the three codes stay distinct.
	 */
	private static final int CLOSE_SCREEN = 1123;

	private static final int START_ANIMATION = CLOSE_SCREEN + 1;

	private static final int OPEN_SELECTOR = START_ANIMATION + 1;

	/**
	 * Milliseconds between the end of the reset animation and opening the selector.
	 */
	private static final long SCREEN_DELAY = 2000;

	/**
	 * One reset-button image per category sequence; getCleanProgressButton indexes this with
	 * getSequence(), so sequences must fall in 0..6.
	 */
	private static final int[] REFRESH_BUTTONS = {
			R.drawable.reset_button_red, R.drawable.reset_button_orange,
			R.drawable.reset_button_yellow, R.drawable.reset_button_green,
			R.drawable.reset_button_blue, R.drawable.reset_button_darkblue,
			R.drawable.reset_button_violet
	};

	/**
	 * Read by the reset button, the reset action and startObjectSelector, which passes its id on.
	 */
	private Category currentCategory;

	/**
	 * Created with the activity, so it handles messages on that thread's looper; codes not listed
	 * here are ignored.
	 */
	private final Handler dialogueHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CLOSE_SCREEN) {
				finish();
			} else if (msg.what == START_ANIMATION) {
				startAnimation();
			} else if (msg.what == OPEN_SELECTOR) {
				startObjectSelector();
			}
		}

	};

	/**
	 * Set in getRainbowLayout during onCreate; startAnimation and pauseAnimation check it for null
	 * before use.
	 */
	private RainbowView rainbow;

	private ImageView sunny;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		String categoryID = getIntent().getStringExtra(
				BROADCAST_CONSTANTS.CATEGORY_KEY);
		currentCategory = Model.instance().<ResourcesProxy> getProxy(
				ResourcesProxy.NAME).getCategoryById(categoryID);
		RelativeLayout mainLayout = new RelativeLayout(this);
		// Adding order sets drawing order: background at the bottom, then the sun, the rainbow,
		// and the reset button on top.
		mainLayout.addView(getImageView(R.drawable.final_bg));
		sunny = getImageView(R.drawable.sad_sun);
		mainLayout.addView(sunny);
		mainLayout.addView(getRainbowLayout());
		mainLayout.addView(getCleanProgressButton(this));
		setContentView(mainLayout);
	}

	private View getCleanProgressButton(Context theContext) {
		ImageView image = new ImageView(theContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// For example, a category with sequence 3 gets reset_button_green.
		image.setImageResource(REFRESH_BUTTONS[currentCategory.getSequence()]);
		RelativeLayout.LayoutParams layP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		image.setLayoutParams(layP);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClearCategoryProgress();
			}
		});
		return image;
	}

	/**
	 * Sets the sun back to sad and swaps the rainbow's end listener, so this replay schedules
	 * OPEN_SELECTOR instead of running the happy-sun check.
	 */
	protected void doClearCategoryProgress() {
		currentCategory.clearProgress();
		sunny.setImageDrawable(ImageRetriever.getResImage(R.drawable.sad_sun,
				RainbowActivity.this));
		sunny.invalidate();
		// Collected after clearProgress so the rainbow reflects the state after the reset.
		final List<Integer> colors = getColorArray();
		rainbow.setColors(colors);
		rainbow.setAnimationEndListener(new RainbowAnimationEndListener() {

			@Override
			public void onAnimationEnd(RainbowView theRainbowView) {
				dialogueHandler.sendEmptyMessageDelayed(OPEN_SELECTOR,
						SCREEN_DELAY);
				SoundManager.instance().playSound(SoundManager.FINISH_SOUND);
			}

		});
		rainbow.startAction();
	}

	private ImageView getImageView(int bgId) {
		ImageView image = new ImageView(this);
		image.setImageDrawable(ImageRetriever.getResImage(bgId, this));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return image;
	}

	/**
	 * Returns the sequence numbers of solved categories in proxy order, not color values; the list
	 * is empty when none are solved.
	 */
	private List<Integer> getColorArray() {
		ArrayList<Integer> colors = new ArrayList<Integer>();
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		List<Category> categories = proxy.getCategories();
		for (Category category : categories) {
			if (category.isSolved()) {
				colors.add(category.getSequence());
			}
		}
		return colors;
	}

	private LinearLayout getRainbowLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layP.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.setLayoutParams(layP);
		// Captured by the listener below, so the end check compares the count taken when the
		// layout was built.
		final List<Integer> colors = getColorArray();
		rainbow = new RainbowView(this, colors);
		rainbow.setAnimationEndListener(new RainbowAnimationEndListener() {

			@Override
			public void onAnimationEnd(RainbowView theRainbowView) {
				ResourcesProxy proxy = Model.instance().getProxy(
						ResourcesProxy.NAME);
				List<Category> categories = proxy.getCategories();
				// Happy sun only when every category was solved: 7 of 7 switches it, 6 of 7 leaves
				// the sad sun.
				if (colors.size() == categories.size()) {
					sunny.setImageDrawable(ImageRetriever.getResImage(
							R.drawable.happy_sun, RainbowActivity.this));
					sunny.invalidate();
				}
				SoundManager.instance().playSound(SoundManager.FINISH_SOUND);
			}

		});
		layout.addView(rainbow, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		return layout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press closes the screen; other keys return false and are not consumed
		// here.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			result = true;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the animation starts again after the screen returns to the
		// front.
		dialogueHandler.sendEmptyMessageDelayed(START_ANIMATION,
				ANIMATION_DELAY);
	}

	@Override
	public void onPause() {
		pauseAnimation();
		dialogueHandler.removeMessages(CLOSE_SCREEN);
		dialogueHandler.removeMessages(START_ANIMATION);
		super.onPause();
	}

	private void startAnimation() {
		if (rainbow != null) {
			rainbow.startAction();
		}
	}

	private void pauseAnimation() {
		if (rainbow != null) {
			rainbow.pauseAction();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {
		dialogueHandler.removeMessages(OPEN_SELECTOR);
		super.onDestroy();
	}

	/**
	 * Sends the category id under the same key this screen read it from, then finishes so this
	 * screen leaves the back stack.
	 */
	public void startObjectSelector() {
		Intent intent = new Intent(this, ObjectSelectorActivity.class);
		intent.putExtra(BROADCAST_CONSTANTS.CATEGORY_KEY,
				currentCategory.getId());
		startActivity(intent);
		finish();
	}
}
