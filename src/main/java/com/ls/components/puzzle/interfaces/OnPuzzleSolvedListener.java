package com.ls.components.puzzle.interfaces;

import com.ls.components.puzzle.VocabularyPuzzle;

/**
 * This interface defines handling when puzzle is solved (that means all letters are placed on right places).
 */
public interface OnPuzzleSolvedListener {
	/**
	 * This method is called when all letters are correctly placed
	 * 
	 * @param thePuzzle
	 *            reference to a puzzle
	 */
	public void onSolved(VocabularyPuzzle thePuzzle);
}
