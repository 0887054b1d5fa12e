/*
 * Checks the rainbow screen opened for a category. It has one arc colour per category, a sun image
 * that turns happy only when every category is solved, and a reset button that clears the category
 * and reopens its bubble screen. solve marks each word of a category solved through
 * Category.setWordSolved. getArcColors reads the drawable's colour list by reflection, and getSun
 * reads the resource the sun image was made from.
 */
package com.ls.smartspeller.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import com.ls.components.rainbow.RainbowView;
import com.ls.inappbilling.ObjectSelectorActivity;
import com.ls.model.Model;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.spelling.model.vo.Word;
import com.ls.util.PreferencesWorker;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RainbowActivityTest {

	/** The delay before the rainbow starts and the time its arcs take to grow. */
	private static final int RAINBOW_TIME = 500 + 45 * 20 + 100;

	private ResourcesProxy proxy;

	@Before
	public void setUp() throws Exception {
		Game.newInstall();
		proxy = Model.instance().getProxy(ResourcesProxy.NAME);
	}

	/**
	 * Goes over every word of the category, which brings its progress to full.
	 */
	private void solve(String theCategory) {
		Category category = proxy.getCategoryById(theCategory);
		for (Word word : category.getWords()) {
			category.setWordSolved(word);
		}
	}

	/**
	 * Robolectric's drawable shadow tells which resource id the drawable was created from, so it
	 * can be compared with sad_sun or happy_sun.
	 */
	private static int getSun(RainbowActivity theActivity) {
		ImageView sun = Game.child(theActivity.findViewById(android.R.id.content), 0, 1);
		return shadowOf(sun.getDrawable()).getCreatedFromResId();
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> getArcColors(RainbowActivity theActivity) throws ReflectiveOperationException {
		// The view sits at path 0, 2, 0. Its private rainbow field holds a drawable whose private
		// colors list has one entry per arc.
		RainbowView view = Game.child(theActivity.findViewById(android.R.id.content), 0, 2, 0);
		Field rainbow = RainbowView.class.getDeclaredField("rainbow");
		rainbow.setAccessible(true);
		Object drawable = rainbow.get(view);
		Field colors = drawable.getClass().getDeclaredField("colors");
		colors.setAccessible(true);
		return (List<Integer>) colors.get(drawable);
	}

	@Test
	public void rainbowHasAnArcForEachSolvedCategoryAndItsResetReopensTheBubbles() throws Exception {
		solve("cat.colors");
		solve("cat.fruits");
		RainbowActivity activity = Game.open(RainbowActivity.class, "cat.fruits", null);
		// Seven entries in fence order: Colors at 0 and Fruits at 3 carry their colours, and
		// unsolved categories are 0.
		assertEquals(Arrays.asList(Color.RED, 0, 0, 0xFF33CC00, 0, 0, 0), getArcColors(activity));
		Game.idle(RAINBOW_TIME);
		// With two of seven categories solved, the sun is still sad after the rainbow has grown.
		assertEquals(R.drawable.sad_sun, getSun(activity));

		// Child 0, 3 is the reset button. It clears fruits' progress and its stored solved flags,
		// and its arc drops to 0 at once.
		Game.child(activity.findViewById(android.R.id.content), 0, 3).performClick();
		Category fruits = proxy.getCategoryById("cat.fruits");
		assertEquals(0f, fruits.getProgress(), 0f);
		assertFalse(PreferencesWorker.getInsatnce().getSolved(fruits, proxy.getWordById("word.apple")));
		assertEquals(Arrays.asList(Color.RED, 0, 0, 0, 0, 0, 0), getArcColors(activity));

		// After 500 ms less than the rainbow time plus 2000 ms, the screen has started the bubbles
		// for fruits and is finishing.
		Game.idle(RAINBOW_TIME - 500 + 2000);
		Intent bubbles = shadowOf(activity).getNextStartedActivity();
		assertEquals(ObjectSelectorActivity.class.getName(), bubbles.getComponent().getClassName());
		assertEquals("cat.fruits", bubbles.getStringExtra("topic"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sunTurnsHappyWhenEveryCategoryIsSolved() throws Exception {
		// With every category solved, the sun opens sad and turns happy once the rainbow time has
		// passed.
		for (Category category : proxy.getCategories()) {
			solve(category.getId());
		}
		RainbowActivity activity = Game.open(RainbowActivity.class, "cat.body", null);
		assertEquals(R.drawable.sad_sun, getSun(activity));
		Game.idle(RAINBOW_TIME);
		assertEquals(R.drawable.happy_sun, getSun(activity));
	}
}
