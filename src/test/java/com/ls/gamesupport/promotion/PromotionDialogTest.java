/*
 * Checks that a promotion is offered when the home screen is left with back. Each exit builds a
 * new ThemeSelector and returns what it started. With a PromoServer running, the sixth exit opens
 * PromotionDialog, whose buttons either follow the link or just close, and the promotion comes
 * back on the third exit after that. The static promotion in PromotionHelper is cleared around
 * each test so none carries over.
 */
package com.ls.gamesupport.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.ls.smartspeller.en.Game;
import com.ls.smartspeller.en.PromoServer;
import com.ls.smartspeller.en.R;
import com.ls.smartspeller.en.ThemeSelector;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionDialogTest {

	/**
	 * Five exits start nothing, and the sixth shows the promotion.
	 */
	private static final int NEW_PROMOTION_DUE = 5;

	/** The stand-in promotion's displaying value. */
	private static final int SHOWN_PROMOTION_DUE = 2;

	@Before
	public void setUp() throws Exception {
		Game.newInstall();
		forgetPromotion();
	}

	@After
	public void forgetPromotion() throws Exception {
		Field promotion = PromotionHelper.class.getDeclaredField("promotion");
		promotion.setAccessible(true);
		// Passing null as the target sets the static field. Without this, a promotion read in one
		// test would stay for the next.
		promotion.set(null, null);
	}

	/** Leaves a new home screen with back and returns what it started. */
	private static Intent leaveHome() {
		ThemeSelector home = Robolectric.buildActivity(ThemeSelector.class).setup().get();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent started = shadowOf(home).getNextStartedActivity();
		// Each back press must either start something or finish home, and null is returned when
		// home only finished.
		assertTrue(started != null || home.isFinishing());
		return started;
	}

	@Test
	public void duePromotionIsShownWhenLeavingHomeAndOpensItsLink() throws Exception {
		try (PromoServer server = new PromoServer()) {
			for (int counter = 0; counter < NEW_PROMOTION_DUE; counter++) {
				assertNull(leaveHome());
			}
			Intent promotionIntent = leaveHome();
			assertEquals(PromotionDialog.class.getName(), promotionIntent.getComponent().getClassName());

			PromotionDialog dialog = Robolectric.buildActivity(PromotionDialog.class, promotionIntent).setup().get();
			assertEquals("Try Smart Reader, our new reading game!",
					((TextView) dialog.findViewById(R.id.message_text_view)).getText().toString());
			assertNotNull(dialog.findViewById(R.id.main_layout).getBackground());
			assertEquals("Not now", ((Button) dialog.findViewById(R.id.negative_button)).getText().toString());
			Button positive = (Button) dialog.findViewById(R.id.positive_button);
			assertEquals("Show me", positive.getText().toString());

			positive.performClick();
			Intent link = shadowOf(dialog).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http://www.learning-games.example/smart-reader", link.getDataString());
			assertTrue(dialog.isFinishing());

			// With a displaying value of 2, two more exits start nothing and the third opens the
			// dialog again. This time it is closed with the negative button, which starts nothing.
			for (int counter = 0; counter < SHOWN_PROMOTION_DUE; counter++) {
				assertNull(leaveHome());
			}
			dialog = Robolectric.buildActivity(PromotionDialog.class, leaveHome()).setup().get();
			dialog.findViewById(R.id.negative_button).performClick();
			assertNull(shadowOf(dialog).getNextStartedActivity());
			assertTrue(dialog.isFinishing());
		}
	}

	@Test
	public void withoutTheServerHomeJustFinishes() throws Exception {
		// The loop runs NEW_PROMOTION_DUE + 1 times, so six exits, one past the exit where the
		// dialog would appear with a server.
		for (int counter = 0; counter <= NEW_PROMOTION_DUE; counter++) {
			assertNull(leaveHome());
		}
	}
}
