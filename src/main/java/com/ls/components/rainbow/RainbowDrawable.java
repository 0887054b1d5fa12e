package com.ls.components.rainbow;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * This class defines basic abilities which every implementation of rainbow view should have
 */
public abstract class RainbowDrawable {
	/** maximal size of rainbow width related to component height. **/
	protected static final float RAINBOW_WIDTH_COEFICIENT = 0.5f;

	/** Colors used for drawing rainbow **/
	protected final static int[] GRADIENT_COLORS = { Color.RED, 0xFFFF6600, 0xFFFFCC00, 0xFF33CC00, 0xFF00CCFF,
			0xFF0066FF, 0xFF8C1FC3 };

	/**
	 * This method repaints rainbow view
	 * 
	 * @param theCanvas
	 *            Reference to canvas object
	 * @param theComponentWidth
	 *            current component width
	 * @param theComponentHeight
	 *            current component height
	 * @param theStartCorner
	 *            Defines angle where rainbow animation should start
	 * @param theCornerAngle
	 *            Defines how long should take rainbow
	 */
	public abstract void draw(Canvas theCanvas, int theComponentWidth, int theComponentHeight, int theStartCorner,
			float theCornerAngle);

	/**
	 * This method is called when size of component is changed
	 * 
	 * @param w
	 *            new component widht
	 * @param h
	 *            new component height
	 */
	public abstract void applyNewSize(int w, int h);
}
