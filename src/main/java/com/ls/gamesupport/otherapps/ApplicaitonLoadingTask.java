/*
 * Fetches the studio's app list as XML over HTTP on a background thread and returns it as
 * ApplicationVO objects. The constructor builds the request URL once from the server base, the
 * package name, the device language and a market key. doInBackground streams that URL through a
 * namespace-aware SAX reader into an ApplicationsHandler and returns that handler's list.
 */
package com.ls.gamesupport.otherapps;

import android.content.Context;
import android.os.AsyncTask;

import com.ls.gamesupport.ApplicationData;
import com.ls.gamesupport.promotion.PromotionLoadingTask;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Loads the list of the studio's apps from the promotion server.
 */
public class ApplicaitonLoadingTask extends AsyncTask<Void, Void, List<ApplicationVO>> {
	private static final String URLBASE = "/applications.php";

	private final String applicationsURL;

	public ApplicaitonLoadingTask(Context theContext) {
		applicationsURL = PromotionLoadingTask.getServerURL() + URLBASE + "?package=" + theContext.getPackageName() + "&locale="
				+ Locale.getDefault().getLanguage() + "&market=" + ApplicationData.getMarket().requestMarketKey;
	}

	/**
	 * @return the apps, or an empty list when the server can't be had
	 */
	@Override
	protected List<ApplicationVO> doInBackground(Void... params) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xmlReader = spf.newSAXParser().getXMLReader();
			ApplicationsHandler handler = new ApplicationsHandler();
			xmlReader.setContentHandler(handler);
			InputStream is = new URL(applicationsURL).openStream();
			try {
				xmlReader.parse(new InputSource(is));
			} finally {
				// The stream is closed even when parsing throws.
				is.close();
			}
			return handler.getApplicaitons();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when a step above threw, so the caller gets an empty list instead of null.
		return new LinkedList<ApplicationVO>();
	}
}
