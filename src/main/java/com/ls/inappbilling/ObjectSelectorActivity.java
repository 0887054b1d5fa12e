/*
 * Builds the category screen in code, with the category's background picture under an
 * ObjectSelector in one RelativeLayout. A free category or the full version gets one bubble per
 * unsolved word. Otherwise an offer view is laid over the selector, and the bubbles are added only
 * once the billing callback reports the full version. Tapping a bubble opens PuzzleActivity for a
 * result; each reported word loses its bubble, and the screen closes when none are left. The
 * selector's animation runs from onResume to onPause.
 */
package com.ls.inappbilling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ls.components.objectselector.Bubble;
import com.ls.components.objectselector.BubbleTouchListener;
import com.ls.components.objectselector.ObjectSelector;
import com.ls.iab.BillingActivity;
import com.ls.model.Model;
import com.ls.smartspeller.en.PuzzleActivity;
import com.ls.smartspeller.en.R;
import com.ls.smartspeller.en.SmartSpeller;
import com.ls.smartspeller.en.SmartSpeller.BROADCAST_CONSTANTS;
import com.ls.smartspeller.en.SpellingApplication;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.spelling.model.vo.Word;
import com.ls.util.ImageRetriever;

import sound.SoundManager;

/**
 * Shows the unsolved words of a category as floating bubbles, or the offer of the full version
 * when the category is locked.
 */
public class ObjectSelectorActivity extends BillingActivity {

	private static final int PUZZLE_REQUEST = 1;

	private Category currentCategory;

	private RelativeLayout root;

	private ObjectSelector selector;

	private View purchaseOffer;

	@Override
	public void onCreate(Bundle theSavedState) {
		super.onCreate(theSavedState);
		String categoryId = getIntent().getStringExtra(BROADCAST_CONSTANTS.CATEGORY_KEY);
		// The category found here is shared with the application object, and its id chooses both
		// the background picture and the words listed.
		currentCategory = Model.instance().<ResourcesProxy> getProxy(ResourcesProxy.NAME)
				.getCategoryById(categoryId);
		((SpellingApplication) getApplication()).setCurrentCategory(currentCategory);

		root = new RelativeLayout(this);
		ImageView background = new ImageView(this);
		background.setScaleType(ImageView.ScaleType.CENTER_CROP);
		background.setImageDrawable(ImageRetriever.getThemeImage(Category.BACKGROUND_KEY, categoryId, this));
		root.addView(background, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		selector = new ObjectSelector(this);
		root.addView(selector, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		setContentView(root);

		if (currentCategory.isFree() || SmartSpeller.isFullVersion(this)) {
			addBubbles();
		} else {
			showPurchaseOffer();
		}
	}

	private void addBubbles() {
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		for (Word word : proxy.getWordsByCategory(currentCategory)) {
			if (!word.isSolved()) {
				selector.addBubble(ImageRetriever.getWordImage(word.getPreviewImage(), word.getCategory(), this),
						bubbleListener, word.getId());
			}
		}
	}

	/**
	 * This field is set when the activity object is constructed, before onCreate runs, so it is
	 * ready when addBubbles hands it to each bubble even though it is declared below that method.
	 */
	private final BubbleTouchListener bubbleListener = new BubbleTouchListener() {

		@Override
		public void onTouch(Bubble theBubble) {
			SoundManager.instance().playSound(SoundManager.BUBBLE_SOUND);
			Intent intent = new Intent(ObjectSelectorActivity.this, PuzzleActivity.class);
			intent.putExtra(BROADCAST_CONSTANTS.CATEGORY_KEY, currentCategory.getId());
			// The bubble's id is the word id given to addBubble, and onActivityResult reads the
			// word id back under this same key.
			intent.putExtra(BROADCAST_CONSTANTS.WORD_KEY, theBubble.getId());
			startActivityForResult(intent, PUZZLE_REQUEST);
		}
	};

	private void showPurchaseOffer() {
		purchaseOffer = getLayoutInflater().inflate(R.layout.billing_dialog, root, false);
		purchaseOffer.findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View theView) {
				requestPurchase();
			}
		});
		purchaseOffer.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View theView) {
				finish();
			}
		});
		root.addView(purchaseOffer);
	}

	@Override
	public void onPurchaseStateUpdated(boolean isFullVersion) {
		// Acting only while the offer is shown keeps the bubbles from being added twice. It also
		// ignores answers that arrive when no offer was shown, such as one for a free category.
		if (isFullVersion && purchaseOffer != null) {
			root.removeView(purchaseOffer);
			purchaseOffer = null;
			addBubbles();
			// startAction is called here as well because the answer can come after onResume has
			// already started the selector with no bubbles.
			selector.startAction();
		}
	}

	@Override
	public void onActivityResult(int theRequestCode, int theResultCode, Intent theData) {
		super.onActivityResult(theRequestCode, theResultCode, theData);
		// Only an OK result that carries data removes a bubble, so backing out of the puzzle keeps
		// the word on screen.
		if (theRequestCode == PUZZLE_REQUEST && theResultCode == RESULT_OK && theData != null) {
			selector.removeObjectById(theData.getStringExtra(BROADCAST_CONSTANTS.WORD_KEY));
			if (selector.isEmpty()) {
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		selector.startAction();
	}

	@Override
	public void onPause() {
		selector.pauseAction();
		super.onPause();
	}
}
