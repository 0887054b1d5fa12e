/*
 * Builds the home screen that shows one theme view per category and hosts settings, intro,
 * more-games, sharing and sound buttons. onCreate fills the themes from the ResourcesProxy
 * categories, adds the controls and registers a receiver for the language-switch broadcast, which
 * onDestroy unregisters. Every onResume and every purchase-state update recomputes which themes
 * are enabled and animated. Choosing a new language removes the settings view, shows a
 * non-cancelable blank dialog and asks the proxy to reload resources; the broadcast receiver then
 * dismisses that dialog. Back closes an open settings panel first; otherwise it finishes, possibly
 * through a promotion screen, and tells the application to stop its sound theme.
 */
package com.ls.smartspeller.en;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ls.components.GameTheme;
import com.ls.components.SettingsLayout;
import com.ls.gamesupport.ApplicationData;
import com.ls.gamesupport.ChildLockListener;
import com.ls.gamesupport.MarketLinksAssistant;
import com.ls.gamesupport.SharingAssistant;
import com.ls.gamesupport.otherapps.OtherAppsActivity;
import com.ls.gamesupport.promotion.PromotionHelper;
import com.ls.iab.BillingActivity;
import com.ls.inappbilling.ObjectSelectorActivity;
import com.ls.model.Model;
import com.ls.smartspeller.en.SmartSpeller.BROADCAST_CONSTANTS;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.util.FlurryAssistant;
import com.ls.util.ImageRetriever;
import com.ls.util.PreferencesWorker;
import com.zemariamm.appirater.AppiraterBase;

import java.util.LinkedList;
import java.util.List;

import sound.SoundManager;

/**
 * theme selector screen
 * 
 */
public class ThemeSelector extends BillingActivity {

	/**
	 * Request code for the promotion activity; onActivityResult finishes this screen when a result
	 * with this code comes back.
	 */
	private static final int PROMOTION_DIALOG = 102;
	/**
	 * Dialog id used with showDialog, onCreateDialog and dismissDialog for the blank dialog shown
	 * while language resources reload.
	 */
	private static final int REFRESHING_DIALOG = 101;

	/**
	 * Two top paddings alternated between neighbouring themes; fillThemes starts from the first
	 * and flips before each add, so themes get 0.2, 0.35, 0.2, 0.35 in turn.
	 */
	private static final float THEME_PADDING_TOP_1 = 0.35f;
	private static final float THEME_PADDING_TOP_2 = 0.2f;
	/**
	 * Padding in density-independent pixels for the bottom button row; at density 2 it becomes 20
	 * px.
	 */
	private static final int PROMO_BUTTON_PADDING = 10;
	
	private ImageView grassView;
	
	private AppiraterBase raterBase;

	/**
	 * Every GameTheme added by addTheme, kept so refreshProgress can update all of them.
	 */
	private List<GameTheme> categories;

	private SettingsLayout settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categories = new LinkedList<GameTheme>();
		setContentView(R.layout.theme_selector);
		fillThemes();
		addGrass();
		initSettingsButton();
		initIntroButton();
		addPromoButtons();
		initAppraterBase(savedInstanceState);
		registerReceiver();
		
		// Promotion is set up only when the market data in use enables it.
		if (ApplicationData.getMarket().usePromotion) {
			PromotionHelper.initPromotion(this);
		}
	}

	private void registerReceiver() {
		registerReceiver(loadingReceiver, new IntentFilter(BROADCAST_CONSTANTS.LANGUAGE_SWITCHED_EVENT));
	}

	private void initAppraterBase(Bundle savedInstanceState) {
		raterBase = new AppiraterBase();
	}

	private void fillThemes() {
		float paddindTop = THEME_PADDING_TOP_1;
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		List<Category> categories = proxy.getCategories();
		for (Category category : categories) {
			// Exact float comparison works here because paddindTop only ever holds one of the two
			// constants.
			if (paddindTop == THEME_PADDING_TOP_1) {
				paddindTop = THEME_PADDING_TOP_2;
			} else {
				paddindTop = THEME_PADDING_TOP_1;
			}
			// Each theme gets its own listener bound to its category, so a click opens that
			// category.
			addTheme(category, paddindTop, getThemeClickListener(category));
		}
	}
	
	private void initSettingsButton() {
		RelativeLayout themeLayout = (RelativeLayout) findViewById(R.id.theme_selector_main_layout);
		ImageButton settings = new ImageButton(this);
		settings.setScaleType(ScaleType.FIT_CENTER);
		settings.setImageDrawable(ImageRetriever.getResImage(R.drawable.settings_button, ThemeSelector.this));
		RelativeLayout.LayoutParams settingsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		settings.setBackgroundColor(Color.TRANSPARENT);
		settings.setPadding(0, 0, 0, 0);
		settingsLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		settingsLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		themeLayout.addView(settings, settingsLayout);
		
		settings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callSettingsDialog();
			}
		});
	}
	
	private void initIntroButton() {
		RelativeLayout themeLayout = (RelativeLayout) findViewById(R.id.theme_selector_main_layout);
		ImageButton intro = new ImageButton(this);
		intro.setScaleType(ScaleType.FIT_CENTER);
		intro.setImageDrawable(ImageRetriever.getResImage(R.drawable.intro_button, ThemeSelector.this));
		RelativeLayout.LayoutParams introLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		intro.setBackgroundColor(Color.TRANSPARENT);
		intro.setPadding(0, 0, 0, 0);
		introLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		introLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		themeLayout.addView(intro, introLayout);
		
		intro.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSunny();
			}
		});
	}

	/**
	 * adds the next theme to the selector.
	 * 
	 * @param theCategory - category to use for theme creation.
	 */
	public void addTheme(Category theCategory, float topPadding, OnClickListener theListener) {
		LinearLayout themeLayout = (LinearLayout) findViewById(R.id.fence_layout);
		GameTheme theme = new GameTheme(this, theCategory.getId(), topPadding);

		theme.setOnClickListener(theListener);
		// Width 1 with weight 1 makes the fence layout split its width equally among the themes,
		// placed in category order.
		theme.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		categories.add(theme);
		themeLayout.addView(theme);
	}
	
	private void addPromoButtons() {
		RelativeLayout themeLayout = (RelativeLayout) findViewById(R.id.theme_selector_main_layout);
		
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams buttonsLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonsLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonsLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		initMoreGamesButton(buttons);
		initSharingButton(buttons);
		initSoundControllButton(buttons);
		themeLayout.addView(buttons, buttonsLP);
	}
	
	/**
	 * Creates sound control button and add it to the provided parent.
	 * 
	 * @param theParent
	 */
	private void initSoundControllButton(LinearLayout theParent) {
		ImageButton box = new ImageButton(this);
		box.setImageResource(R.drawable.sound_button);
		box.setBackgroundColor(Color.TRANSPARENT);
		
		ViewGroup.LayoutParams layP = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The selected state mirrors the stored preference, so the button shows whether background
		// sound is on.
		box.setSelected(PreferencesWorker.getInsatnce().getBgSoundEnbled());
		
		final int padding = (int) (PROMO_BUTTON_PADDING * getResources().getDisplayMetrics().density);
		box.setPadding(padding, padding, padding, 0);
		
		box.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the view state first, then applies the new value to the running
				// application and persists it, so button, playback and preference stay in
				// agreement.
				boolean turnedOn = !v.isSelected();

				v.setSelected(turnedOn);
				SpellingApplication.getApplication().setBGSoundEnabled(turnedOn);
				PreferencesWorker.getInsatnce().setBgSoundEnabled(turnedOn);
			}
		});
		
		theParent.addView(box, layP);
	}
	
	/**
	 * Creates more games button and add it to the provided parent.
	 * 
	 * @param theParent
	 */
	private void initMoreGamesButton(LinearLayout theParent) {
		ImageButton moreGames = new ImageButton(this);
		moreGames.setScaleType(ScaleType.FIT_CENTER);
		moreGames.setImageDrawable(ImageRetriever.getResImage(R.drawable.more_games_button, ThemeSelector.this));
		ViewGroup.LayoutParams moreGamesLayout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		moreGames.setBackgroundColor(Color.TRANSPARENT);
		final int padding = (int) (PROMO_BUTTON_PADDING * getResources().getDisplayMetrics().density);
		moreGames.setPadding(padding, padding, padding, 0);
		theParent.addView(moreGames, moreGamesLayout);
		
		// The action runs from onUnlocked rather than from a plain click; the sharing button uses
		// the same listener type.
		moreGames.setOnClickListener(new ChildLockListener() {
			
			@Override
			public void onUnlocked(View v) {
				launchAppSearch();
			}
		});
	}
	
	/**
	 * Creates sharing button and add it to the provided parent.
	 * 
	 * @param theParent
	 */
	private void initSharingButton(LinearLayout theParent) {
		ImageButton sharing = new ImageButton(this);
		sharing.setScaleType(ScaleType.FIT_CENTER);
		sharing.setImageDrawable(ImageRetriever.getResImage(R.drawable.sharing_button, ThemeSelector.this));
		ViewGroup.LayoutParams sharingLayout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sharing.setBackgroundColor(Color.TRANSPARENT);
		final int padding = (int) (PROMO_BUTTON_PADDING * getResources().getDisplayMetrics().density);
		sharing.setPadding(padding, padding, padding, 0);
		theParent.addView(sharing, sharingLayout);
		
		sharing.setOnClickListener(new ChildLockListener() {
			
			@Override
			public void onUnlocked(View v) {
				doPerformSharing();
			}
		});
	}
	
	protected void doPerformSharing() {
		SharingAssistant.doShareMessage(this, getString(R.string.app_name), MarketLinksAssistant.getHTTPMarketURL(this));
	}
	
	public OnClickListener getThemeClickListener(final Category theCategory) {
		OnClickListener result = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SoundManager.instance().playSound(SoundManager.FENCE_SOUND);
				
				// Unsolved categories open the object selector for that category id; solved ones
				// open the rainbow screen instead.
				if (!theCategory.isSolved()) {
					startObjectSelector(theCategory.getId());
				} else {
					startRainbow(theCategory.getId());
				}
			}
		};
		return result;
	}
	
	public void refreshProgress() {
		boolean fullVersion = SmartSpeller.isFullVersion(this);
		for (GameTheme theme : categories) {
			// A theme is enabled when its category is free or the full version is owned.
			theme.setEnabled(theme.getCategory().isFree() || fullVersion);
			
			// Free themes animate only while the app is not the full version; in the full version
			// every theme's animation is stopped.
			if (!fullVersion && theme.getCategory().isFree()) {
				theme.animateIcon();
			} else {
				theme.stopAnimation();
			}
			theme.refreshProgress();
		}
	}
	
	/**
	 * Adds grass to the static grass holder.
	 */
	public void addGrass() {
		grassView = (ImageView) findViewById(R.id.grass_layout);
		grassView.setImageDrawable(ImageRetriever.getResImage(R.drawable.grass960x, this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		raterBase.checkAppirater(this);
		System.gc();
	}
	
	@Override
	public void onStop() {
		// Closes the settings panel whenever the screen stops being visible.
		hideSettingsDialog();
		super.onStop();
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume so theme states are recomputed each time the screen returns
		// to the foreground.
		refreshProgress();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(loadingReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onPurchaseStateUpdated(boolean isFullVersion) {
		refreshProgress();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			//exit the app
			if (!hideSettingsDialog()) {
				// Back only closes an open settings panel; when none is open it finishes and asks
				// the application to clear its sound theme and reset the theme id.
				final SpellingApplication application = (SpellingApplication) getApplication();
				doFinish();
				application.closeApplication(this);
			}
			// The back key is consumed in both cases so the default handling does not run as well.
			result = true;
		}
		return result;
	}

	protected void doFinish() {
		// When a promotion intent exists, finishing waits until that activity returns with
		// PROMOTION_DIALOG; otherwise the screen finishes at once.
		Intent promoitonIntent = PromotionHelper.getPromotionIntent(this, null);
		if (promoitonIntent != null) {
			startActivityForResult(promoitonIntent, PROMOTION_DIALOG);
		} else {
			this.finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == PROMOTION_DIALOG) {
			this.finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts application search intent. 
	 */
	protected void launchAppSearch() {
		Intent intent = new Intent(this, OtherAppsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Shows settings dialog.
	 */
	private void callSettingsDialog() {
		System.gc();

		// The settings view is created lazily once and added to the main layout; later calls reuse
		// it and only revalidate the difficulty level before showing it.
		if (settings == null) {
			settings = new SettingsLayout(this) {
				@Override
				protected void onLanguageChanged(String newLAnguage) {
					doAppllyNewLanguage(newLAnguage);
				}
			};
			((RelativeLayout) findViewById(R.id.theme_selector_main_layout))
					.addView(settings);
		} else {
			settings.validateDificultyLevel();
		}

		settings.show();
	}
	
	/**
	 * Starts applying language using the provided string indicator.
	 * 
	 * @param theLanguage - selected app language.
	 */
	protected void doAppllyNewLanguage(String theLanguage) {
		RelativeLayout themeLayout = (RelativeLayout) findViewById(R.id.theme_selector_main_layout);
		// Dropping the settings view after a language change makes the next callSettingsDialog
		// build a new one.
		themeLayout.removeView(settings);
		settings = null;

		// The refreshing dialog stays up until the LANGUAGE_SWITCHED_EVENT broadcast reaches
		// loadingReceiver.
		showDialog(REFRESHING_DIALOG);

		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		proxy.reloadLanguageResources(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than REFRESHING_DIALOG yields null.
		Dialog loadingDialog = null;
		switch (id) {
		case REFRESHING_DIALOG:
			loadingDialog = getLoadingDialog();
			break;

		default:
			break;
		}
		return loadingDialog;
	}
	
	private BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// dismissDialog throws when this activity never showed the dialog, for example if
				// the broadcast arrives without a language change made here; the error is only
				// logged.
				ThemeSelector.this.dismissDialog(REFRESHING_DIALOG);
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					Log.e(SpelingActivity.TAG, "dismissing dialog error");
				}
			}
		}
	};
	
	private Dialog getLoadingDialog() {
		// A non-cancelable dialog with an empty TextView and a transparent window blocks input
		// while resources reload without drawing visible content.
		Dialog rezult = new LockDialog(this);
		rezult.setContentView(new TextView(this));
		rezult.setCancelable(false);
		return rezult;
	}
	
	/**
	 * Hides settings dialog.
	 * @return true if the dialog was shown and has been hidden, false otherwise. 
	 */
	private boolean hideSettingsDialog() {
		boolean rezult = false;
		if (settings != null && settings.isShown()) {
			settings.dismiss();
			rezult = true;
		}
		return rezult;
	}
	
	// starters:
	
	public void startSunny() {
        FlurryAssistant.notifyFlurryIntroRestart();
		Intent intent = new Intent(this, SunnyActivity.class);
        startActivity(intent);
    }
	
	public void startPromo() {
        Intent intent = new Intent(this, PromoActivity.class);
        startActivity(intent);
    }
	
	public void startRainbow(String theCategoryId) {
        Intent intent = new Intent(this, RainbowActivity.class);
        // The category id travels as an extra under CATEGORY_KEY for the started screen to read.
        intent.putExtra(BROADCAST_CONSTANTS.CATEGORY_KEY, theCategoryId);
        startActivity(intent);
    }
	
	public void startObjectSelector(String categoryID) {
		Intent intent = new Intent(this, ObjectSelectorActivity.class);
		intent.putExtra(BROADCAST_CONSTANTS.CATEGORY_KEY, categoryID);
		startActivity(intent);
	}
	
	/**
	 * Dialog whose window background is set transparent in the constructor, so only its content
	 * view is drawn over the screen.
	 */
	private static final class LockDialog extends Dialog {
		
		LockDialog(Context theContext) {
			super(theContext);
			
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
	}
}
