/*
 * Callback that Bubble.performTouch calls when a touch lands inside the bubble's ellipse.
 */
package com.ls.components.objectselector;

public interface BubbleTouchListener {
	
	public void onTouch(Bubble theBubble);
}
