/*
 * Click handler that guards an action behind a quick double click: a second click within one
 * second runs onUnlocked, while a lone click shows a centered child-lock toast, at most once every
 * 2.5 seconds.
 */
package com.ls.gamesupport;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ls.smartspeller.en.R;

/**
 * This class works as full version child locker.
 */
public abstract class ChildLockListener implements View.OnClickListener {
	private static final int TIMEOUT_INTERVALL = 1000;
	/** How often user should have a toast message inside child lock mode. Interval is in miliseconds unit. **/
	private static final int MESSAGE_DISPALYING_LOCK_INTERVALL = 2500;
	private long lastPurchaseClick;
	private long lastMessageDispalyed;

	@Override
	public void onClick(View theV) {
		long currentTime = System.currentTimeMillis();
		// Both timestamps start at 0, so the first click always takes the lock branch.
		if (currentTime - lastPurchaseClick < TIMEOUT_INTERVALL) {
			onUnlocked(theV);
			// Resetting to 0 makes a third quick click begin a new pair instead of unlocking
			// again.
			lastPurchaseClick = 0;
		} else {
			if (currentTime - lastMessageDispalyed > MESSAGE_DISPALYING_LOCK_INTERVALL) {
				onNotifyChildLock(theV);
				lastMessageDispalyed = currentTime;
			}
			lastPurchaseClick = currentTime;
		}
	}

	public void onNotifyChildLock(View theV) {
		doNotifyChildLock(theV);
	}

	protected void doNotifyChildLock(View theV) {
		Context context = theV.getContext();
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(LayoutInflater.from(context).inflate(R.layout.child_lock_dialog, null));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public abstract void onUnlocked(View theView);
}
