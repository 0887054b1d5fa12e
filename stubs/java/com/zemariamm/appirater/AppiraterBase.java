/*
 * Stand-in for the Appirater rate prompt library (com.zemariamm.appirater), which no registry serves.
 * It counts the launches of the screen that checks it and, after a few, asks the player to rate the
 * app with the app's appirate_utils_message_* strings. Rate opens the market page of the package,
 * later starts the count again, no stops asking.
 */
package com.zemariamm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppiraterBase {

	static final String PREFERENCES = "appirater";
	static final String LAUNCHES = "launches";
	static final String DONT_ASK = "dont_ask";
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public void checkAppirater(final Context theContext) {
		final SharedPreferences prefs = theContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_ASK, false)) {
			return;
		}
		int launches = prefs.getInt(LAUNCHES, 0) + 1;
		prefs.edit().putInt(LAUNCHES, launches).commit();
		if (launches >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(theContext, prefs);
		}
	}

	private void showRateDialog(final Context theContext, final SharedPreferences thePrefs) {
		String appName = theContext.getApplicationInfo().loadLabel(theContext.getPackageManager()).toString();
		String message = getString(theContext, "appirate_utils_message_before_appname") + appName
				+ getString(theContext, "appirate_utils_message_after_appname");
		new AlertDialog.Builder(theContext)
				.setTitle(appName)
				.setMessage(message)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface theDialog, int theWhich) {
						thePrefs.edit().putBoolean(DONT_ASK, true).commit();
						theContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + theContext.getPackageName())));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface theDialog, int theWhich) {
						thePrefs.edit().putInt(LAUNCHES, 0).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface theDialog, int theWhich) {
						thePrefs.edit().putBoolean(DONT_ASK, true).commit();
					}
				})
				.show();
	}

	private static String getString(Context theContext, String theName) {
		return theContext.getString(theContext.getResources().getIdentifier(theName, "string",
				theContext.getPackageName()));
	}
}
