package com.ls.components.objectselector;

import android.graphics.Point;
import android.view.MotionEvent;

public class OnObjectSelectorTouchListener {

	private float prevY;

	private int totalDelta;

	public boolean onTouch(ObjectSelector v, MotionEvent theEvent) {

		ObjectSelector vView = v;

		if (theEvent.getAction() == MotionEvent.ACTION_DOWN) {
			prevY = theEvent.getRawY();
			totalDelta = 0;
			vView.pauseAction();
			return true;
		} else if (theEvent.getAction() == MotionEvent.ACTION_MOVE) {
			int deltaY = (int) ((theEvent.getRawY() - prevY));
			prevY = theEvent.getRawY();
			totalDelta += Math.abs(deltaY);

			for (Bubble bubble : vView.words) {
				bubble.mooveBy(vView.componentWidth, vView.componentHeight, 0,
						deltaY);
			}
			vView.invalidate();
			return true;
		} else if (theEvent.getAction() == MotionEvent.ACTION_UP) {
			
			/**Big jumps are assumed to be the result of a move, and are not treated as a potential click*/ 
			if (totalDelta < vView.componentHeight / 20) {
				for (int counter = vView.words.size() - 1; counter > -1; counter--) {
					if (vView.words.get(counter).performTouch(
							new Point((int) theEvent.getX(), (int) theEvent
									.getY()))) {
						return true;
					}
				}
			}
			vView.startAction();
			return true;
		} else if (theEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			vView.startAction();
			return true;
		}

		return false;
	}
}
