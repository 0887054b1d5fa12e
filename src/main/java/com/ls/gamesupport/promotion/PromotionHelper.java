/*
 * Keeps the promotion to show and decides when the dialog appears. initPromotion loads a promotion
 * in the background and stores it in a static field if its message is valid. Each displayPromotion
 * or getPromotionIntent call checks a launch counter and the last shown id, both kept in private
 * shared preferences. It then either returns an intent for PromotionDialog or bumps the counter.
 * The dialog reads the promotion and style back through the static getters.
 */
package com.ls.gamesupport.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceActivity;

public class PromotionHelper {
	/**
	 * Shared across the process; it stays null until a valid promotion loads, and a later null or
	 * invalid result keeps the previous one.
	 */
	private static PromotionVO promotion;
	private static PromotionStyle promotionStyle;
	private static final String PROMOTION_PREFERENCES = "promotion_prefs";
	private static final String LAST_PROMOTION_ID = "promotion_id_key";
	private static final String LAUNCH_COUNTER = "promotion_launch_counter";
	private static final int FIRST_PROMOTION_DISPLAYING_COUNT = 5;
	
	public final static void initPromotion(Context theContext) {
		// onPostExecute runs on the main thread after doInBackground, so the static field is
		// written from there.
		PromotionLoadingTask loader = new PromotionLoadingTask(theContext) {
			@Override
			protected void onPostExecute(PromotionVO result) {
				PromotionHelper.applyPromotion(result, theContext);
				super.onPostExecute(result);
			}
		};
		loader.execute();
	}

	protected static void applyPromotion(PromotionVO thePromotion, Context theContext) {
		if (thePromotion != null && thePromotion.isMessageValid()) {
			promotion = thePromotion;
		}
	}
	
	protected static PromotionVO getPromotion() {
		return promotion;
	}
	
	protected static void setLastDispalyedPromotionId(Context theContext, String theId) {
        SharedPreferences preferences = theContext.getSharedPreferences(PromotionHelper.PROMOTION_PREFERENCES, PreferenceActivity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(PromotionHelper.LAST_PROMOTION_ID, theId);
        editor.commit();
	}
	
	protected static String getLastDisplayedPromotionId(Context theContext) {
		return theContext.getSharedPreferences(PromotionHelper.PROMOTION_PREFERENCES, PreferenceActivity.MODE_PRIVATE).getString(PromotionHelper.LAST_PROMOTION_ID, null);
	}
	
	protected static void increaseLastDispalyedPromotionCounter(Context theContext) {
		SharedPreferences preferences = theContext.getSharedPreferences(PROMOTION_PREFERENCES, PreferenceActivity.MODE_PRIVATE);
		int promotionDispCounter = preferences.getInt(LAUNCH_COUNTER, 0);
		promotionDispCounter += 1;
        Editor editor = preferences.edit();
        editor.putInt(LAUNCH_COUNTER, promotionDispCounter);
        editor.commit();
	}
	
	protected static void resetLastDispalyedPromotionConuter(Context theContext) {
		SharedPreferences preferences = theContext.getSharedPreferences(PROMOTION_PREFERENCES, PreferenceActivity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(LAUNCH_COUNTER, 0);
        editor.commit();
	}
	
	protected static int getLastDisplayedPromotionCounter(Context theContext) {
		return theContext.getSharedPreferences(PROMOTION_PREFERENCES, PreferenceActivity.MODE_PRIVATE).getInt(LAUNCH_COUNTER, 0);
	}
	
	/**
	 * Returns true when the promotion should be held back. An id that differs from the stored one
	 * waits for FIRST_PROMOTION_DISPLAYING_COUNT; a repeat waits for its own displaying value.
	 * Example: a new id with counter 4 is held back and the counter becomes 5, so the next call
	 * shows it.
	 */
	private static boolean vasRecentlyDisplayed(PromotionVO thePromotion, Context theContext) {
		boolean toShow = true;
		String lastPromoiton = getLastDisplayedPromotionId(theContext);
		boolean isFirstPromoiton = (lastPromoiton == null || !lastPromoiton.equals(thePromotion.getId()));
		int promotionDispCounter = getLastDisplayedPromotionCounter(theContext);
		
		if (isFirstPromoiton) {
			toShow = promotionDispCounter >= FIRST_PROMOTION_DISPLAYING_COUNT;
		} else {
			toShow = promotionDispCounter >= thePromotion.getDisplayingValue();
		}
		return !toShow;
	}
	
	public static Intent getPromotionIntent(Context theContext, PromotionStyle style) {
		Intent intent = null;
		// Stored even when no intent is returned, so the dialog uses the style from the most
		// recent call.
		PromotionHelper.promotionStyle = style;
		if (promotion != null && !vasRecentlyDisplayed(promotion, theContext)) {
			intent = new Intent (theContext, PromotionDialog.class);
			
			// Showing records the id and resets the counter to 0. With a displaying value of 3,
			// counters 0, 1 and 2 are held back and the fourth call shows the same promotion
			// again.
			setLastDispalyedPromotionId(theContext, promotion.getId());
			resetLastDispalyedPromotionConuter(theContext);
		} else {
			// Calls made before any promotion has loaded also count, so a first promotion can
			// appear on its first check.
			increaseLastDispalyedPromotionCounter(theContext);
		}
		return intent;
	}
	
	
	public static void displayPromotion(Context theContext, PromotionStyle style) {
		Intent intent = getPromotionIntent(theContext, style);
		if (intent != null) {
			theContext.startActivity(intent);
		}
	}

	/**
	 * Falls back to a default style when getPromotionIntent has not supplied one.
	 */
	protected static PromotionStyle getPromoitonStyle() {
		if (promotionStyle == null) {
			promotionStyle = new PromotionStyle();
		}
		return promotionStyle;
	}
}
