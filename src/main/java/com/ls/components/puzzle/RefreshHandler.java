/*
 * Throttles invalidation of one view to at most once per 100 ms, merging bursts of requests into
 * one. The first request refreshes at once, because lastRefrechTime starts at 0.
 */
package com.ls.components.puzzle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class RefreshHandler extends Handler{

	View viewToRefresh;
	
	private static final int MIN_REFRESH_TIME_INTHERVAL = 100;
	long lastRefrechTime;

	public RefreshHandler(View theView) {
		viewToRefresh = theView;
	}

	@Override
	public void handleMessage(Message msg) {

		// Drops queued duplicates, so many requests lead to a single refresh.
		removeMessages(msg.what);
		final long timeDelta = System.currentTimeMillis() - lastRefrechTime;
		// Example: a refresh 40 ms ago re-posts the message with a 60 ms delay.
		if (timeDelta > MIN_REFRESH_TIME_INTHERVAL){
			performRefresh();
		}else {
			// wait until the minimal interval since the last refresh has passed
			sendMessageDelayed(obtainMessage(0), MIN_REFRESH_TIME_INTHERVAL - timeDelta);
		}
	}

	private void performRefresh() {
		viewToRefresh.invalidate();
		lastRefrechTime = System.currentTimeMillis();
	}
	
	public void sendRefreshRequest(){
		sendEmptyMessage(0);
	}
}
