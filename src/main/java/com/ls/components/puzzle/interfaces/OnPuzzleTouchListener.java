package com.ls.components.puzzle.interfaces;

import android.view.MotionEvent;

import com.ls.components.puzzle.DragObject;

import java.util.List;

/**
 * This interface defines behavior of touch logic.
 */
public interface OnPuzzleTouchListener {

	/**
	 * This method is called when user touch the screen.
	 * 
	 * @param theObject
	 *            Reference to a layer on which was touched, or null .
	 * @param theMotionEvent
	 *            Reference to a list of several motion events.
	 * @return true when event has been handled, otherwise false
	 */
	public boolean onTouch(DragObject theObject, MotionEvent theMotionEvent);

	/**
	 * This method defines if the event has been handled or should be passed
	 * 
	 * @param theMotionEvent
	 *            Reference to android's motion event
	 * @return true if event should be processed, otherwise false
	 */
	public boolean applyTouchEvent(MotionEvent theMotionEvent);

	/**
	 * This method is called when we need to get list of touch-sensible areas. These will be used to properly apply
	 * touch events. The event will be handled only when occurred inside and (it) the first one on list.
	 * 
	 * @return list of objects to which Touch events should be applied.
	 */
	public List<DragObject> getHandledObjects();
}
