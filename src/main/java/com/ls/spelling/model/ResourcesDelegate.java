package com.ls.spelling.model;

import com.ls.spelling.model.vo.Category;
import com.ls.spelling.model.vo.Letter;
import com.ls.spelling.model.vo.Word;

import java.util.List;

/**
 * This Interface defines logic that is for internal use by related objects
 */
public interface ResourcesDelegate {

	/**
	 * initialize categories it adds new categories
	 * 
	 * @param theList
	 */
	public void initCategories(List<Category> theList);

	/**
	 * Updates List of category if language is changed.
	 * 
	 * @param theList
	 */
	public void updateCategories(List<Category> theList);

	/**
	 * Inits the list of words
	 * 
	 * @param theList
	 */
	public void initWords(List<Word> theList);

	/**
	 * updates list of words with new translations
	 */
	public void updateWords(List<Word> theList);
	
	/**
	 * initializes list of letters
	 * @param theList
	 */
	public void initLetters(List<Letter> theList);

	/**
	 * Returns the language code of the loaded resources. ResourcesProxy refreshes it from
	 * AppSettings on construction, load and reload.
	 */
	public String getLanguageCode();

}
