/*
 * Callback that Bottle calls after its drop animation ends and the new progress has been applied.
 */
package com.ls.components.bottle;

public interface BottleAnimationEndListener {
	
	public void onAnimationEnd(Bottle theBottle);
	
}
