/*
 * Drives a category's bubble screen under Robolectric, starting from the home screen's fence, and
 * checks what a free, a locked and a bought category show. Each test starts from a new install and
 * reaches the home screen with Game.home. openCategory then clicks a fence entry, starts the
 * activity that click launched and lets 100 ms pass on the main thread. Ownership of the full
 * version is set on BillingStore before the home screen starts. tearDown clears it again.
 */
package com.ls.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.BillingStore;
import com.ls.components.objectselector.ObjectSelector;
import com.ls.model.Model;
import com.ls.smartspeller.en.Game;
import com.ls.smartspeller.en.PuzzleActivity;
import com.ls.smartspeller.en.R;
import com.ls.smartspeller.en.SmartSpeller;
import com.ls.smartspeller.en.ThemeSelector;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectSelectorActivityTest {

	/**
	 * The store item the game asks about for the full version, taken from the game itself so that
	 * the tests mark and clear the same id.
	 */
	private static final String FULL_VERSION = SmartSpeller.getAndroidMarketItemId(null);

	@Before
	public void setUp() throws Exception {
		// Resets the run to a new install before each test, because which categories are open
		// depends on it.
		Game.newInstall();
	}

	@After
	public void tearDown() {
		// BillingStore keeps owned items in a static set that outlives each test, so the item
		// marked owned must be removed here.
		BillingStore.setOwned(FULL_VERSION, false);
	}

	/**
	 * theSequence is the category's index among the fence's children. Game.next builds the
	 * activity the click started and runs it through setup.
	 */
	private static ObjectSelectorActivity openCategory(ThemeSelector theHome, int theSequence) throws Exception {
		Game.child(theHome.findViewById(R.id.fence_layout), theSequence).performClick();
		ObjectSelectorActivity result = Game.next(theHome);
		Game.idle(100);
		return result;
	}

	private static ObjectSelector getSelector(Activity theActivity) {
		// The selector is child 1 of the content view's first child.
		return Game.child(theActivity.findViewById(android.R.id.content), 0, 1);
	}

	/**
	 * Sends a down and an up at the same point and time straight to the view: a touch with no
	 * movement at the given location.
	 */
	private static void tap(View theView, Point thePoint) {
		long time = SystemClock.uptimeMillis();
		theView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, thePoint.x, thePoint.y, 0));
		theView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, thePoint.x, thePoint.y, 0));
	}

	@Test
	public void freeCategoryShowsABubbleForEachUnsolvedWordAndClosesWhenAllAreSolved() throws Exception {
		ThemeSelector home = Game.home();
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		Category colors = proxy.getCategoryById("cat.colors");
		// The colors category has two words, so with red solved, green is the only bubble
		// expected.
		colors.setWordSolved(proxy.getWordById("word.red"));

		ObjectSelectorActivity selectorScreen = openCategory(home, 0);
		ObjectSelector selector = getSelector(selectorScreen);
		assertNull(selector.getBubble("word.red"));
		assertNotNull(selector.getBubble("word.green"));

		// Bubbles rise, so after 50 ms green's y must be smaller.
		int height = selector.getBubble("word.green").getLocation().y;
		Game.idle(50);
		assertTrue(selector.getBubble("word.green").getLocation().y < height);
		// onPause is called directly. The first 50 ms lets any movement already scheduled pass,
		// and the two readings after that must match, which shows that pausing stops the motion.
		selectorScreen.onPause();
		Game.idle(50);
		height = selector.getBubble("word.green").getLocation().y;
		Game.idle(50);
		assertEquals(height, selector.getBubble("word.green").getLocation().y);

		selectorScreen.onResume();
		// The screen is resumed before the tap. The tap at green's location plays the bubble
		// effect and starts the puzzle with the category in "topic" and the word in "word id".
		tap(selector, selector.getBubble("word.green").getLocation());
		assertTrue(Game.effectPlayed(R.raw.bubble));
		Intent puzzle = shadowOf(selectorScreen).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
		assertEquals("cat.colors", puzzle.getStringExtra("topic"));
		assertEquals("word.green", puzzle.getStringExtra("word id"));

		// Hands the puzzle's OK result, naming green as solved, back to the screen. With no
		// unsolved word left, the selector empties and the screen finishes.
		shadowOf(selectorScreen).receiveResult(puzzle, Activity.RESULT_OK,
				new Intent().putExtra("word id", "word.green"));
		assertTrue(selector.isEmpty());
		assertTrue(selectorScreen.isFinishing());
	}

	@Test
	public void lockedCategoryOffersThePurchaseWhichStaysUnpaid() throws Exception {
		ThemeSelector home = Game.home();
		// Fence entry 1 is a locked category: no bubbles, and purchase and cancel buttons of equal
		// width.
		ObjectSelectorActivity selectorScreen = openCategory(home, 1);
		assertTrue(getSelector(selectorScreen).isEmpty());
		View purchase = selectorScreen.findViewById(R.id.btn_purchase);
		View cancel = selectorScreen.findViewById(R.id.btn_cancel);
		assertEquals(purchase.getWidth(), cancel.getWidth());

		// BillingStore answers on the main thread after the call returns, so 100 ms pass before
		// the toast is read. With the item not owned, the game shows its billing-not-supported
		// message and keeps the purchase button.
		purchase.performClick();
		Game.idle(100);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.billing_not_supported_message),
				ShadowToast.getTextOfLatestToast());
		assertNotNull(selectorScreen.findViewById(R.id.btn_purchase));
		assertTrue(getSelector(selectorScreen).isEmpty());

		// Cancel finishes the screen, and the fence still lists the category as locked.
		cancel.performClick();
		assertTrue(selectorScreen.isFinishing());
		assertTrue(Game.describe(home).contains("Vegetables   locked"));
	}

	@Test
	public void ownedFullVersionIsRestoredAndOpensEveryCategory() throws Exception {
		// Marked owned before the home screen starts, so every answer the game gets from
		// BillingStore says owned, and no fence entry shows locked.
		BillingStore.setOwned(FULL_VERSION, true);
		ThemeSelector home = Game.home();
		assertFalse(Game.describe(home).contains("locked"));

		ObjectSelectorActivity selectorScreen = openCategory(home, 1);
		// The same category now opens without a purchase button and with bubbles for its words.
		assertNull(selectorScreen.findViewById(R.id.btn_purchase));
		assertNotNull(getSelector(selectorScreen).getBubble("word.corn"));
		assertNotNull(getSelector(selectorScreen).getBubble("word.pea"));
	}
}
