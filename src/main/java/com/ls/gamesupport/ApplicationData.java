package com.ls.gamesupport;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * This class contains general application data.
 */
public class ApplicationData {
	/**
	 * Fixed at build time; GOOGLE has fullVersion false, so the full state comes from the stored
	 * preference.
	 */
	private static final Market CURRENT_MARKET = Market.GOOGLE;

	/**
	 * This flag is used in Android as shared preference. It indicates if application is full version.
	 */
	public final static String FULL_APPLICATION_FLAG = "isFullVersion";
	/**
	 * This constant defines full app market item id.
	 */
	public final static String FULL_APP_MARKET_ITEM = "com.ls.game.full_version";

	public static final Market getMarket() {
		return CURRENT_MARKET;
	}

	/**
	 * This method indicate application market version.
	 * 
	 * @param theContext
	 *            current application context.
	 * @return true if the application is a full version
	 */
	public static final boolean isFullVersion(Context theContext) {
		// A market shipped as full version skips the preference; otherwise an unset preference
		// reads as not full.
		return getMarket().fullVersion ? true : PreferenceManager.getDefaultSharedPreferences(
				theContext.getApplicationContext()).getBoolean(ApplicationData.FULL_APPLICATION_FLAG, false);
	}

	public static final void setFullVersion(Context theContext, boolean theFull) {
		// commit writes synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(theContext.getApplicationContext()).edit()
				.putBoolean(ApplicationData.FULL_APPLICATION_FLAG, theFull).commit();
	}

	public static final String getAndroidMarketItemId(Context theContest) {
		return FULL_APP_MARKET_ITEM;
	}
}
