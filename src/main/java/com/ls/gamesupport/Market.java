package com.ls.gamesupport;

/**
 * This enumerate defines supported markets
 */
public enum Market {
	/**
	 * Arguments: full version, promotion, openApplicationLinks, http URL prefix, market URL
	 * prefix, request key. The package name is appended directly to both URL prefixes, so each
	 * ends in its query key. AMAZON uses its http prefix for both URLs.
	 */
	GOOGLE(false, true, true, "http://market.android.com/details?id=", "market://details?id=", "android"), AMAZON(
			true, true, true, "http://www.amazon.com/gp/mas/dl/android?p=",
			"http://www.amazon.com/gp/mas/dl/android?p=", "amazon"),
	/**
	 * Same URLs as GOOGLE, but shipped as full version with promotion and openApplicationLinks
	 * off.
	 */
	TURBOSHOP(true, false, false, "http://market.android.com/details?id=", "market://details?id=", "android"),
	TURBOSHOP2(true, true, true, "http://market.android.com/details?id=", "market://details?id=", "android");

	/** indicates if current version is shipped as full version **/
	public final boolean fullVersion;
	/**
	 * indicates if some promotion adds should be displayed in application
	 **/
	public final boolean usePromotion;
	public final boolean openApplicationLinks;
	/**
	 * URL for application links on given market, the problem is that in some markets there is not possible to use intents,
	 * so we need to assign custom schema to the market.
	 **/
	public final String httpMarketURL;
	/** If given market can use normal android market intent then we will place here custom protocol **/
	public final String marketURL;
	/**
	 * If given market need custom key for accessing apps on market then this is it otherwise this will indicate operate
	 * system name
	 **/
	public final String requestMarketKey;

	private Market(boolean theFullVersion, boolean theUsePromotion, boolean theOpenApplicationLinks,
			String theHttpMarketURL, String theMarketURL, String theREquestMarketKey) {
		fullVersion = theFullVersion;
		usePromotion = theUsePromotion;
		openApplicationLinks = theOpenApplicationLinks;
		httpMarketURL = theHttpMarketURL;
		marketURL = theMarketURL;
		requestMarketKey = theREquestMarketKey;
	}
}
