package com.ls.spelling.model.vo;

import com.ls.model.ICopyable;
import com.ls.util.PreferencesWorker;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Category implements ICopyable, Comparable<Category> {

	public static final String BACKGROUND_KEY = "background.jpg";
	public static final String FENCE_KEY = "fence.jpg";

	public static final String OBJECT_KEY = "object.png";
	public static final String OBJECT_DISABLED_KEY = "object_locked.png";
	
	private String title;
	private String id;

	private int dropID;
	private int sequence;
	private int textureID;
	private int fillerMaskID;
	
	private float horizontalPadding;
	private float verticalPadding;
	
	private boolean free = false;
	
	private List<Word> words;

	/**
	 * Default constructor
	 */
	public Category() {
		words = new LinkedList<Word>();
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}

	/**
	 * @param sequence
	 *            the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	/**
	 * @return COPY of {@link Category}
	 */
	public Category copy() {
		Category result = new Category();
		
		result.id = id;
		result.title = title;
		result.sequence = sequence;
		result.dropID = dropID;
		result.textureID = textureID;
		result.fillerMaskID = fillerMaskID;
		result.horizontalPadding = horizontalPadding;
		result.verticalPadding = verticalPadding;
		// New list, but the Word objects are shared with this category.
		result.words = new LinkedList<Word>(words);
		
		return result;
	}

	/**
	 * Check if there is available prize for this category
	 * 
	 * @return true is prize for category is available
	 */
	public boolean isFree() {
		return free;
	}
	
	/**
	 * @param free
	 *            the free to set
	 */
	public void setFree(boolean free) {
		this.free = free;
	}
	
	@Override
	public int compareTo(Category theCategory) {
		// Explicit comparisons instead of subtraction avoid int overflow at extreme sequence
		// values. Equal sequences compare as 0.
		return (sequence > theCategory.sequence ? 1 : (sequence < theCategory.sequence ? -1 : 0));
	}

	/**
	 * @return the words
	 */
	public List<Word> getWords() {
		// Shuffles the internal list in place and returns that same list, so its order changes on
		// every call.
		Collections.shuffle(words);
		
		return words;
	}

	/**
	 * @param words
	 *            the words to set
	 */
	public void setWords(List<Word> words) {
		this.words = words;
	}

	/**
	 * @param theWord
	 *            word to add
	 */
	public void addWord(Word theWord) {
		words.add(theWord);
	}

	/**
	 * @param theWord
	 *            word to remove
	 */
	public void removeWord(Word theWord) {
		words.remove(theWord);
	}

	/**
	 * @param theWord
	 *            marks word as solved
	 * @return True only if new object was solved!
	 */
	public boolean setWordSolved(Word theWord) {
		// Returns true only when this call makes the category fully solved for the first time.
		// Example: 3 words, 2 solved, solving the third gives true. Solving any word again gives
		// false.
		boolean wasSolved = isSolved();
		theWord.setSolved(true);
		// Persisted here, so the state survives reload through updateWords.
		PreferencesWorker.getInsatnce().setSolved(this, theWord, true);

		return (!wasSolved && (wasSolved != isSolved()));
	}

	/**
	 * Returns false when no word has that id.
	 */
	public boolean getWordSolved(String theId) {
		boolean solved = false;
		for (Word word : words) {
			if (word.getId().equals(theId)) {
				solved = word.isSolved();
				break;
			}
		}

		return solved;
	}

	/**
	 * @return progress in category indicates how many words are solved
	 */
	public float getProgress() {
		int counter = 0;
		for (Word word : words) {
			if (word.isSolved()) {
				counter++;
			}
		}

		// Example: 3 of 4 solved gives 0.75. An empty list gives 0f/0, which is NaN.
		return (float) counter / words.size();
	}

	public float getPreviousProgress() {
		int counter = 0;
		for (Word word : words) {
			if (word.isSolved()) {
				counter++;
			}
		}
		// Progress as it was one solved word earlier. Example: 3 of 4 gives 0.5. With none solved
		// it gives 0.
		return counter > 0 ? (float) (counter - 1) / words.size() : 0f;
	}
	
	public void clearProgress() {
		for (Word word : words) {
			word.setSolved(false);
		}
		
		// Clears the persisted state as well, so a reload does not restore it.
		PreferencesWorker.getInsatnce().clearProgress(this);
	}
	
	/**
	 * @return the textureID
	 */
	public int getTextureID() {
		return textureID;
	}

	/**
	 * @param textureID
	 *            the textureID to set
	 */
	public void setTextureID(int textureID) {
		this.textureID = textureID;
	}

	/**
	 * @return the horizontalPadding
	 */
	public float getHorizontalPadding() {
		return horizontalPadding;
	}

	/**
	 * @param horizontalPadding the horizontalPadding to set
	 */
	public void setHorizontalPadding(float horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	/**
	 * @return the verticalPadding
	 */
	public float getVerticalPadding() {
		return verticalPadding;
	}

	/**
	 * @param verticalPadding the verticalPadding to set
	 */
	public void setVerticalPadding(float verticalPadding) {
		this.verticalPadding = verticalPadding;
	}
	
	/**
	 * @return the fillerMaskID
	 */
	public int getFillerMaskID() {
		return fillerMaskID;
	}
	/**
	 * @param fillerMaskID the fillerMaskID to set
	 */
	public void setFillerMaskID(int fillerMaskID) {
		this.fillerMaskID = fillerMaskID;
	}
	
	/**
	 * @return the dropID
	 */
	public int getDropID() {
		return dropID;
	}
	
	/**
	 * @param dropID the dropID to set
	 */
	public void setDropID(int dropID) {
		this.dropID = dropID;
	}

	/**
	 * Checks if all words were solved
	 * 
	 * @return true if all words are solved
	 */
	public boolean isSolved() {
			// An empty category counts as solved.
			for (Word word : words) {
				if (!word.isSolved()) {
					return false;
				}
			}

		return true;
	}
	
}
