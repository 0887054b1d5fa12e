package com.ls.spelling.model.vo;

import java.util.LinkedList;
import java.util.List;

/**
 * A word to spell: its pictures, its category and its letters.
 */
public class Word {

	private String id;
	private String title;
	private String category;
	private String image;
	private String previewImage;
	private boolean solved;

	private List<String> letterIds = new LinkedList<String>();
	private List<Letter> letters = new LinkedList<Letter>();

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param theId
	 *            the id to set
	 */
	public void setId(String theId) {
		id = theId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param theTitle
	 *            the title to set
	 */
	public void setTitle(String theTitle) {
		title = theTitle;
	}

	/**
	 * @return the id of the category of the word
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param theCategory
	 *            the id of the category to set
	 */
	public void setCategory(String theCategory) {
		category = theCategory;
	}

	/**
	 * @return the name of the picture shown on the puzzle
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param theImage
	 *            the name of the puzzle picture to set
	 */
	public void setImage(String theImage) {
		image = theImage;
	}

	/**
	 * @return the name of the picture shown in the bubble
	 */
	public String getPreviewImage() {
		return previewImage;
	}

	/**
	 * @param thePreviewImage
	 *            the name of the bubble picture to set
	 */
	public void setPreviewImage(String thePreviewImage) {
		previewImage = thePreviewImage;
	}

	/**
	 * @return true if the word is solved
	 */
	public boolean isSolved() {
		return solved;
	}

	/**
	 * @param theSolved
	 *            marks the word as solved or unsolved
	 */
	public void setSolved(boolean theSolved) {
		solved = theSolved;
	}

	/**
	 * @return the ids of the letters of the word in their order
	 */
	public List<String> getLetterIds() {
		return letterIds;
	}

	/**
	 * @param theId
	 *            id of the next letter of the word
	 */
	public void addLetterId(String theId) {
		letterIds.add(theId);
	}

	/**
	 * @return the letters of the word in their order
	 */
	public List<Letter> getLetters() {
		return letters;
	}

	/**
	 * @param theLetter
	 *            the next letter of the word
	 */
	public void addLetter(Letter theLetter) {
		letters.add(theLetter);
	}
}
