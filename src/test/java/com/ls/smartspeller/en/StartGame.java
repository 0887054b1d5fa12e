package com.ls.smartspeller.en;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as a new install and prints what its home screen shows. The promotion server is
 * the one that the system property promo.server names, if any.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		// Read before Game.newInstall() and set again after it, so a server given from outside
		// survives the reset of the install.
		String promotionServer = System.getProperty("promo.server");
		Game.newInstall();
		if (promotionServer != null) {
			System.setProperty("promo.server", promotionServer);
		}
		System.out.println("Smart Speller, home screen:");
		System.out.print(Game.describe(Game.home()));
	}
}
