package com.ls.smartspeller.en;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as a new install and prints what its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		Game.newInstall();
		System.out.println("Smart Speller, home screen:");
		System.out.print(Game.describe(Game.home()));
	}
}
