package com.ls.spelling.model.vo;

import com.ls.model.ICopyable;

/**
 * A letter of the alphabet: its id, the text shown and the name of its sound.
 */
public class Letter implements ICopyable {

	private String id;
	private String value;
	private String audio;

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
	 * @return the text of the letter
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param theValue
	 *            the text of the letter to set
	 */
	public void setValue(String theValue) {
		value = theValue;
	}

	/**
	 * @return the name of the sound file of the letter
	 */
	public String getAudio() {
		return audio;
	}

	/**
	 * @param theAudio
	 *            the name of the sound file to set
	 */
	public void setAudio(String theAudio) {
		audio = theAudio;
	}

	/**
	 * @return COPY of {@link Letter}
	 */
	public Letter copy() {
		Letter result = new Letter();

		result.id = id;
		result.value = value;
		result.audio = audio;

		return result;
	}

	/**
	 * Letters are equal when their ids are.
	 */
	@Override
	public boolean equals(Object theObject) {
		return theObject instanceof Letter && id != null && id.equals(((Letter) theObject).id);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}
}
