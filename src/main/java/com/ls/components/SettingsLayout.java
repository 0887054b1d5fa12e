package com.ls.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.ls.model.AppSettings;
import com.ls.model.Model;
import com.ls.smartspeller.en.R;
import com.ls.smartspeller.en.ThemeSelector;
import com.ls.spelling.model.LanguageFactory;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.spelling.model.vo.LanguageVO;
import com.ls.util.ImageRetriever;
import com.ls.util.PreferencesWorker;
import com.ls.util.TextUtil;

/**
 * The class represents the Settings view that can select game difficulty level and a language.
 * 
 */
public abstract class SettingsLayout extends RelativeLayout {

	/**
	 * The radio group height is split equally between these buttons.
	 */
	private static final int NUMBER_OF_RADIO_BUTTONS = 3;
	
	private static final float RADIO_GROUP_HEIGHT_PERCENT = 0.8f;
	
	private static final float MULTY_LANGUAGE_RADIO_GROUP_HEIGHT_PERCENT = 0.9f;
	
	private static final int LANGUAGE_SELECTOR_HEIGHT = 66;
	
	private LinearLayout radGroup;
	
	private Spinner languageSelector;
	
	private Context context;
	
	private static final int TEXT_COLOR = 0xFF837050;

	private static final int EASY_COLOR = 0xFFBCFF9B;
	
	private static final int NORMAL_COLOR = 0xFF96FAF0;

	private static final int HARD_COLOR = 0xFFE6C3FF;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so touches on this layout never pass to views behind it.
		return true;
	}

	/**
	 * Instantiates a new settings layout.
	 *
	 * @param theContext the context this layout runs within
	 */
	public SettingsLayout(Context theContext) {
		super(theContext);
		// Kept because clearProgress casts it to ThemeSelector, so this layout must be created
		// with that activity.
		context = theContext;

		// Initializing this layout:
		setBackgroundResource(R.drawable.levelbackground);
		
		// Creating clear progress button:
		addView(getClearProgressButton());
		
		DisplayMetrics metr = getContext().getResources().getDisplayMetrics();
		int radioGroupHeight;
		int languagePanelHeight;
		if (AppSettings.instance().isMultylanguage()) {
			// The resource value is in dp and converted to pixels: 66 at density 1.5 gives 99 px.
			// On an 800 px screen the radio group then gets (800 - 99) * 0.9 = 630 px.
			languagePanelHeight = (int)(theContext.getResources().getInteger(R.integer.language_selector_height) * metr.density);
			radioGroupHeight = (int)((metr.heightPixels - languagePanelHeight) * MULTY_LANGUAGE_RADIO_GROUP_HEIGHT_PERCENT);
			addView(getLevels(radioGroupHeight, languagePanelHeight));
			
			languageSelector = getLanguageSelector(context, languagePanelHeight);
			addView(languageSelector);
			
		} else {
			languagePanelHeight = 0;
			// Without a language panel an 800 px screen gives 640 px.
			radioGroupHeight = (int)(metr.heightPixels * RADIO_GROUP_HEIGHT_PERCENT);
			addView(getLevels(radioGroupHeight, languagePanelHeight));
		}

		addView(getAcceptButton());
		LayoutParams layP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(layP);

		// Marks the saved difficulty as selected when the layout is first shown.
		validateDificultyLevel();

	}
	
	private Spinner getLanguageSelector(Context theContext, int theHeight) {
		final Spinner view = new Spinner(theContext);
		view.setBackgroundResource(R.drawable.board);
		final LanguageSelectorAdapter adapter = new LanguageSelectorAdapter(context, LanguageFactory.getLanguages(context));
		view.setAdapter(adapter);
		LayoutParams layP = new LayoutParams(LayoutParams.FILL_PARENT, theHeight);
		layP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(layP);
		
		String selectedLanguageCode = AppSettings.instance().getLanguage();
		// A saved code missing from the list gives -1.
		view.setSelection(adapter.getPositionByLanguageCode(selectedLanguageCode));
		
		return view;
	}
	
	/**
	 * Creates and returns a Clear Progress button.
	 *
	 * @return the Reset button
	 */
	private ImageButton getClearProgressButton() {
		ImageButton reset = new ImageButton(getContext());
		reset.setImageResource(R.drawable.reset_button_all);
		
		reset.setScaleType(ImageView.ScaleType.FIT_CENTER);
		reset.setBackgroundColor(Color.TRANSPARENT);
		reset.setPadding(0, 0, 0, 0);

		reset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clearProgress();
			}
		});
		LayoutParams resetLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		resetLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		resetLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		reset.setLayoutParams(resetLP);

		return reset;
	}

	/**
	 * Clears all the progress.
	 */
	private void clearProgress() {
		// Resetting all game progress.
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		// Clears every category, not only the current one.
		for (Category category : proxy.getCategories()) {
			category.clearProgress();
		}
		
		// Refreshing game themes on Theme Selector Activity.
		((ThemeSelector)context).refreshProgress();
	}
	
	/**
	 * Create the OK button.
	 *
	 * @return the OK button
	 */
	private ImageButton getAcceptButton() {
		ImageButton accept = new ImageButton(getContext());
		accept.setScaleType(ImageView.ScaleType.FIT_CENTER);
		accept.setBackgroundColor(Color.TRANSPARENT);
		accept.setPadding(0, 0, 0, 0);
		accept.setImageResource(R.drawable.ok_button);

		accept.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		LayoutParams resetLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		resetLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		resetLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		accept.setLayoutParams(resetLP);

		return accept;
	}

	/**
	 * Creates the radio group of difficulty levels: easy, medium and hard.
	 *
	 * @param radioGroupHeight the height of a the radio group 
	 * @param paddingBottom the bottom padding of the radio group
	 * @return the radio group
	 */
	private LinearLayout getLevels(int radioGroupHeight, int paddingBottom) {
		final Typeface typeface = TextUtil.getLocalizedFont(context);
		radGroup = new LinearLayout(getContext());
		// The bottom padding equals the language panel height, and the layout height adds it back,
		// so the buttons stay above the spinner. It is 0 without a language panel.
		radGroup.setPadding(0, 0, 0, paddingBottom);
		radGroup.setOrientation(LinearLayout.VERTICAL);
		
		// Integer division drops the remainder: 640 / 3 gives 213 px per button.
		int radioButtonHeight = radioGroupHeight / NUMBER_OF_RADIO_BUTTONS;
		radGroup.addView(getRadioButton(R.drawable.easy, radioButtonHeight, context.getString(R.string.button_easy), PreferencesWorker.DIFFIULTY_EASY, typeface, EASY_COLOR));
		radGroup.addView(getRadioButton(R.drawable.medium, radioButtonHeight, context.getString(R.string.button_medium), PreferencesWorker.DIFFIULTY_NORMAL, typeface, NORMAL_COLOR));
		radGroup.addView(getRadioButton(R.drawable.hard, radioButtonHeight, context.getString(R.string.button_hard), PreferencesWorker.DIFFIULTY_HARD, typeface, HARD_COLOR));

		// Placing the radio group at the left, vertically centered.
		LayoutParams layP = new LayoutParams(LayoutParams.FILL_PARENT, radioGroupHeight + paddingBottom);
		layP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layP.addRule(RelativeLayout.CENTER_VERTICAL);
		radGroup.setLayoutParams(layP);

		return radGroup;
	}

	/**
	 * Creates the radio button.
	 *  
	 *
	 * @param theBgId the id of the radio button background image
	 * @param height the height of a button
	 * @param theText the text of a button
	 * @param theLevelKey the integer that represents a dificulty level
	 * @param typeface Typeface that determine a language of a radio button text
	 * @param theColor the text color of a button
	 * @return the Button
	 */
	private Button getRadioButton(int theBgId, int height, String theText, final int theLevelKey, Typeface typeface, int theColor) {
		Button button = new Button(getContext());
		button.setText(theText);
		
		// Text size in pixels at two thirds of the button height: 213 px gives 142 px.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 1.5f);
		button.setTypeface(typeface);
		button.setTextColor(TEXT_COLOR);
		// 5 dp in pixels, for example 10 px at density 2. The left padding is twice that.
		int padding = (int)(5 * getContext().getResources().getDisplayMetrics().density);
		button.setPadding(padding * 2, 0, 0, 0);
		button.setCompoundDrawablePadding((int)(height * 0.35));
		button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		// Setting text attributes.
		button.setTextColor(theColor);
		button.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		
		Drawable buttonImage = ImageRetriever.getResImage(theBgId, context);
		// setCompoundDrawables needs explicit bounds. With height 213 and padding 10, the icon is
		// drawn from 10 to 203, a 193 px square.
		buttonImage.setBounds(padding, padding,  height - padding, height - padding);
		
		button.setCompoundDrawables(buttonImage, null, null, null);
		
		button.setBackgroundDrawable(null);
		// The id is the difficulty constant, because selectLevelById matches buttons by id. The
		// three constants must differ.
		button.setId(theLevelKey);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectLevelById(theLevelKey);
			}
		});
		button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, 1f));
		
		return button;
	}

	/**
	 * Sets the dificulty level.
	 *
	 * @param theLevelId the integer that represents a dificulty level
	 */
	private final void selectLevelById(int theLevelId) {
		// The level is saved at once on tap, not when OK is pressed.
		PreferencesWorker.getInsatnce().setDifficultyLevel(theLevelId);
		for (int counter = 0; counter < radGroup.getChildCount(); counter++) {
			View view = radGroup.getChildAt(counter);
			// If the level matches no button id, every button ends up unselected.
			if (theLevelId != view.getId()) {
				view.setSelected(false);
			} else {
				view.setSelected(true);
			}
		}
	}

	/**
	 * Validate difficulty level.
	 */
	public void validateDificultyLevel() {
		int difficultyLevel = PreferencesWorker.getInsatnce().getDifficultyLevel();
		selectLevelById(difficultyLevel);
	}

	/**
	 * Shows the Settings layout
	 */
	public void show() {
		setVisibility(VISIBLE);
	}
	
	private void applySettings() {
		// The selector exists only in multi-language mode.
		if (languageSelector != null) {
			AppSettings settings = AppSettings.instance();
			LanguageVO selectedLanguage = (LanguageVO)languageSelector.getSelectedItem();
			String newLanguage = selectedLanguage.getLanguageCode(); 
			// The callback runs only when the code actually changes. The setting is stored first,
			// so AppSettings already returns the new language inside onLanguageChanged.
			if (!newLanguage.equals(settings.getLanguage())) {
				settings.setLanguage(newLanguage);
				onLanguageChanged(newLanguage);
			}
		}
	}
	
	protected abstract void onLanguageChanged(String theNewlanguage);

	/**
	 * Dismisses the Settings layout
	 */
	public void dismiss() {
		// Only the language is applied on OK; the difficulty was already saved when tapped.
		setVisibility(GONE);
		applySettings();
	}
}
