package com.ls.spelling.model;

/**
 * This Enum represent set of Categories for quiz
 */
public enum CategoryEnum {

	UNKNOWN(0, "cat.unknown"),
	
	COLORS(1, "cat.colors"),

	VEGETABLES(2, "cat.vegetables"),

	TRANSPORT(3, "cat.transport"),

	FRUITS(4, "cat.fruits"),

	FARM(5, "cat.farm"),

	SHAPES(6, "cat.shapes"),

	BODY(7, "cat.body"),;

	private final int key;

	private final String value;
	
	/**
	 * @param theKey
	 * @param theValue
	 */
	private CategoryEnum(int theKey, String theValue) {
		key = theKey;
		value = theValue;
	}

	/**
	 * @return the key
	 */
	public int getKey() {
		return key;
	}

	/**
	 * @return the value
	 */
	public String toString() {
		// Returns the string key, e.g. "cat.colors", not the constant name COLORS.
		return value;
	}

}
