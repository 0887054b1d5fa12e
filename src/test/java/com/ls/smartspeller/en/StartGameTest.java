/*
 * Checks that a new install's home screen lists its seven fence categories in order, with only
 * Colors and Fruits open. Game.describe pads each title to 12 characters and ends each line with
 * %n, as the expected text here does.
 */
package com.ls.smartspeller.en;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

	@Before
	public void setUp() throws Exception {
		Game.newInstall();
	}

	@Test
	public void startShowsTheFenceWithTheFreeCategoriesOpen() throws Exception {
		assertEquals(String.format("Colors       open%n" + "Vegetables   locked%n" + "Transport    locked%n"
				+ "Fruits       open%n" + "Farm         locked%n" + "Shapes       locked%n" + "Body         locked%n"),
				Game.describe(Game.home()));
	}
}
