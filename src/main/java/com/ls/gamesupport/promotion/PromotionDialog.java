/*
 * Shows the promotion held by PromotionHelper as a title-less activity. onCreate reads the shared
 * promotion and style, tints the buttons and panel, then fills in the message, background image
 * and button actions. The positive button opens the promotion's URL and the negative one closes
 * the activity. Flurry hears about the lifecycle: a session spans onStart to onStop, and onResume
 * logs each display. onPause logs a skip or a close unless the URL was opened.
 */
package com.ls.gamesupport.promotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ls.smartspeller.en.R;
import com.ls.util.DataRetriever;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PromotionDialog extends Activity {

	/**
	 * Reference to PromotionHelper's promotion, taken once in onCreate, so a later replacement in
	 * the helper does not change this dialog.
	 */
	private PromotionVO promotion;
	/**
	 * Set only after the browser activity has started without throwing; onPause reads it so an
	 * opened promotion is not also logged as skipped.
	 */
	private boolean promoitonViewed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.promotion_dialog);
		
		promoitonViewed = false;
		promotion = PromotionHelper.getPromotion();
		
		if (promotion != null) {
			applyStyleParameters();
			applyPromotion(promotion);
		} else {
			// With nothing to show, the activity closes at once without touching the views.
			finish();
		}
	}

	private void applyPromotion(PromotionVO thePromotion) {
		applyPromotionToPositiveButton(thePromotion);
		applyPromotionToNegativeButton(thePromotion);
		applyPromotionToMainLayout(thePromotion);
		applyPromotionToTextView(thePromotion);
	}
	
	private void applyPromotionToTextView(PromotionVO thePromotion) {
		TextView view = (TextView) findViewById(R.id.message_text_view);
		String promotionMessage = thePromotion.getMessage();
		// The message is parsed as HTML; with no message the text view is removed from the layout
		// rather than shown empty.
		if (promotionMessage != null) {
			CharSequence promoitonStyledMessage = Html.fromHtml(promotionMessage);
			view.setText(promoitonStyledMessage);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private void applyPromotionToMainLayout(PromotionVO thePromotion) {
		findViewById(R.id.main_layout).setBackgroundDrawable(thePromotion.getImage());
	}

	private void applyPromotionToPositiveButton(PromotionVO thePromotion) {
		Button positiveButton = (Button)findViewById(R.id.positive_button);
		final String promoitonURL = thePromotion.getUrl();
		if (promoitonURL != null) {
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doOpenURL(promoitonURL);
				}
			});
			positiveButton.setText(thePromotion.getPositiveButton());
		} else {
			// Without a URL there is nothing to open, so the button is hidden; onPause then logs
			// CLOSING_DIALOG instead of SKIPPING_PROMOTION.
			positiveButton.setVisibility(View.GONE);
		}
	}
	
	private void applyPromotionToNegativeButton(PromotionVO thePromotion) {
		Button negativeButton = (Button)findViewById(R.id.negative_button);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();				
			}
		});
		negativeButton.setText(thePromotion.getNegativeButton());
	}

	protected void doOpenURL(String theURL) {
		try {
			Intent browserIntent = 
					new Intent(Intent.ACTION_VIEW,
							Uri.parse(theURL));
			startActivity(browserIntent);
			// Reached only if startActivity did not throw; on an exception a toast appears, the
			// flag stays false and onPause logs a skip.
			promoitonViewed = true;
			FlurryAgent.logEvent(Promotion.Flurry.VIEWING_PROMOTION, getFlurryInfo(promotion));
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.cant_show_promotion, 
					Toast.LENGTH_LONG).show();
		}
		// Runs after both success and failure, so the dialog always closes here.
		finish();
	}
	
	@Override
	protected void onPause() {
		// Example: the user opens the link, the flag is true and nothing is logged here. The user
		// presses the negative button while a URL exists, so SKIPPING_PROMOTION is logged.
		if (!promoitonViewed) {
			if (promotion.getUrl() != null) {
				FlurryAgent.logEvent(Promotion.Flurry.SKIPPING_PROMOTION, getFlurryInfo(promotion));
			} else {
				FlurryAgent.logEvent(Promotion.Flurry.CLOSING_DIALOG, getFlurryInfo(promotion));
			}
		}
		super.onPause();
	}

	
	
	@SuppressWarnings("deprecation")
	private void applyStyleParameters() {
		PromotionStyle style = PromotionHelper.getPromoitonStyle();
		applyStyleToPositiveButton(style);
		applyStyleToNegativeButton(style);
		applyStyleButtonPanel(style);
	}
	
	private void applyStyleToPositiveButton(PromotionStyle style) {
		Button button = (Button)findViewById(R.id.positive_button);
		button.setTextColor(style.getPositiveButtonTextColor());
		Drawable bg = button.getBackground();
		if (bg != null) {
			// MULTIPLY tints the button's existing background with the style color instead of
			// replacing it.
			bg.setColorFilter(style.getPositioveButtonBGColor(), 
					PorterDuff.Mode.MULTIPLY);
		}		
	}
	
	private void applyStyleToNegativeButton(PromotionStyle style) {
		Button button = (Button)findViewById(R.id.negative_button);
		button.setTextColor(style.getNegativeButtonTextColor());
		Drawable bg = button.getBackground();		
		if (bg != null) {
			bg.setColorFilter(style.getNegativeButtonBGColor(), 
					PorterDuff.Mode.MULTIPLY);
		}
	}
	
	private void applyStyleButtonPanel(PromotionStyle style) {
		View panel = findViewById(R.id.button_panel);
		
		Drawable bg = panel.getBackground();		
		if (bg != null) {
			bg.setColorFilter(style.getButtonBGColor(), 
					PorterDuff.Mode.MULTIPLY);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.logEvent(Promotion.Flurry.DISPLAYING_PROMOTION, getFlurryInfo(promotion));
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, getString(R.string.flurry_promotion_key));
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}

	/**
	 * Builds the parameters sent with every event. It holds the package, the promotion id, and the
	 * default locale's language and country. It also holds the device resolution, manufacturer,
	 * model and OS version from DataRetriever.
	 */
	private Map<String, String> getFlurryInfo(PromotionVO thePromotion) {
		Map<String, String> promotionData = new HashMap<String, String>();
		promotionData.put(Promotion.Flurry.APPLICATION_PACKAGE, getPackageName());
		promotionData.put(Promotion.Flurry.PROMOTION_ID, thePromotion.getId());
		Locale locale = Locale.getDefault();
		promotionData.put(Promotion.Flurry.LANGUAGE_ID, locale.getLanguage());
		promotionData.put(Promotion.Flurry.COUNTRY_ID, locale.getCountry());
		DataRetriever retriever = new DataRetriever(this);
		promotionData.put(Promotion.Flurry.DISPLAY_RESOLUTION_ID, retriever.getResolution());
		promotionData.put(Promotion.Flurry.MANUFACTURER_ID, retriever.getManufacturer());
		promotionData.put(Promotion.Flurry.MODEL_ID, retriever.getModel());
		promotionData.put(Promotion.Flurry.OS_KEY, retriever.getOsVersionCode());
		return promotionData;
	}
}
