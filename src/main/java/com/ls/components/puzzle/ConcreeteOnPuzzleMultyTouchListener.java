/*
 * Lets several fingers drag puzzle letters at once, keeping per-pointer state keyed by the
 * MotionEvent pointer id. A down or pointer-down records the touched letter, the finger's start
 * point and the letter-to-finger offset, then moves the letter to the end of the puzzle's drag
 * list. Each move repositions every tracked letter from its pointer's current coordinates plus
 * that offset. An up, pointer-up or cancel hands the drop point and the original position to the
 * letter and forgets that pointer, so later moves skip it.
 */
package com.ls.components.puzzle;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ls.components.puzzle.interfaces.OnPuzzleTouchListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConcreeteOnPuzzleMultyTouchListener implements OnPuzzleTouchListener {

	/**
	 * The three maps share the same keys: an entry exists only between a pointer's down and its
	 * up.
	 */
	private Map<Integer, PointF> startLocs = new HashMap<Integer, PointF>();

	private Map<Integer, DragObject> currentLetters = new HashMap<Integer, DragObject>();

	private Map<Integer, PointF> initialDeltas = new HashMap<Integer, PointF>();

	private VocabularyPuzzle puzzle;

	public ConcreeteOnPuzzleMultyTouchListener(VocabularyPuzzle thePuzzle) {
		this.puzzle = thePuzzle;
	}

	@Override
	public boolean onTouch(DragObject theLetter, MotionEvent theEvent) {
		boolean handled = true;

		int action = theEvent.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			performActionDown(theLetter, theEvent);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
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
		int actionIndex = theEvent.getActionIndex();
		int pointerId = theEvent.getPointerId(actionIndex);
		float eventX = theEvent.getX(actionIndex);
		float eventY = theEvent.getY(actionIndex);
		PointF startLoc = new PointF(eventX, eventY);
		// Offset from finger to letter; letter at (100,200) and finger at (120,230) gives
		// (-20,-30), so a finger at (150,260) later places the letter at (130,230).
		PointF startDelta = new PointF(theLetter.getLocationX() - eventX, theLetter.getLocationY() - eventY);

		startLocs.put(pointerId, startLoc);
		initialDeltas.put(pointerId, startDelta);
		currentLetters.put(pointerId, theLetter);

		List<DragObject> dragObjects = puzzle.allDragObjects;
		// Only a letter already in the list is moved to its end; an absent letter is not added.
		if (dragObjects.remove(theLetter)) {
			dragObjects.add(theLetter);
		}
	}

	private void performActionMove(DragObject theLetter, MotionEvent theEvent) {
		int length = theEvent.getPointerCount();
		// Every pointer in the event is processed, not just the one for theLetter, which this
		// method ignores.
		for (int actionId = 0; actionId < length; actionId++) {
			int pointerId = theEvent.getPointerId(actionId);
			try {
				performMooveForPointer(actionId, pointerId, theEvent);
			} catch (IndexOutOfBoundsException e) {
				// The pointer index may be out of range; the pointer is skipped.
			}
		}
	}

	private void performMooveForPointer(int theActionId, int thePointerId,
			MotionEvent theEvent) {

		PointF initialDelta = initialDeltas.get(thePointerId);

		DragObject letter = currentLetters.get(thePointerId);
		// Pointers that went down without a letter, or that were already released, have no entry
		// and are skipped.
		if (letter == null || initialDelta == null)
			return;

		float currLocX = theEvent.getX(theActionId);
		float currLocY = theEvent.getY(theActionId);

		float newLocX = currLocX + initialDelta.x;
		float newLocY = currLocY + initialDelta.y;

		// A computed position of exactly (0,0) is not applied.
		if (newLocX != 0 || newLocY != 0) {
			letter.mooveToLocation((int) newLocX, (int) newLocY,
					puzzle.componentWidth, puzzle.componentHeight);
		}

	}

	private void performActionUp(DragObject theLetter, MotionEvent theEvent) {
		int actionIndex = theEvent.getActionIndex();
		int pointerId = theEvent.getPointerId(actionIndex);

		PointF initialDelta = initialDeltas.get(pointerId);
		PointF startLoc = startLocs.get(pointerId);
		DragObject letter = currentLetters.get(pointerId);

		if (letter == null || initialDelta == null || startLoc == null)
			return;

		float currLocX = theEvent.getX(actionIndex);
		float currLocY = theEvent.getY(actionIndex);

		float newLocX = currLocX + initialDelta.x;
		float newLocY = currLocY + initialDelta.y;

		// Start point plus offset is where the letter sat when pressed, (100,200) in the example
		// above.
		float reverceLocX = startLoc.x + initialDelta.x;
		float reverceLocY = startLoc.y + initialDelta.y;

		letter.performLocation((int) newLocX, (int) newLocY,
				(int) reverceLocX, (int) reverceLocY, puzzle.componentWidth,
				puzzle.componentHeight, puzzle.getPanelHeight());

		// Removing the entries ends tracking for this pointer, and getHandledObjects no longer
		// reports its letter.
		this.currentLetters.remove(pointerId);
		this.startLocs.remove(pointerId);
		this.initialDeltas.remove(pointerId);
	}

	@Override
	public boolean applyTouchEvent(MotionEvent theEvent) {
		int actionIndex = theEvent.getActionIndex();
		int pointerId = theEvent.getPointerId(actionIndex);
		DragObject letter = this.currentLetters.get(pointerId);
		// Only moves are forwarded; the letter looked up here may be null, which is harmless
		// because the move path reads letters from the map.
		if (theEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
			onTouch(letter, theEvent);
			return true;
		}

		return false;
	}

	@Override
	public List<DragObject> getHandledObjects() {
		List<DragObject> result = new LinkedList<DragObject>();
		// A new list is built on each call, so callers can change it without touching the map.
		result.addAll(currentLetters.values());
		return result;
	}

}
