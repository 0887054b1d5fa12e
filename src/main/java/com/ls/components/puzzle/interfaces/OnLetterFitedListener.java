package com.ls.components.puzzle.interfaces;

import com.ls.components.puzzle.DragObject;

/**
 * This interface defines handling of successfully dragged letter into black hole.
 */
public interface OnLetterFitedListener {
	/**
	 * This method is called when we receive successfully dragged letter into black hole.
	 * 
	 * @param theLetterObject
	 *            Reference to received letter.
	 */
	public void onPuzzlefited(DragObject theLetterObject);
}
