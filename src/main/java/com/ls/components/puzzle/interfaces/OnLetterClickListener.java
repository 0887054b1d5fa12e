package com.ls.components.puzzle.interfaces;

import com.ls.components.puzzle.DragObject;

/**
 * This interface defined handling of clicks on letters and black holes.
 * 
 * @see OnPuzzleTouchListener
 */
public interface OnLetterClickListener {
	/**
	 * This method is called when click on letter is detected.
	 * 
	 * @param theLetter
	 */
	public void onLetterClicked(DragObject theLetter);

	/**
	 * This method is called when click on black hole is detected.
	 * 
	 * @param theBlackHole
	 */
	public void onDestinationClicked(DragObject theBlackHole);
}
