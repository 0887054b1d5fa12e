/*
 * Checks the bottle screen shown for a category. It starts one word below the category's progress,
 * rises to the current progress and plays the drop effect. It then either just finishes or, once
 * the category is full, starts the rainbow for it and finishes. The colors category has two words,
 * so each solved word is 0.5 of its progress.
 */
package com.ls.smartspeller.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ls.components.bottle.Bottle;
import com.ls.model.Model;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottleActivityTest {

	/**
	 * Tolerance for comparing float progress values.
	 */
	private static final float DELTA = 0.001f;

	private ResourcesProxy proxy;

	@Before
	public void setUp() throws Exception {
		Game.newInstall();
		proxy = Model.instance().getProxy(ResourcesProxy.NAME);
	}

	private static Bottle getBottle(BottleActivity theActivity) {
		// The bottle is child 1 of the content view's first child.
		return Game.child(theActivity.findViewById(android.R.id.content), 0, 1);
	}

	@Test
	public void bottleRisesToTheProgressAndGoesBackToTheBubbles() throws Exception {
		Category colors = proxy.getCategoryById("cat.colors");
		colors.setWordSolved(proxy.getWordById("word.red"));
		BottleActivity activity = Game.open(BottleActivity.class, "cat.colors", null);
		Bottle bottle = getBottle(activity);
		// With one word of two solved, the progress is 0.5, but the bottle starts one word lower,
		// at 0.
		assertEquals(0f, bottle.getProgress(), DELTA);

		// After 1600 ms the bottle holds 0.5 and the drop has played. After 500 ms more the screen
		// finishes without starting another one.
		Game.idle(500 + 1000 + 100);
		assertEquals(0.5f, bottle.getProgress(), DELTA);
		assertTrue(Game.effectPlayed(R.raw.drop));
		Game.idle(500);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void solvedCategoryGoesOnToTheRainbow() throws Exception {
		Category colors = proxy.getCategoryById("cat.colors");
		colors.setWordSolved(proxy.getWordById("word.red"));
		colors.setWordSolved(proxy.getWordById("word.green"));
		BottleActivity activity = Game.open(BottleActivity.class, "cat.colors", null);
		Bottle bottle = getBottle(activity);
		// With both words solved, it starts at 0.5. After 2100 ms it holds 1, has started
		// RainbowActivity for the same topic and is finishing.
		assertEquals(0.5f, bottle.getProgress(), DELTA);

		Game.idle(500 + 1000 + 100 + 500);
		assertEquals(1f, bottle.getProgress(), DELTA);
		Intent rainbow = shadowOf(activity).getNextStartedActivity();
		assertEquals(RainbowActivity.class.getName(), rainbow.getComponent().getClassName());
		assertEquals("cat.colors", rainbow.getStringExtra("topic"));
		assertTrue(activity.isFinishing());
	}
}
