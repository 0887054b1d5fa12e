/*
 * Stand-in for the Flurry analytics service (com.flurry.android.FlurryAgent).
 * No served version has onStartSession(Context, String), so the game's calls land here:
 * sessions and events are written to the log instead of being sent to the service.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context theContext, String theApiKey) {
		Log.i(TAG, "session started: " + theContext.getClass().getSimpleName() + " key=" + theApiKey);
	}

	public static void onEndSession(Context theContext) {
		Log.i(TAG, "session ended: " + theContext.getClass().getSimpleName());
	}

	public static void logEvent(String theEvent) {
		Log.i(TAG, "event: " + theEvent);
	}

	public static void logEvent(String theEvent, Map<String, String> theParameters) {
		Log.i(TAG, "event: " + theEvent + " " + theParameters);
	}

	public static void logEvent(String theEvent, Map<String, String> theParameters, boolean theTimed) {
		Log.i(TAG, (theTimed ? "timed event started: " : "event: ") + theEvent + " " + theParameters);
	}

	public static void endTimedEvent(String theEvent) {
		Log.i(TAG, "timed event ended: " + theEvent);
	}
}
