/*
 * Lets one finger drag a puzzle letter. A down stores the letter, the start point and the
 * letter-to-finger offset, then moves the letter to the end of the puzzle's drag list. Moves place
 * it at finger plus offset, and an up or cancel passes the drop and original positions to the
 * letter and clears the stored state.
 */
package com.ls.components.puzzle;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ls.components.puzzle.interfaces.OnPuzzleTouchListener;

import java.util.LinkedList;
import java.util.List;

public class ConcreeteOnPuzzleSingleTouchListener implements
		OnPuzzleTouchListener {

	/**
	 * These three fields are set together on down and cleared together on up, so they are null
	 * whenever no drag is active.
	 */
	private PointF startLoc;

	private PointF initialDelta;

	private DragObject currentLetter;

	private VocabularyPuzzle puzzle;

	public ConcreeteOnPuzzleSingleTouchListener(VocabularyPuzzle thePuzzle) {
		this.puzzle = thePuzzle;
	}

	@Override
	public boolean onTouch(DragObject theLetter, MotionEvent theEvent) {
		boolean handled = true;

		int action = theEvent.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			performActionDown(theLetter, theEvent);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			performActionUp(theLetter, theEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			performActionMove(theLetter, theEvent);
			break;
		default:
			handled = false;
		}

		return handled;

	}

	private void performActionDown(DragObject theLetter, MotionEvent theEvent) {
		// getX() and getY() read the first pointer only, so other fingers are ignored.
		float eventX = theEvent.getX();
		float eventY = theEvent.getY();
		startLoc = new PointF(eventX, eventY);
		initialDelta = new PointF(theLetter.getLocationX() - eventX,
				theLetter.getLocationY() - eventY);
		currentLetter = theLetter;

		List<DragObject> dragObjects = puzzle.allDragObjects;
		if (dragObjects.remove(theLetter)) {
			dragObjects.add(theLetter);
		}

	}

	private void performActionMove(DragObject theLetter, MotionEvent theEvent) {

		// A move that arrives without an earlier down, or after the up, does nothing.
		if (currentLetter == null || initialDelta == null)
			return;

		float currLocX = theEvent.getX();
		float currLocY = theEvent.getY();

		float newLocX = currLocX + initialDelta.x;
		float newLocY = currLocY + initialDelta.y;

		// A computed position of exactly (0,0) is not applied.
		if (newLocX != 0 || newLocY != 0) {
			currentLetter.mooveToLocation((int) newLocX, (int) newLocY,
					puzzle.componentWidth, puzzle.componentHeight);
		}

	}

	private void performActionUp(DragObject theLetter, MotionEvent theEvent) {
		if (currentLetter == null || initialDelta == null || startLoc == null)
			return;
		float currLocX = theEvent.getX();
		float currLocY = theEvent.getY();

		float newLocX = currLocX + initialDelta.x;
		float newLocY = currLocY + initialDelta.y;

		// Start point plus offset gives the letter's position at the moment of the press.
		float reverceLocX = startLoc.x + initialDelta.x;
		float reverceLocY = startLoc.y + initialDelta.y;

		currentLetter.performLocation(
				(int) newLocX, 
				(int) newLocY, 
				(int) reverceLocX, 
				(int) reverceLocY, 
				puzzle.componentWidth,
				puzzle.componentHeight,
				puzzle.getPanelHeight());
		// Clearing the state makes later moves no-ops and makes applyTouchEvent return false until
		// the next down.
		currentLetter = null;
		startLoc = null;
		initialDelta = null;
	}

	@Override
	public boolean applyTouchEvent(MotionEvent theEvent) {
		// Moves are forwarded only while a drag is active; every other action is left to the
		// caller.
		if (currentLetter != null
				&& theEvent.getAction() == MotionEvent.ACTION_MOVE) {
			onTouch(currentLetter, theEvent);
			return true;
		}

		return false;
	}

	@Override
	public List<DragObject> getHandledObjects() {
		List<DragObject> result = new LinkedList<DragObject>();
		// When no drag is active, the result is a one-element list holding null.
		result.add(currentLetter);
		return result;
	}

}
