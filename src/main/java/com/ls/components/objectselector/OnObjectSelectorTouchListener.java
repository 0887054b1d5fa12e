/*
 * Turns touches on the object selector into either a drag or a tap. A press pauses the bubble
 * animation, and each move shifts every bubble vertically by the finger's raw Y change. A release
 * with little travel is offered to the bubbles as a tap, and otherwise the animation is restarted.
 */
package com.ls.components.objectselector;

import android.graphics.Point;
import android.view.MotionEvent;

public class OnObjectSelectorTouchListener {

	private float prevY;

	private int totalDelta;

	public boolean onTouch(ObjectSelector theSelector, MotionEvent theEvent) {

		if (theEvent.getAction() == MotionEvent.ACTION_DOWN) {
			prevY = theEvent.getRawY();
			totalDelta = 0;
			theSelector.pauseAction();
			return true;
		} else if (theEvent.getAction() == MotionEvent.ACTION_MOVE) {
			int deltaY = (int) ((theEvent.getRawY() - prevY));
			prevY = theEvent.getRawY();
			// Absolute steps are summed, so 30 px down and 30 px back counts as 60. With a 1920 px
			// height, a release below 96 px of travel is tried as a tap.
			totalDelta += Math.abs(deltaY);

			for (Bubble bubble : theSelector.words) {
				bubble.mooveBy(theSelector.componentWidth, theSelector.componentHeight, 0,
						deltaY);
			}
			theSelector.invalidate();
			return true;
		} else if (theEvent.getAction() == MotionEvent.ACTION_UP) {
			
			/**Big jumps are assumed to be the result of a move, and are not treated as a potential click*/ 
			if (totalDelta < theSelector.componentHeight / 20) {
				// Bubbles are tried from the last added to the first, and the loop stops at the
				// first one whose performTouch returns true; in that case the animation stays
				// paused.
				for (int counter = theSelector.words.size() - 1; counter > -1; counter--) {
					if (theSelector.words.get(counter).performTouch(
							new Point((int) theEvent.getX(), (int) theEvent
									.getY()))) {
						return true;
					}
				}
			}
			theSelector.startAction();
			return true;
		} else if (theEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			theSelector.startAction();
			return true;
		}

		return false;
	}
}
