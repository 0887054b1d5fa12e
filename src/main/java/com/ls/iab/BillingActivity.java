package com.ls.iab;

import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.billing.BillingStore;
import com.ls.gamesupport.ApplicationData;
import com.ls.smartspeller.en.R;
import com.ls.smartspeller.en.SmartSpeller;
import com.ls.smartspeller.en.SpelingActivity;

/**
 * Screen that knows the purchase state of the full version: it restores the state from the store
 * when it is created and can ask the store to buy the full version.
 */
public abstract class BillingActivity extends SpelingActivity {

	private final BillingStore.Listener storeListener = new BillingStore.Listener() {

		@Override
		public void onPurchaseStateAnswered(String theItemId, boolean theOwned) {
			if (theOwned) {
				ApplicationData.setFullVersion(BillingActivity.this, true);
			}
			onPurchaseStateUpdated(SmartSpeller.isFullVersion(BillingActivity.this));
		}
	};

	private final BillingStore.Listener purchaseListener = new BillingStore.Listener() {

		@Override
		public void onPurchaseStateAnswered(String theItemId, boolean theOwned) {
			if (!theOwned) {
				Toast.makeText(BillingActivity.this, R.string.billing_not_supported_message,
						Toast.LENGTH_LONG).show();
			}
			storeListener.onPurchaseStateAnswered(theItemId, theOwned);
		}
	};

	/**
	 * Called when the store has answered about the full version.
	 * 
	 * @param isFullVersion
	 *            true if the game is the full version now
	 */
	public abstract void onPurchaseStateUpdated(boolean isFullVersion);

	@Override
	public void onCreate(Bundle theSavedState) {
		super.onCreate(theSavedState);
		BillingStore.restoreTransactions(SmartSpeller.getAndroidMarketItemId(this), storeListener);
	}

	/**
	 * Asks the store to buy the full version.
	 */
	protected void requestPurchase() {
		BillingStore.requestPurchase(SmartSpeller.getAndroidMarketItemId(this), purchaseListener);
	}
}
