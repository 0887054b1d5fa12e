package com.ls.spelling.model.vo;

/**
 * A language the game can be played in.
 */
public class LanguageVO implements Comparable<LanguageVO> {

	private String name;
	private String languageCode;
	private int imageResource;

	/**
	 * @return the name of the language
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param theName
	 *            the name to set
	 */
	public void setName(String theName) {
		name = theName;
	}

	/**
	 * @return the language code
	 */
	public String getLanguageCode() {
		return languageCode;
	}

	/**
	 * @param theLanguageCode
	 *            the language code to set
	 */
	public void setLanguageCode(String theLanguageCode) {
		languageCode = theLanguageCode;
	}

	/**
	 * @return the id of the flag drawable
	 */
	public int getImageResource() {
		return imageResource;
	}

	/**
	 * @param theImageResource
	 *            the id of the flag drawable to set
	 */
	public void setImageResource(int theImageResource) {
		imageResource = theImageResource;
	}

	/**
	 * Languages are sorted by name.
	 */
	@Override
	public int compareTo(LanguageVO theLanguage) {
		return name.compareTo(theLanguage.name);
	}
}
