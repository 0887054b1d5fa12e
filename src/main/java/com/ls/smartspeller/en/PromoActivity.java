/*
 * Shows a full-screen promo page: a centred vertical column holding a logo, a tappable link image
 * and an about image. Each image's height is a fraction of the display height. Tapping the link
 * image hands a web address to any app that handles ACTION_VIEW. The back key closes the screen.
 */
package com.ls.smartspeller.en;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ls.util.ImageRetriever;

public class PromoActivity extends SpelingActivity {

	/**
	 * Fractions of the display height in pixels. For example, on a 1920 px tall screen the logo
	 * gets 998 px and the link and about images get 153 px each.
	 */
	private static final float LOGO_HEIGHT_PERCENT = 0.52f;
	private static final float URL_HEIGHT_PERCENT = 0.08f;
	private static final float ABOUT_HEIGHT_PERCENT = 0.08f;
	/**
	 * Bottom margin under the logo and the link, for example 1920 × 0.045 = 86 px; the about image
	 * gets no margin.
	 */
	private static final float MARGIN_PERCENT = 0.045f;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		LinearLayout layout = new LinearLayout(this);

		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundDrawable(ImageRetriever.getResImage(
				R.drawable.smart_speller_background, this));
		layout.addView(getMainContainer());
		setContentView(layout);
	}

	private LinearLayout getMainContainer() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		root.setGravity(Gravity.CENTER);
		root.addView(getScaledImageView(R.drawable.logo, LOGO_HEIGHT_PERCENT,
				MARGIN_PERCENT));

		ImageView url = getScaledImageView(R.drawable.link, URL_HEIGHT_PERCENT,
				MARGIN_PERCENT);
		url.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openURL = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.spelling-studio.example"));
				startActivity(openURL);
			}

		});
		root.addView(url);

		ImageView about = getScaledImageView(R.drawable.about,
				ABOUT_HEIGHT_PERCENT, 0);
		root.addView(about);

		return root;
	}

	/**
	 * Width fills the parent and FIT_CENTER keeps the drawable's aspect ratio inside the computed
	 * height.
	 */
	private ImageView getScaledImageView(int theDrawId, float heightPercent,
			float marginpercent) {
		ImageView view = new ImageView(this);
		view.setImageDrawable(ImageRetriever.getResImage(theDrawId, this));
		view.setPadding(0, 0, 0, 0);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The int cast truncates, dropping fractional pixels.
		int height = (int) (getResources().getDisplayMetrics().heightPixels * heightPercent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		params.setMargins(0, 0, 0, (int) (getResources().getDisplayMetrics().heightPixels * marginpercent));
		view.setLayoutParams(params);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key press is handled; every other key returns false without going to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishSelf();
			return true;
		}
		return false;
	}

	private void finishSelf() {
		finish();
	}

}
