/*
 * Builds store links by appending a package name to a URL prefix of the market chosen in
 * ApplicationData, and opens such a link with a VIEW intent.
 */
package com.ls.gamesupport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * This class provides abilities to properly choose links addresses depending on markets where application is placed.
 */

public class MarketLinksAssistant {

	public static final String getMarketURL(Context theContext) {
		return getMarketURLForPackage(theContext.getPackageName());
	}

	public static final String getMarketURLForPackage(String thePackage) {
		return ApplicationData.getMarket().marketURL + thePackage;
	}

	public static final String getHTTPMarketURL(Context theContext) {
		return getHTTPMarketURLForPackage(theContext.getPackageName());
	}

	public static final String getHTTPMarketURLForPackage(String thePackage) {
		return ApplicationData.getMarket().httpMarketURL + thePackage;
	}

	public static final void launchMarket(String theURL, Context theContext) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(theURL));
		// NEW_TASK lets startActivity work from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		theContext.startActivity(intent);
	}
}
