/*
 * Checks the home screen's controls: settings, sound, share, intro, back and the about screen.
 * Each test starts from a new install and a running home screen. getControl walks child indexes
 * below the main layout, and the constants name indexes of its direct children. getMusic reads the
 * application's private currentTheme player by reflection. countFakeLetters opens a puzzle and
 * counts its drag objects past three.
 */
package com.ls.smartspeller.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ls.components.SettingsLayout;
import com.ls.components.puzzle.VocabularyPuzzle;
import com.ls.model.Model;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.util.PreferencesWorker;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorTest {

	/**
	 * Indexes among the main layout's children. PROMO_BUTTONS is a group whose child 1 is share
	 * and child 2 is sound.
	 */
	private static final int SETTINGS_BUTTON = 2;
	private static final int INTRO_BUTTON = 3;
	private static final int PROMO_BUTTONS = 4;
	private static final int SETTINGS = 5;

	private ThemeSelector home;

	@Before
	public void setUp() throws Exception {
		Game.newInstall();
		home = Game.home();
	}

	private View getControl(int... thePath) {
		return Game.child(home.findViewById(R.id.theme_selector_main_layout), thePath);
	}

	/**
	 * A key-down back event to pass to onKeyDown.
	 */
	private static KeyEvent back() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	/**
	 * Returns null when currentTheme holds no player, as after the game is left with back.
	 */
	private static MediaPlayer getMusic() throws ReflectiveOperationException {
		Field theme = SpellingApplication.class.getDeclaredField("currentTheme");
		theme.setAccessible(true);
		return (MediaPlayer) theme.get(SpellingApplication.getApplication());
	}

	/**
	 * Opens a colors puzzle for the given word. The puzzle view is found by id 123456, and its
	 * drag objects are counted less 3.
	 */
	private static int countFakeLetters(String theWord) throws ReflectiveOperationException {
		PuzzleActivity puzzle = Game.open(PuzzleActivity.class, "cat.colors", theWord);
		Field letters = VocabularyPuzzle.class.getDeclaredField("allDragObjects");
		letters.setAccessible(true);
		List<?> all = (List<?>) letters.get(puzzle.findViewById(123456));
		return all.size() - 3;
	}

	@Test
	public void settingsSaveTheDifficultyClearEveryProgressAndClose() throws Exception {
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		Category colors = proxy.getCategoryById("cat.colors");
		colors.setWordSolved(proxy.getWordById("word.red"));
		Category fruits = proxy.getCategoryById("cat.fruits");
		fruits.setWordSolved(proxy.getWordById("word.pear"));
		// refreshProgress makes the fence pick up the new progress. Colors, with one of two words
		// solved, gets texture weight 0.5.
		home.refreshProgress();
		View colorsTexture = getControl(0, 0, 0, 0);
		assertEquals(0.5f, ((LinearLayout.LayoutParams) colorsTexture.getLayoutParams()).weight, 0f);

		// Settings child 1 is the row of levels. Picking child 2 deselects child 0, stores
		// DIFFIULTY_HARD and makes the red puzzle deal one extra letter.
		getControl(SETTINGS_BUTTON).performClick();
		SettingsLayout settings = (SettingsLayout) getControl(SETTINGS);
		assertTrue(settings.isShown());
		ViewGroup levels = Game.child(settings, 1);
		levels.getChildAt(2).performClick();
		assertTrue(levels.getChildAt(2).isSelected());
		assertFalse(levels.getChildAt(0).isSelected());
		assertEquals(PreferencesWorker.DIFFIULTY_HARD, PreferencesWorker.getInsatnce().getDifficultyLevel());
		assertEquals(1, countFakeLetters("word.red"));

		// Settings child 0 clears every category's progress and stored solved flags. The fence
		// weight falls to 0 without another refreshProgress call.
		Game.child(settings, 0).performClick();
		assertEquals(0f, colors.getProgress(), 0f);
		assertEquals(0f, fruits.getProgress(), 0f);
		assertFalse(PreferencesWorker.getInsatnce().getSolved(colors, proxy.getWordById("word.red")));
		assertFalse(PreferencesWorker.getInsatnce().getSolved(fruits, proxy.getWordById("word.pear")));
		assertEquals(0f, ((LinearLayout.LayoutParams) colorsTexture.getLayoutParams()).weight, 0f);

		// Settings child 2 closes the panel. Back with the panel open closes only the panel, is
		// consumed, and leaves the home screen running.
		Game.child(settings, 2).performClick();
		assertFalse(settings.isShown());
		getControl(SETTINGS_BUTTON).performClick();
		assertTrue(settings.isShown());
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		assertFalse(settings.isShown());
		assertFalse(home.isFinishing());
	}

	@Test
	public void soundButtonTurnsTheMusicOffAndOnAndTheChoiceIsKept() throws Exception {
		// Sound starts selected with the music playing. A click stops the music, and the choice is
		// kept: a newly built ThemeSelector shows it off. A second click turns it on again and
		// stores it as enabled.
		View sound = getControl(PROMO_BUTTONS, 2);
		assertTrue(sound.isSelected());
		assertTrue(getMusic().isPlaying());

		sound.performClick();
		assertFalse(sound.isSelected());
		assertFalse(getMusic().isPlaying());
		ThemeSelector restarted = Robolectric.buildActivity(ThemeSelector.class).setup().get();
		assertFalse(Game.child(restarted.findViewById(R.id.theme_selector_main_layout), PROMO_BUTTONS, 2)
				.isSelected());

		sound.performClick();
		assertTrue(sound.isSelected());
		assertTrue(getMusic().isPlaying());
		assertTrue(PreferencesWorker.getInsatnce().getBgSoundEnbled());
	}

	@Test
	public void shareIsChildLockedAndOffersTheGamesMarketPage() {
		// The first tap only shows a toast and starts nothing. The second starts a chooser that
		// wraps a message with the game's title and its market page as text.
		View share = getControl(PROMO_BUTTONS, 1);
		share.performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(home).getNextStartedActivity());

		share.performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Smart Speller", message.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("http://market.android.com/details?id=com.ls.smartspeller.en",
				message.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void introButtonPlaysTheIntroAgainWhichCanBeReplayedAndSkipped() throws Exception {
		// A second second after the intro starts, one more sound has been set to play. Intro child
		// 2 replays it, adding one more. Child 1 skips to ThemeSelector and finishes the intro.
		getControl(INTRO_BUTTON).performClick();
		SunnyActivity intro = Game.next(home);
		int sounds = Game.soundsPlayed();
		Game.idle(1000);
		assertEquals(sounds + 1, Game.soundsPlayed());

		ViewGroup buttons = Game.child(intro.findViewById(android.R.id.content), 0);
		buttons.getChildAt(2).performClick();
		assertEquals(sounds + 2, Game.soundsPlayed());

		buttons.getChildAt(1).performClick();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(ThemeSelector.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void backLeavesTheGameAndItsMusicWhichComesBackWithTheGame() throws Exception {
		// Back finishes the home screen and leaves no music player. Starting the game again plays
		// the music again.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		assertTrue(home.isFinishing());
		assertNull(getMusic());

		Game.home();
		assertTrue(getMusic().isPlaying());
	}

	@Test
	public void aboutScreenOpensTheStudiosSiteAndBackClosesIt() throws Exception {
		// startPromo is called directly and opens PromoActivity. Its link at 0, 0, 1 starts a view
		// intent for the studio's site, and back finishes the screen.
		home.startPromo();
		PromoActivity about = Game.next(home);
		View link = Game.child(about.findViewById(android.R.id.content), 0, 0, 1);
		link.performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.spelling-studio.example", site.getDataString());

		assertTrue(about.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		assertTrue(about.isFinishing());
	}
}
