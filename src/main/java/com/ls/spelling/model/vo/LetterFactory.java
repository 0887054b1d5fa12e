/*
 * Turns characters into Letter objects. The value is the upper-cased character, the audio name is
 * the original character's code in four-digit hex, and the id is "id." plus the original
 * character.
 */
package com.ls.spelling.model.vo;

import java.util.LinkedList;
import java.util.List;

/**
 * This class creates from String Word with all it letters as LetterVO
 * 
 */
public class LetterFactory {

	public static final List<Letter> getLetters(String theWord) {
		List<Letter> letters = new LinkedList<Letter>();

		for (int counter = 0; counter < theWord.length(); counter++) {
			letters.add(getLetter(theWord.charAt(counter)));
		}

		return letters;
	}

	public static final Letter getLetter(char theChar) {
		Letter letter = new Letter();
		char letterCh = Character.toUpperCase(theChar);
		letter.setValue(String.copyValueOf(new char[] { letterCh }));

		int audioId = theChar;

		String audio = Integer.toString(audioId, 16).toUpperCase();

		// pad the hex code to four digits
		int dif = 4 - audio.length();
		// For 'a', the code 97 gives "61", dif is 2 and the result is "0061". A char never exceeds
		// FFFF, so no padding is added when dif is 0.
		switch (dif) {
		case 1:
			audio = "0" + audio;
			break;
		case 2:
			audio = "00" + audio;
			break;
		case 3:
			audio = "000" + audio;
			break;
		}

		letter.setAudio(audio);

		letter.setId("id." + String.copyValueOf(new char[] { theChar }));

		return letter;
	}

}
