/*
 * Stand-in for the store's in-app billing service. The store is not rebuilt: this one sells nothing.
 * Every item answers unpaid unless a test's own call has marked it owned. Answers reach the
 * listener on the main thread after the call returns, as a store's do.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class BillingStore {

	/** Receives the store's answer about an item. */
	public interface Listener {
		void onPurchaseStateAnswered(String theItemId, boolean theOwned);
	}

	private static final Set<String> OWNED_ITEMS = new HashSet<String>();

	private BillingStore() {
	}

	/** For tests only: marks the item as owned, or not, on this device. */
	public static synchronized void setOwned(String theItemId, boolean theOwned) {
		if (theOwned) {
			OWNED_ITEMS.add(theItemId);
		} else {
			OWNED_ITEMS.remove(theItemId);
		}
	}

	/** Asks whether the item is owned. */
	public static void restoreTransactions(String theItemId, Listener theListener) {
		answer(theItemId, theListener);
	}

	/** Asks to buy the item: nothing is sold, the answer says whether it is owned. */
	public static void requestPurchase(String theItemId, Listener theListener) {
		answer(theItemId, theListener);
	}

	private static void answer(final String theItemId, final Listener theListener) {
		final boolean owned;
		synchronized (BillingStore.class) {
			owned = OWNED_ITEMS.contains(theItemId);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				theListener.onPurchaseStateAnswered(theItemId, owned);
			}
		});
	}
}
