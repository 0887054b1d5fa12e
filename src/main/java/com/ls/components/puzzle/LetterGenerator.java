/*
 * Builds the draggable letter tiles for a word, plus optional decoy tiles, using the difficulty
 * level stored in preferences. getLetters picks the level, groups equal letters in word order and
 * asks the level for one DragObject per letter. Tiles of the same group are linked as alternate
 * destinations, and the result is returned sorted back into the word's letter order.
 * getFakeLetters relies on the level chosen by the most recent getLetters call. Only the hard
 * level can return decoys.
 */
package com.ls.components.puzzle;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.ls.model.Model;
import com.ls.smartspeller.en.R;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Letter;
import com.ls.spelling.model.vo.Word;
import com.ls.util.PreferencesWorker;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * this is kind of factory, that takes some information and generates drags.
 *
 */
public class LetterGenerator {
	/**
	 * Shadow size in density-independent units, scaled to pixels in the constructor.
	 */
	private static final int SHADOW_RADIUS = 1;
	private static final int TEXT_SHADOW_COLOR = 0xFF411E0A;
	/**
	 * The 0x77 alpha byte makes the hint letter on a destination partly transparent.
	 */
	private static final int HINT_TEXT_COLOR = 0x77987654;

	private Typeface typeface;
	private Context context;
	
	/**
	 * Shadow radius in pixels: SHADOW_RADIUS times the display density, so a density of 2.0 gives
	 * 2.0.
	 */
	private float shadowRAdius;
	
	/**
	 * Strategy that builds tiles and decoys; it is null until the first getLetters call and keeps
	 * its old value if the preference holds an unknown level.
	 */
	private DifficultyLevel level;
	
	public LetterGenerator(Context theContext, Typeface theTypeface){
		this.context = theContext;
		this.typeface = theTypeface;
		final float scale = theContext.getResources().getDisplayMetrics().density;
		shadowRAdius = scale * SHADOW_RADIUS;
	}
	
	/**
	 * Pairs a letter with its zero-based position in the word and the tile built for it, so tiles
	 * made group by group can be put back in word order.
	 */
	private static class LocalVO implements Comparable<LocalVO> {
		protected Letter letter;
		protected int order;
		protected DragObject drag;
		
		protected LocalVO(Letter theLetter, int theCount) {
			this.letter = theLetter;
			this.order = theCount;
		}

		@Override
		public int compareTo(LocalVO another) {
			// Compares explicitly instead of subtracting, giving ascending word position.
			return order > another.order? 1 :
				order < another.order? -1:
				0;
		}
	}
	
	/**
	 * Returns one tile per letter of the word, ordered by position, each carrying its position as
	 * its id.
	 */
	public List<DragObject> getLetters(Word theWord){
		// Must run before the tiles are built, because getLetter delegates to the level set here.
		checkDifficultyLevel();
		List<DragObject> letters = new LinkedList<DragObject>();
		List<List<LocalVO>> letterGroups = getLetterGroups(theWord.getLetters());
		
		for (List<LocalVO> lettersVO : letterGroups){
			// The first drawable id is the destination slot background and the second the tile
			// background.
			setDragObjectsToGroup(lettersVO, R.drawable.underdice_test, R.drawable.dice_test, context, typeface);
		}
		
		List<LocalVO> allVOOBj = new LinkedList<LetterGenerator.LocalVO>();
		for (List<LocalVO> list : letterGroups) allVOOBj.addAll(list);
		
		// Groups are ordered by first appearance, so flattening "ABA" gives positions 0, 2, 1;
		// sorting restores 0, 1, 2.
		Collections.sort(allVOOBj);
		
		for (LocalVO loc : allVOOBj) letters.add(loc.drag);
		
		
		return letters;
		
	}

	/**
	 * Draws candidate decoys from the full letter library held by the model's ResourcesProxy and
	 * lets the current level decide how many, if any, to return.
	 */
	public List<DragObject> getFakeLetters(Word theWord){
		ResourcesProxy resourceProxy = Model.instance().getProxy(ResourcesProxy.NAME);
		List<Letter>  letterLibrary = resourceProxy.getLetters();
		return level.getFakeLetters(theWord, letterLibrary);
	}
	
	
	/**
	 * Maps the stored preference to a strategy: easy to BabyLevel, normal to ScoolerLevel, hard to
	 * CollegerLevel; any other value leaves level untouched.
	 */
	private void checkDifficultyLevel() {
		int result = PreferencesWorker.getInsatnce().getDifficultyLevel();
		switch (result) {
		case PreferencesWorker.DIFFIULTY_EASY:
			level = new BabyLevel();
			break;

		case PreferencesWorker.DIFFIULTY_NORMAL:
			level = new ScoolerLevel();
			break;
			
		case PreferencesWorker.DIFFIULTY_HARD:
			level = new CollegerLevel();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the tiles for one group of equal letters and stores each tile back in its LocalVO for
	 * the later sort.
	 */
	private void setDragObjectsToGroup(List<LocalVO> theLetters, int destinationID, int letterBgId, 
			Context theContext, Typeface theTypeface){
		
		List<DragObject> letters = new LinkedList<DragObject>();
		for (LocalVO letter : theLetters){
			DragObject dise = getLetter(letter.letter, destinationID, letterBgId, theContext, theTypeface);
			// Every tile of the group receives the same list object, which is appended to after
			// each call, so equal letters can be dropped on each other's destinations.
			dise.setAlterDestinations(letters);
			// The id is the letter's position in the word, not its index inside the group.
			dise.setId(letter.order);
			letters.add(dise);
			letter.drag = dise;
		}
	}
	
	private DragObject getLetter(Letter theLetter, int destinationID, int letterBgId, 
			Context theContext, Typeface theTypeface){
		
		return level.getLetter(theLetter, destinationID, letterBgId, theContext, theTypeface);
	}

	/**
	 * Splits the letters into groups of equal letters, in order of first appearance; counter
	 * numbers letters across the whole word, so "ABA" yields [A0, A2] and [B1].
	 */
	private List<List<LocalVO>> getLetterGroups(List<Letter> theLetters){
		List<List<LocalVO>> letterGroups = new LinkedList<List<LocalVO>>();
		int counter = 0;
		for (Letter letter : theLetters){
			List<LocalVO> group = getLetterGroup(letter, letterGroups);
			if (group == null) {
				group = new LinkedList<LocalVO>();
				letterGroups.add(group);
			}
			group.add(new LocalVO(letter, counter));
			counter ++;
		}
		return letterGroups;
	}

	/**
	 * Linear search for the group whose first element equals the letter; returns null when no such
	 * group exists yet, which makes the caller start a new one.
	 */
	private List<LocalVO> getLetterGroup(Letter theLetter, List<List<LocalVO>> theLetterGroups){
		List<LocalVO> targetGroup = null;
		for (List<LocalVO> group : theLetterGroups){
			if (!group.isEmpty() && group.get(0).letter.equals(theLetter)) {
				targetGroup = group;
				break;
			}
		}
		return targetGroup;
	}

	/**
	 * Per-difficulty strategy for building a letter tile and the decoy tiles.
	 */
	private interface DifficultyLevel{
		public DragObject getLetter(Letter theLetter, int destinationID, int letterBgId, 
				Context theContext, Typeface theTypeface);
		public List<DragObject> getFakeLetters(Word theWord, List<Letter> theLetters);
	}
	
	/**
	 * Easiest level: the destination slot also shows its letter in the translucent hint color, and
	 * no decoys are produced.
	 */
	private class BabyLevel implements DifficultyLevel{

		@Override
		public DragObject getLetter(Letter theLetter, int destinationID, int letterBgId,
				Context theContext, Typeface theTypeface) {
			Drawable testDrawableTarget = theContext.getResources().getDrawable(letterBgId);
			Drawable testDrawableDestination = theContext.getResources().getDrawable(destinationID);
			LetterDrawable letterDraw = new LetterDrawable(testDrawableTarget, theLetter);
			letterDraw.setShadowLayer(-shadowRAdius, -shadowRAdius, shadowRAdius, TEXT_SHADOW_COLOR);
			letterDraw.setTypeface(theTypeface);
			// Unlike the other levels, the destination is a LetterDrawable carrying the same
			// letter, which gives the hint.
			LetterDrawable letterDestination = new LetterDrawable(testDrawableDestination, theLetter);
			letterDestination.setTextColor(HINT_TEXT_COLOR);
			letterDestination.setTypeface(theTypeface);
			return new DragObject(letterDraw, letterDestination);
		}

		@Override
		public List<DragObject> getFakeLetters(Word theWord, List<Letter> theLetters) {
			return new LinkedList<DragObject>();
		}
	}
	
	
	/**
	 * Middle level: the tile looks as in the easiest level, but the destination is the bare
	 * background without a letter, and no decoys are produced.
	 */
	private class ScoolerLevel implements DifficultyLevel{

		@Override
		public DragObject getLetter(Letter theLetter, int destinationID,
				int letterBgId, Context theContext, Typeface theTypeface) {
			Drawable testDrawableTarget = theContext.getResources().getDrawable(letterBgId);
			Drawable testDrawableDestination = theContext.getResources().getDrawable(destinationID);
			LetterDrawable letterDraw = new LetterDrawable(testDrawableTarget, theLetter);
			letterDraw.setShadowLayer(-shadowRAdius, -shadowRAdius, shadowRAdius, TEXT_SHADOW_COLOR);
			
			letterDraw.setTypeface(theTypeface);
			return new DragObject(letterDraw, testDrawableDestination);
		}

		@Override
		public List<DragObject> getFakeLetters(Word theWord, List<Letter> theLetters) {
			return new LinkedList<DragObject>();
		}
	}
	
	
	/**
	 * Hardest level: tiles as in the middle level, plus one or two random decoy letters that do
	 * not occur in the word.
	 */
	private class CollegerLevel implements DifficultyLevel{
		
		Random random = new Random();
		
		@Override
		public DragObject getLetter(Letter theLetter, int destinationID,
				int letterBgId, Context theContext, Typeface theTypeface) {
			Drawable testDrawableTarget = theContext.getResources().getDrawable(letterBgId);
			Drawable testDrawableDestination = theContext.getResources().getDrawable(destinationID);
			LetterDrawable letterDraw = new LetterDrawable(testDrawableTarget, theLetter);
			letterDraw.setShadowLayer(-shadowRAdius, -shadowRAdius, shadowRAdius, TEXT_SHADOW_COLOR);
			
			letterDraw.setTypeface(theTypeface);
			return new DragObject(letterDraw, testDrawableDestination);
		}
		
		/**
		 * Builds a tile styled like a real letter, so a decoy cannot be told apart by its look.
		 */
		public DragObject getFakeDraggable(Letter theLetter, int bgId, Context theContext, Typeface theTypeface) {
			Drawable letterBgDrawable = theContext.getResources().getDrawable(bgId);
			LetterDrawable letterDraw = new LetterDrawable(letterBgDrawable, theLetter);
			letterDraw.setShadowLayer(-shadowRAdius, -shadowRAdius, shadowRAdius, TEXT_SHADOW_COLOR);
			letterDraw.setTypeface(theTypeface);
			// a fake letter has no destination
			DragObject fakeLetter = new DragObject(letterDraw, null);
			return fakeLetter;
		}
		
		/**
		 * Uses one decoy, or two when the word has more than 4 letters (a 5-letter word gets 2);
		 * candidates are library letters not equal to any letter of the word.
		 */
		@Override
		public List<DragObject> getFakeLetters(Word theWord, List<Letter> theLetters) {
			List<Letter> fakeLetters = new LinkedList<Letter>();
			int numberOfFakeLetters = 1;
			if (theWord.getLetters().size() > 4) numberOfFakeLetters = 2;
			List<DragObject> fakeDraggables = new LinkedList<DragObject>();
			for (Letter letter :theLetters){
				if (!WordContaines(theWord, letter)) fakeLetters.add(letter);
			}
			for (int counter = 0; counter < numberOfFakeLetters; counter++) {
				DragObject fakeLetter = getFakeLetter(theWord, fakeLetters);
				// A null result means the candidates ran out, so fewer decoys than planned may be
				// returned.
				if (fakeLetter != null) fakeDraggables.add(fakeLetter);
			}
			return fakeDraggables;
		}

		/**
		 * True if any letter of the word equals the given one, compared with equals.
		 */
		private boolean WordContaines(Word theWord, Letter theLetter) {
			boolean result = false;
			List<Letter> letters = theWord.getLetters();
			for (Letter letter : letters){
				if (letter.equals(theLetter)){
					result = true;
					break;
				}
			}
			return result;
		}

		/**
		 * Picks a random candidate, removes it from the list so the next pick draws from the rest,
		 * and returns null when the list is empty.
		 */
		private DragObject getFakeLetter(Word theWord, List<Letter> theList) {
			Letter letter = null;
			DragObject fakeDraggable = null;
			if (!theList.isEmpty()){
				letter = theList.get(random.nextInt(theList.size()));
				theList.remove(letter);
				// Uses the generator's own context and typeface and always the dice_test
				// background.
				fakeDraggable = getFakeDraggable(letter, R.drawable.dice_test, context, typeface);
			}
			return fakeDraggable;
		}
	}
	
}
