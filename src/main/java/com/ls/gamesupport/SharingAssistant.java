package com.ls.gamesupport;

import android.content.Context;
import android.content.Intent;

/**
 * This class make ivent sharing easier.
 */
public class SharingAssistant {
	/**
	 * This method process sharing of messages using resource texts.
	 * 
	 * @param theContext
	 *            current context.
	 * @param theTitleResource
	 *            The title of the message
	 * @param theMessageResource
	 *            The message done just from given text block
	 */
	public static void doShareMessage(Context theContext, int theTitleResource, int theMessageResource) {
		CharSequence message = theContext.getText(theMessageResource);
		CharSequence title = theContext.getText(theTitleResource);
		doShareMessage(theContext, title, message);
	}

	public static void doShareMessage(Context theContext, CharSequence theTitle, CharSequence theMessage) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// toString drops any styling the resource text carries; a null title throws here.
		sharingIntent.putExtra(Intent.EXTRA_TITLE, theTitle.toString());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, theMessage.toString());
		// The title doubles as subject, so targets that read only the subject still get it.
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, theTitle.toString());
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser is the intent actually started, so it needs NEW_TASK too when theContext is
		// not an Activity.
		theContext.startActivity(Intent.createChooser(sharingIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
