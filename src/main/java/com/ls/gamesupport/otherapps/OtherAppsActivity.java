/*
 * Shows other applications in up to three tabs: related, free and paid. The first onResume starts
 * a background load under a cancellable progress dialog. The result is split into tab lists, each
 * non-empty list gets a tab and a list view, and tapping a row opens the market link for its
 * package. dataLoadingState keeps the load to a single run across resumes, and an empty result
 * shows a dialog whose button closes the activity.
 */
package com.ls.gamesupport.otherapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.ls.gamesupport.ApplicationData;
import com.ls.gamesupport.MarketLinksAssistant;
import com.ls.smartspeller.en.R;

import java.util.LinkedList;
import java.util.List;

public class OtherAppsActivity extends TabActivity  {
	
	private static final int LOADING_DIALOG = 1;
	private static final int NO_APPS_DIALOG = 2;

	private static final String RELATED_TAB = "related";
	private static final String FREE_TAB = "free";
	private static final String PAID_TAB = "paid";
	private static final String POSITIVE_BUTTON = "Ok";
	
	private enum LoadingState {
		NOT_LOADED,
		LOADING,
		LOADED
	}
	
	/**
	 * Moves from NOT_LOADED to LOADING in doInitLoading and to LOADED when the load task finishes.
	 */
	private LoadingState dataLoadingState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_apps_layout);
		initTabs();
		// Since onResume follows onCreate, this state makes the first resume start the load.
		dataLoadingState = LoadingState.NOT_LOADED;
	}
	
	// Tabs are added in fillTabs once the application list has loaded.
	private void initTabs() {
	}
	
	private TabHost.TabSpec getTabSpec(String theTabName, int theIconResource, int theContentID) {
		final TabHost.TabSpec tab = getTabHost().newTabSpec(theTabName);
		// The indicator shows only the icon, with a null label.
		tab.setIndicator(null, getResources().getDrawable(theIconResource));
		tab.setContent(theContentID);
		return tab;
	}
	
	private void fillTabs(List<ApplicationVO> theApplciaitons) {
		// No tab is added in this case; the dialog's Ok button finishes the activity.
		if (theApplciaitons.isEmpty()) {
			try {
				showDialog(NO_APPS_DIALOG);
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		} else {
			
			final List<ApplicationVO> relatedApplciaitons = new LinkedList<ApplicationVO>();
			final List<ApplicationVO> freeApplciaitons = new LinkedList<ApplicationVO>();
			final List<ApplicationVO> paidApplciaitons = new LinkedList<ApplicationVO>();
			
			int initedCounter = 0;
			
			for (ApplicationVO application : theApplciaitons) {
				// Related is independent of paid, so an app can appear in two tabs, while every
				// app lands in exactly one of free or paid.
				if (application.isRelated()) {
					relatedApplciaitons.add(application);
				}
				if (application.isPaid()) {
					paidApplciaitons.add(application);
				} else {
					freeApplciaitons.add(application);
				}
			}
			
			initedCounter += applyData(relatedApplciaitons, RELATED_TAB, R.drawable.related_apps_tab, R.id.related_apps);
			initedCounter += applyData(freeApplciaitons, FREE_TAB, R.drawable.free_apps_tab, R.id.free_apps);
			initedCounter += applyData(paidApplciaitons, PAID_TAB, R.drawable.paid_apps_tab, R.id.paid_apps);
			// With one tab the tab bar is hidden; for example, all apps free and none related
			// gives 0 + 1 + 0 = 1.
			if (initedCounter <= 1) {
				findViewById(android.R.id.tabs).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns 1 when a tab was added and 0 for an empty list, so fillTabs can count the tabs.
	 */
	private int applyData(List<ApplicationVO> applications, String tabId, int tabDrawable, int tabContentId) {
		if (!applications.isEmpty()) {
			final TabHost host = getTabHost();
			host.addTab(getTabSpec(tabId, tabDrawable, tabContentId));
			setContentToListView(tabContentId, applications);
			return 1;
		}
		return 0;
	}
	
	private AdapterView.OnItemClickListener applciaitonListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> theParent, View theView, int thePosition, long theId) {
			final ApplicationVO applicaiton = (ApplicationVO) theParent.getItemAtPosition(thePosition);
			displayApplication(applicaiton.getPackageName());
		}
	};
	
	protected void displayApplication(String thePackageName) {
		// Does nothing when the current market does not allow application links.
		if (ApplicationData.getMarket().openApplicationLinks) {
			Log.e("OAA", "Launching application for market:" + MarketLinksAssistant.getMarketURLForPackage(thePackageName));
			MarketLinksAssistant.launchMarket(MarketLinksAssistant.getMarketURLForPackage(thePackageName), this);
		}
	}

	private void setContentToListView(int listViewId, List<ApplicationVO> theApplciaitons) {
		final ListView view = (ListView) findViewById(listViewId);
		view.bringToFront();
		final ApplicaitonListAdapter adapter = new ApplicaitonListAdapter(this, theApplciaitons);
		view.setAdapter(adapter);
		view.setOnItemClickListener(applciaitonListener);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
			case LOADING_DIALOG:
				dialog = getLoadingDialog();
				break;
			case NO_APPS_DIALOG:
				dialog = getNoAppsDialog();
				break;
			default:
				// Unknown ids fall back to the TabActivity default.
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private Dialog getNoAppsDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_no_messages_title);
		builder.setMessage(R.string.msg_error_connection);
		builder.setCancelable(false);
		builder.setPositiveButton(POSITIVE_BUTTON, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OtherAppsActivity.this.finish();
			}
		});
		return builder.create();
	}
	
	private Dialog getLoadingDialog() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.loading_dialog_title);
		// Cancelling the loading dialog finishes the activity.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				OtherAppsActivity.this.finish();
			}
		});
		return dialog;
	}
	
	private synchronized void doInitLoading() {
		// The NOT_LOADED check makes this a one-shot load; later calls do nothing.
		if (dataLoadingState == LoadingState.NOT_LOADED) {
			dataLoadingState = LoadingState.LOADING;
			showDialog(LOADING_DIALOG);
			
			new ApplicaitonLoadingTask(OtherAppsActivity.this) {
				@Override
				protected void onPostExecute(List<ApplicationVO> result) {
					// Dismisses the progress dialog, builds the tabs, then marks the state LOADED
					// so later resumes only dismiss the dialog.
					hideDialog(LOADING_DIALOG);
					fillTabs(result);
					dataLoadingState = LoadingState.LOADED;
					super.onPostExecute(result);
				}
			}.execute();
		}
	}
	
	protected void hideDialog(int theId) {
		// dismissDialog throws if that dialog was never shown through showDialog; the exception is
		// printed and ignored.
		try {
			dismissDialog(theId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// LOADING has no case here, so the progress dialog stays up until the task ends.
		switch (dataLoadingState) {
			case NOT_LOADED:
				doInitLoading();
				break;
			case LOADED:
				// Makes sure the loading dialog is gone on each resume after loading.
				hideDialog(LOADING_DIALOG);
				break;
		}
	};
}
