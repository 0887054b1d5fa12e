/*
 * Receives the RainbowView whose arc animation has just finished.
 */
package com.ls.components.rainbow;

public interface RainbowAnimationEndListener {
	public void onAnimationEnd(RainbowView theView);
}
