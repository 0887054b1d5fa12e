/*
 * Keeps the loaded categories, letters and words in three maps keyed by id and serves lookups from
 * them. A load reads the current language from settings, then hands this proxy to the category,
 * letter and word loaders, in that order. The init methods replace a map's contents, while the
 * update methods merge translated titles into entries already present. updateWords also links each
 * word to its letters and category, restores its solved flag, drops untitled words and broadcasts
 * the language-switched event. Because it looks up letters and categories, those maps must be
 * filled before words are updated.
 */
package com.ls.spelling.model;

import android.content.Context;
import android.content.Intent;

import com.ls.model.AppSettings;
import com.ls.model.Proxy;
import com.ls.smartspeller.en.SmartSpeller.BROADCAST_CONSTANTS;
import com.ls.smartspeller.en.SpellingApplication;
import com.ls.spelling.model.vo.Category;
import com.ls.spelling.model.vo.Letter;
import com.ls.spelling.model.vo.Word;
import com.ls.spelling.model.xml.CategoryLoader;
import com.ls.spelling.model.xml.LetterLoader;
import com.ls.spelling.model.xml.WordLoader;
import com.ls.util.PreferencesWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * {@link ResourcesProxy} is main repository this proxy keeps all main
 * recourses. Another parts of program might get access this data only through
 * this proxy.
 * 
 */
public class ResourcesProxy extends Proxy implements ResourcesDelegate {

	/**
	 * Name of this proxy
	 */
	public static final String NAME = "proxy.resources";

	/**
	 * Logger TAG
	 */
	public static final String TAG = ResourcesProxy.class.getSimpleName();

	/**
	 * Map of loaded words
	 */
	private Map<String, Word> wordMap;

	/**
	 * Map of loaded categories
	 */
	private Map<String, Category> catMap;

	/**
	 * Map of loaded letters
	 */
	private Map<String, Letter> letterMap;
	
	/**
	 * Current language code
	 */
	private String language;

	/**
	 * Constructor.
	 */
	public ResourcesProxy() {
		super(NAME);
		AppSettings settings = AppSettings.instance();
		// The language is read again on each load, so getLanguageCode reports the language of the
		// last load, or of construction if nothing has loaded yet.
		language = settings.getLanguage();

		catMap = new HashMap<String, Category>();
		letterMap = new HashMap<String, Letter>();
		wordMap = new HashMap<String, Word>();
	}

	@Override
	public void initCategories(List<Category> theList) {
		// Clearing first means a repeated call keeps only the new list; if two categories share an
		// id, the later one wins.
		catMap.clear();
		for (Category cat : theList) {
			catMap.put(cat.getId(), cat);
		}
		
		// Colours are chosen by list position and repeat every seven, so the eighth category gets
		// the same textures as the first. The map holds these same objects, so it sees the new
		// ids.
		FenceMaskResolver.addTextures(theList);
	}

	@Override
	public void initLetters(List<Letter> theList) {
		letterMap.clear();
		for (Letter letter : theList) {
			letterMap.put(letter.getId(), letter);
		}
	}
	
	public Letter getLetter(String theId) {
		return letterMap.get(theId);
	}
	
	@Override
	public void updateCategories(List<Category> theList) {
		// Only titles are copied; ids not already in the map are ignored, so this never adds a
		// category.
		for (Category inCat : theList) {
			Category cat = catMap.get(inCat.getId());
			if (cat != null) {
				cat.setTitle(inCat.getTitle());
			}
		}
	}

	@Override
	public void initWords(List<Word> theList) {
		wordMap.clear();
		for (Word word : theList) {
			wordMap.put(word.getId(), word);

		}
	}

	@Override
	public void updateWords(List<Word> theList) {
		for (Word inWord : theList) {
			Word word = wordMap.get(inWord.getId());
			if (word != null) {
				word.setTitle(inWord.getTitle());
				// Letter ids with no loaded letter are skipped, so the word gets only the letters
				// that resolved, in the listed order.
				List<String> letterIds = inWord.getLetterIds();
				for (String id : letterIds) {
					Letter letter = letterMap.get(id);
					if (letter != null) {
						word.addLetter(letter);
					}
				}
				
					// Requires the word's category to be loaded already; a missing one leaves cat
					// null and the next call throws a NullPointerException.
					Category cat = catMap.get(word.getCategory());
					cat.addWord(word);
					
					// The solved flag comes from stored preferences, looked up by category and
					// word, not from the loaded data.
					boolean isSolved = PreferencesWorker.getInsatnce().getSolved(cat, word);
					word.setSolved(isSolved);
			}
		}
		
		// Runs after all titles are merged, so any word still without a title is removed from the
		// map.
		clearOddWorlds();
		
		// we'll call this method when all loading finishs
		doNotifyLoadingFinished();
	}

	/**
	 * Broadcast event that language was changed
	 */
	private void doNotifyLoadingFinished() {
		// Sent through the application object at the end of every updateWords call, so any
		// registered receiver can pick up the new data.
		Intent intent = new Intent(BROADCAST_CONSTANTS.LANGUAGE_SWITCHED_EVENT);
		SpellingApplication.getApplication().sendBroadcast(intent);
	}

	/**
	 * Some words of table of selected language might have no translation to
	 * selected language, so we will remove this words
	 * 
	 */
	private void clearOddWorlds() {
		// Keys are gathered first and removed afterwards, because removing from the map inside the
		// for-each over entrySet would throw ConcurrentModificationException.
		List<String> oddWordsKeys = new LinkedList<String>();

		for (Map.Entry<String, Word> currEntry : wordMap.entrySet()) {
			if (currEntry.getValue().getTitle() == null) {
				oddWordsKeys.add(currEntry.getKey());
			}
		}

		for (String key : oddWordsKeys) {
			wordMap.remove(key);
		}
	}

	/**
	 * Unlike reloadLanguageResources, this keeps the current map objects. Categories and letters
	 * load before words.
	 */
	public void load(Context theContext) {
		AppSettings settings = AppSettings.instance();
		language = settings.getLanguage();

		CategoryLoader catLoader = new CategoryLoader(this);
		catLoader.loadResource(theContext);

		LetterLoader letterLoader = new LetterLoader(this);
		letterLoader.loadResource(theContext);
		
		WordLoader wordLoader = new WordLoader(this);
		wordLoader.loadResource(theContext);
	}

	/**
	 * @return language code of current loaded resources
	 */
	@Override
	public String getLanguageCode() {
		return language;
	}

	/**
	 * Clears all loaded data and start loading
	 * 
	 * @param theContext
	 */
	public void reloadLanguageResources(Context theContext) {
		AppSettings settings = AppSettings.instance();
		language = settings.getLanguage();

		// Fresh maps replace the old ones, so a map returned earlier by getLetterMap keeps the old
		// data and no longer tracks this proxy.
		catMap = new HashMap<String, Category>();
		letterMap = new HashMap<String, Letter>();
		wordMap = new HashMap<String, Word>();

		CategoryLoader catLoader = new CategoryLoader(this);
		catLoader.loadResource(theContext);

		LetterLoader letterLoader = new LetterLoader(this);
		letterLoader.loadResource(theContext);
		
		WordLoader wordLoader = new WordLoader(this);
		wordLoader.loadResource(theContext);

	}

	/**
	 * This returns List of Categories
	 */
	public List<Category> getCategories() {
		// The list is new and sorted by sequence, but it holds the same category objects as the
		// map.
		List<Category> result = new ArrayList<Category>();

		for (Category cat : catMap.values()) {
			result.add(cat);
		}

		Collections.sort(result);

		return result;
	}

	public Category getCategoryById(String theId) {
		return catMap.get(theId);
	}
	
	public Word getWordById(String theId) {
		return wordMap.get(theId);
	}
			
	/**
	 * @return copies of the loaded letters
	 */
	public List<Letter> getLetters() {
		List<Letter> result = new ArrayList<Letter>();
		
		for (Letter letter : letterMap.values()) {
			// Each letter is copied, so callers can change the returned letters without touching
			// the stored ones; the order follows the hash map and is not fixed.
			result.add(letter.copy());
		}
		
	
		
		return result;
	}
	
	/**
	 * @return the letters map
	 */
	public Map<String, Letter> getLetterMap() {		
		// Returns the live map, not a copy, so changes made through it affect the lookups here.
		return letterMap;
	}

	public List<Word> getWordsByCategory(Category theCategory) {
		List<Word> words = new LinkedList<Word>();
		String catName = theCategory.getId();
		Iterator<String> wordsIterator = wordMap.keySet().iterator();
		
		Word tempWord;
		while (wordsIterator.hasNext()) {
			tempWord =  wordMap.get(wordsIterator.next());
			// Every stored word is checked against the category id, and the matches are shuffled,
			// so each call returns them in a new random order.
			if (tempWord.getCategory().contentEquals(catName)) {
				words.add(tempWord);
			}
		}
		
		// Let's mix words randomly
		Collections.shuffle(words);
		
		return words;
	}
	
}
