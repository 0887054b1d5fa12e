/*
 * Checks the more games screen, reached from a fresh home screen through its two-tap lock. While a
 * PromoServer runs, the screen shows related, free and paid tabs with two apps each, each row's
 * icon gets loaded, and tapping an app opens its market page. With no server, the no-apps dialog's
 * button closes the screen.
 */
package com.ls.gamesupport.otherapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ls.smartspeller.en.Game;
import com.ls.smartspeller.en.PromoServer;
import com.ls.smartspeller.en.R;
import com.ls.smartspeller.en.ThemeSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

	/** The width of the stand-in's icons; the placeholder for a missing icon is smaller. */
	private static final int ICON_SIZE = 48;

	@Before
	public void setUp() throws Exception {
		Game.newInstall();
	}

	/** Taps the child-locked more games button twice, as a grown-up does. */
	private static OtherAppsActivity openMoreGames() throws Exception {
		ThemeSelector home = Game.home();
		// The button is found by child positions in the home layout, so reordering that layout
		// breaks this lookup.
		View moreGames = Game.child(home.findViewById(R.id.theme_selector_main_layout), 4, 0);
		moreGames.performClick();
		// The first tap starts nothing, and only the second opens the screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		moreGames.performClick();
		OtherAppsActivity result = Game.next(home);
		// idle(0) runs the tasks already posted to the main looper before the test reads the
		// screen.
		Game.idle(0);
		return result;
	}

	private static String getTitle(ListView theList, int thePosition) {
		View item = theList.getAdapter().getView(thePosition, null, theList);
		Game.idle(0);
		// Each row is built with no view to reuse, and the looper is run so the icon can arrive
		// before its width is checked against ICON_SIZE.
		assertEquals(ICON_SIZE, ((ImageView) item.findViewById(R.id.icon_view)).getDrawable().getIntrinsicWidth());
		return ((TextView) item.findViewById(R.id.title_view)).getText().toString();
	}

	@Test
	public void moreGamesListsTheStudiosAppsInTabsAndOpensTheirMarketPage() throws Exception {
		// try-with-resources closes the server even when an assertion fails, so the next test
		// starts without it.
		try (PromoServer server = new PromoServer()) {
			OtherAppsActivity moreGames = openMoreGames();
			ShadowTabHost tabs = shadowOf(moreGames.getTabHost());
			assertNotNull(tabs.getSpecByTag("related"));
			assertNotNull(tabs.getSpecByTag("free"));
			assertNotNull(tabs.getSpecByTag("paid"));

			ListView related = (ListView) moreGames.findViewById(R.id.related_apps);
			assertEquals(2, related.getAdapter().getCount());
			assertEquals("Smart Reader", getTitle(related, 0));
			assertEquals("Smart Counter", getTitle(related, 1));
			ListView free = (ListView) moreGames.findViewById(R.id.free_apps);
			assertEquals(2, free.getAdapter().getCount());
			assertEquals("Animal Puzzle", getTitle(free, 1));
			ListView paid = (ListView) moreGames.findViewById(R.id.paid_apps);
			assertEquals(2, paid.getAdapter().getCount());
			assertEquals("Color Book", getTitle(paid, 1));

			// Position 1 of the paid list is Color Book, so the market details URI for
			// com.ls.colorbook is expected.
			paid.performItemClick(null, 1, 1);
			Intent market = shadowOf(moreGames).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.ls.colorbook", market.getDataString());
		}
	}

	@Test
	public void withoutTheServerTheNoAppsDialogClosesTheScreen() throws Exception {
		OtherAppsActivity moreGames = openMoreGames();
		AlertDialog noApps = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(noApps.isShowing());
		// The positive button is pressed, and then the looper runs so the dismissal can finish the
		// activity.
		noApps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle(0);
		assertTrue(moreGames.isFinishing());
	}
}
