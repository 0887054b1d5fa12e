/*
 * Drives the puzzle screen with Robolectric and native graphics, sending real touch events to the
 * VocabularyPuzzle view and drawing it between them. Each test starts from Game.newInstall and
 * opens a word at a chosen difficulty. The helpers then find the word's letters by id, drag them
 * onto slot centres, and read the sounds and started activities through Game. The tests cover
 * repeated letters, the saved solved state, the spoken ending with the bottle screen, wrong drops,
 * easy slots, fake letters on hard, and tapping the picture.
 */
package com.ls.components.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ls.model.Model;
import com.ls.smartspeller.en.BottleActivity;
import com.ls.smartspeller.en.Game;
import com.ls.smartspeller.en.PuzzleActivity;
import com.ls.smartspeller.en.R;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Letter;
import com.ls.spelling.model.vo.LetterFactory;
import com.ls.spelling.model.vo.Word;
import com.ls.util.PreferencesWorker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {

	private PuzzleActivity activity;

	private VocabularyPuzzle puzzle;

	@Before
	public void setUp() throws Exception {
		Game.newInstall();
	}

	private void openPuzzle(int theLevel, String theCategory, String theWord) throws Exception {
		// The level is stored before Game.open so the new puzzle uses it. Calling openPuzzle again
		// replaces both activity and puzzle, which the multi-level tests rely on.
		PreferencesWorker.getInsatnce().setDifficultyLevel(theLevel);
		activity = Game.open(PuzzleActivity.class, theCategory, theWord);
		puzzle = (VocabularyPuzzle) activity.findViewById(123456);
	}

	/** Draws the puzzle, as the screen does between touches. */
	private void draw() {
		// createBitmap rejects a zero width or height, so the puzzle must already be laid out when
		// this runs.
		puzzle.draw(new Canvas(Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private void touch(int theAction, int theX, int theY) {
		long time = SystemClock.uptimeMillis();
		puzzle.dispatchTouchEvent(MotionEvent.obtain(time, time, theAction, theX, theY, 0));
	}

	private void tap(int theX, int theY) {
		draw();
		touch(MotionEvent.ACTION_DOWN, theX, theY);
		touch(MotionEvent.ACTION_UP, theX, theY);
	}

	/** Drags the letter with a finger and drops it at the given point. */
	private void drag(DragObject theLetter, int theX, int theY) {
		draw();
		// The press lands on the letter's current location so that letter is picked up. A single
		// move then jumps straight to the target, and the draws between the steps match a
		// displayed frame at each stage.
		touch(MotionEvent.ACTION_DOWN, theLetter.getLocationX(), theLetter.getLocationY());
		touch(MotionEvent.ACTION_MOVE, theX, theY);
		draw();
		touch(MotionEvent.ACTION_UP, theX, theY);
		draw();
	}

	/** @return the letters of the word in their order, without the fake ones */
	private List<DragObject> getWordLetters() {
		List<DragObject> result = new ArrayList<DragObject>();
		// Letter ids are taken as positions in the word. For GREEN, ids 0 to 4 give G, R, E, E, N,
		// which the first test checks. Fake letters are skipped, and the result is in word order
		// whatever the order of allDragObjects.
		for (int counter = 0; counter < puzzle.getNumberOfActualLetters(); counter++) {
			for (DragObject letter : puzzle.allDragObjects) {
				if (!letter.isFake() && letter.getId() == counter) {
					result.add(letter);
				}
			}
		}
		return result;
	}

	@Test
	public void solvingFitsEitherRepeatedLetterSavesTheWordSpellsItAndOpensTheBottle() throws Exception {
		openPuzzle(PreferencesWorker.DIFFIULTY_EASY, "cat.colors", "word.green");
		List<DragObject> letters = getWordLetters();
		assertEquals("GREEN", letters.get(0).getLetter().getValue() + letters.get(1).getLetter().getValue()
				+ letters.get(2).getLetter().getValue() + letters.get(3).getLetter().getValue()
				+ letters.get(4).getLetter().getValue());

		int sounds = Game.soundsPlayed();
		// The second E is dropped on the first E's slot. The slot's own letter, letters.get(2), is
		// the one marked placed, while the dragged letter moves to the slot centre with one tick
		// effect and one counted sound.
		Rect firstE = letters.get(2).getDestination();
		drag(letters.get(3), firstE.centerX(), firstE.centerY());
		assertTrue(letters.get(2).isPlased());
		assertEquals(firstE.centerX(), letters.get(3).getLocationX());
		assertTrue(Game.effectPlayed(R.raw.effect_tick));
		assertEquals(sounds + 1, Game.soundsPlayed());

		for (int index : new int[] { 0, 1, 2, 4 }) {
			// The first E now takes the second E's free slot, so the moves are 0 to 0, 1 to 1, 2
			// to 3 and 4 to 4.
			Rect slot = letters.get(index == 2 ? 3 : index).getDestination();
			drag(letters.get(index), slot.centerX(), slot.centerY());
		}
		Word green = Model.instance().<ResourcesProxy> getProxy(ResourcesProxy.NAME).getWordById("word.green");
		assertTrue(green.isSolved());
		// A fresh ResourcesProxy loaded from the application shows that the solved flag was
		// stored, not only kept in memory.
		ResourcesProxy restarted = new ResourcesProxy();
		restarted.load(RuntimeEnvironment.getApplication());
		assertTrue(restarted.getWordById("word.green").isSolved());

		sounds = Game.soundsPlayed();
		// The wait covers 1500 ms plus six sound lengths: the five letters, then the word. The
		// bottle must not have started yet; one more sound length plus 2000 ms later it has, with
		// the category in the topic extra.
		Game.idle(1500 + 6 * Game.SOUND_LENGTH);
		assertEquals("five letters and the word", sounds + 6, Game.soundsPlayed());
		assertNull(shadowOf(activity).getNextStartedActivity());
		Game.idle(Game.SOUND_LENGTH + 2000);
		Intent bottle = shadowOf(activity).getNextStartedActivity();
		assertEquals(BottleActivity.class.getName(), bottle.getComponent().getClassName());
		assertEquals("cat.colors", bottle.getStringExtra("topic"));
	}

	@Test
	public void solvingAfterLeavingThePuzzleAndComingBackStillOpensTheBottle() throws Exception {
		PreferencesWorker.getInsatnce().setDifficultyLevel(PreferencesWorker.DIFFIULTY_EASY);
		// The screen is built from an intent that holds the topic and word id extras directly. It
		// is then taken through pause, stop, restart, start and resume before any letter is moved.
		ActivityController<PuzzleActivity> screen = Robolectric.buildActivity(PuzzleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class).putExtra("topic", "cat.colors")
						.putExtra("word id", "word.red")).setup();
		screen.pause().stop().restart().start().resume();
		activity = screen.get();
		puzzle = (VocabularyPuzzle) activity.findViewById(123456);
		for (DragObject letter : getWordLetters()) {
			drag(letter, letter.getDestination().centerX(), letter.getDestination().centerY());
		}

		// This uses the first test's timing for three letters: 1500 ms, one sound length for each
		// letter, one for the word and one more, then 2000 ms, which gives 5 sound lengths.
		Game.idle(1500 + 5 * Game.SOUND_LENGTH + 2000);
		Intent bottle = shadowOf(activity).getNextStartedActivity();
		assertEquals(BottleActivity.class.getName(), bottle.getComponent().getClassName());
	}

	@Test
	public void wrongDropOverTheBoardGoesBackWithTheIncorrectSound() throws Exception {
		openPuzzle(PreferencesWorker.DIFFIULTY_EASY, "cat.colors", "word.green");
		List<DragObject> letters = getWordLetters();
		DragObject g = letters.get(0);
		int startX = g.getLocationX();
		int startY = g.getLocationY();
		Rect nSlot = letters.get(4).getDestination();
		// G dropped on N's slot must return to its start point, leave N's slot unplaced and play
		// the incorrect effect.
		drag(g, nSlot.centerX(), nSlot.centerY());
		assertEquals(startX, g.getLocationX());
		assertEquals(startY, g.getLocationY());
		assertFalse(letters.get(4).isPlased());
		assertTrue(Game.effectPlayed(R.raw.incorrect));
	}

	private static Object getSlotDrawable(DragObject theLetter) throws ReflectiveOperationException {
		// frameDrawable is private in DragObject, so reflection reads what the slot draws.
		Field frame = DragObject.class.getDeclaredField("frameDrawable");
		frame.setAccessible(true);
		return frame.get(theLetter);
	}

	@Test
	public void onlyEasySlotsShowAndSayTheirLetter() throws Exception {
		openPuzzle(PreferencesWorker.DIFFIULTY_EASY, "cat.colors", "word.red");
		DragObject r = getWordLetters().get(0);
		// On easy the slot draws a LetterDrawable of its letter, and a tap on it plays one sound.
		// On normal it draws something else, and a tap plays none.
		assertEquals("R", ((LetterDrawable) getSlotDrawable(r)).getLetter().getValue());
		int sounds = Game.soundsPlayed();
		tap(r.getDestination().centerX(), r.getDestination().centerY());
		assertEquals(sounds + 1, Game.soundsPlayed());

		openPuzzle(PreferencesWorker.DIFFIULTY_NORMAL, "cat.colors", "word.red");
		r = getWordLetters().get(0);
		assertFalse(getSlotDrawable(r) instanceof LetterDrawable);
		sounds = Game.soundsPlayed();
		tap(r.getDestination().centerX(), r.getDestination().centerY());
		assertEquals(sounds, Game.soundsPlayed());
	}

	private List<String> getFakeLetters() {
		List<String> result = new ArrayList<String>();
		for (DragObject letter : puzzle.allDragObjects) {
			if (letter.isFake()) {
				result.add(letter.getLetter().getValue());
			}
		}
		return result;
	}

	@Test
	public void hardAddsFakeLettersThatAreNotInTheWord() throws Exception {
		openPuzzle(PreferencesWorker.DIFFIULTY_HARD, "cat.colors", "word.red");
		List<String> fakes = getFakeLetters();
		// RED gets one fake and GREEN gets two, and none of them is a letter of the word; GREN
		// lists GREEN's distinct letters. Normal adds no fakes.
		assertEquals(1, fakes.size());
		assertFalse("RED".contains(fakes.get(0)));

		openPuzzle(PreferencesWorker.DIFFIULTY_HARD, "cat.colors", "word.green");
		fakes = getFakeLetters();
		assertEquals(2, fakes.size());
		assertFalse("GREN".contains(fakes.get(0)) || "GREN".contains(fakes.get(1)));

		openPuzzle(PreferencesWorker.DIFFIULTY_NORMAL, "cat.colors", "word.green");
		assertTrue(getFakeLetters().isEmpty());
	}

	@Test
	public void fakeLettersAreNeverLettersOfTheWord() {
		PreferencesWorker.getInsatnce().setDifficultyLevel(PreferencesWorker.DIFFIULTY_HARD);
		Word allButZ = new Word();
		// With every letter but z in the word, only one letter is left outside it, so the single
		// fake must be Z.
		for (Letter letter : LetterFactory.getLetters("abcdefghijklmnopqrstuvwxy")) {
			allButZ.addLetter(letter);
		}
		LetterGenerator generator = new LetterGenerator(RuntimeEnvironment.getApplication(), Typeface.DEFAULT);
		generator.getLetters(allButZ);
		List<DragObject> fakes = generator.getFakeLetters(allButZ);
		assertEquals(1, fakes.size());
		assertEquals("Z", fakes.get(0).getLetter().getValue());
	}

	@Test
	public void tappingThePictureSaysTheWord() throws Exception {
		openPuzzle(PreferencesWorker.DIFFIULTY_EASY, "cat.colors", "word.red");
		// The first of otherObjects is taken as the picture, and a tap at its centre must play one
		// sound.
		Rect picture = puzzle.otherObjects.get(0).getBounds();
		int sounds = Game.soundsPlayed();
		tap(picture.centerX(), picture.centerY());
		assertEquals(sounds + 1, Game.soundsPlayed());
	}
}
