/*
 * Fetches the current promotion off the main thread. doInBackground builds a query URL from the
 * package name, locale language and market key, and parses the XML response into a PromotionVO. It
 * then downloads the picture into a Drawable. Failures are printed, so onPostExecute may receive
 * null or a promotion without an image.
 */
package com.ls.gamesupport.promotion;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.ls.gamesupport.ApplicationData;
import com.ls.util.DrawableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PromotionLoadingTask extends AsyncTask<Void, Void, PromotionVO> {
	private static final String PACKAGE_KEY = "package";
	private static final String MARKET_KEY = "market";
	private static final String LOCALE_KEY = "locale";
	private static final String URLBASE = "/promotion.php";
	private static final int SCREENLAYOUT_SIZE_XLARGE = 0x00000004;
	private static final int XLARGE_IMAGES_DENSITY = 180;
	private static final int HDPI_IMAGES_DENSITY = 240;


    private String packageAname;
    private String localeCode;



    /**
     * Package and language are read here, on the thread that creates the task, not later in
     * doInBackground.
     */
    public PromotionLoadingTask(Context theContext) {
    	packageAname = theContext.getPackageName();
    	Locale localeInfo = Locale.getDefault();
    	localeCode = localeInfo.getLanguage();
	}

	@Override
	protected PromotionVO doInBackground(Void... params) {
		PromotionVO promotion = loadPromotionFromUrl(getPromotionURL());
		initPicture(promotion);
		return promotion;
	}

	/**
	 * The result has the form server +
	 * "/promotion.php?package=<package>&locale=<language>&market=<market key>", with each value
	 * appended as it is.
	 */
	private String getPromotionURL() {
		StringBuilder promotionURL = new StringBuilder();
		promotionURL.append(getServerURL()).append(URLBASE);
		promotionURL.append("?");
		promotionURL.append(PACKAGE_KEY);
		promotionURL.append("=");
		promotionURL.append(packageAname);
		promotionURL.append("&");
		promotionURL.append(LOCALE_KEY);
		promotionURL.append("=");
		promotionURL.append(localeCode);
		promotionURL.append("&");
		promotionURL.append(MARKET_KEY);
		promotionURL.append("=");
		promotionURL.append(ApplicationData.getMarket().requestMarketKey);
		return promotionURL.toString();
	}

	/**
	 * @return the promotion server: the system property promo.server, or the studio's server
	 */
	public static String getServerURL() {
		return System.getProperty("promo.server", "https://promo-server.example");
	}

	private static PromotionVO loadPromotionFromUrl(String theURL) {
		InputStream is = null;
		try {
			URL url = new URL(theURL);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();

			// PromotionHandler collects the promotion while the SAX reader streams the response,
			// and its result is read only after parse returns.
			PromotionHandler handler = new PromotionHandler();

			xmlReader.setContentHandler(handler);
			is = url.openStream();
			xmlReader.parse(new InputSource(is));
			return handler.getPromotion();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the connection stream whether parsing succeeded or threw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after one of the caught exceptions.
		return null;
	}

	@SuppressWarnings("deprecation")
	private static void initPicture(PromotionVO thePromotion) {
		if (thePromotion != null) {
			InputStream is = null;
			final String promoPictureURLString = thePromotion.getImageURL();
			TypedValue value = new TypedValue();

			// The masked screen-size bits are compared to the local XLARGE constant. The density
			// on the TypedValue tells the drawable loader what density the downloaded image is
			// made for, so it is scaled to the screen.
			if ((Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == SCREENLAYOUT_SIZE_XLARGE) {
				value.density = XLARGE_IMAGES_DENSITY;
			} else {
				value.density = HDPI_IMAGES_DENSITY;
			}

			// A null or empty image URL leaves the promotion without an image, and a failed
			// download does the same.
			if (promoPictureURLString != null && ! promoPictureURLString.equals("")) {
				try {
					URL imageURL;
					imageURL = new URL(promoPictureURLString);
					is = imageURL.openStream();
					final Drawable picture = DrawableUtil.createFromResourceStream(Resources.getSystem(), value, is, "promo image");
					thePromotion.setImage(picture);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}


}
