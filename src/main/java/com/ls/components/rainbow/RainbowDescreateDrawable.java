package com.ls.components.rainbow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is implementation of rainbow where we draw each semi-circle in different way.
 */
public class RainbowDescreateDrawable extends RainbowDrawable {
	private List<Paint> rainbowPaints;
	private float rainbowLineWidth;
	private List<Integer> colors;

	/**
	 * Until applyNewSize runs the line width is 0, so these paints start with zero stroke width.
	 */
	public RainbowDescreateDrawable(List<Integer> theSolvedIds) {
		setColors(theSolvedIds);
	}

	public void setColors(List<Integer> theSolvedIds) {
		initColors(theSolvedIds);
		initPaints();
	}

	/**
	 * This method initializes colors that are used for drawing
	 * 
	 * @param theSolvedIds
	 *            list of numbers referring to a category which indicates in which colors we should draw an result. if
	 *            particular number is not in this list then its arc is drawn transparent.
	 */
	private void initColors(List<Integer> theSolvedIds) {
		// Sorts the caller's list in place.
		Collections.sort(theSolvedIds);
		colors = new LinkedList<Integer>();
		for (int counter = 0; counter < GRADIENT_COLORS.length; counter++) {
			colors.add(0);
		}
		for (Integer group : theSolvedIds) {
			// Each id indexes GRADIENT_COLORS, so it must lie in 0..6; a duplicate just sets the
			// same slot again. Slots left at 0 are fully transparent, so unsolved bands keep their
			// space but stay invisible.
			colors.set(group, GRADIENT_COLORS[group]);
		}
	}

	private void initPaints() {
		rainbowPaints = new LinkedList<Paint>();
		for (Integer color : colors) {
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(rainbowLineWidth);
			rainbowPaints.add(paint);
		}
	}

	@Override
	public void draw(Canvas theCanvas, int theComponentWidth, int theComponentHeight, int theStartCorner,
			float theCornerAngle) {
		float currentPadding = rainbowLineWidth;
		for (Paint paint : rainbowPaints) {
			RectF oval = new RectF(theComponentWidth - theComponentHeight + currentPadding, currentPadding,
					theComponentWidth + theComponentHeight - currentPadding, theComponentHeight * 2 - currentPadding);
			theCanvas.drawArc(oval, theStartCorner, theCornerAngle, false, paint);
			// Each band moves inward by one line width less a pixel, so neighbouring strokes
			// overlap by one pixel. All ovals share the centre at the view's bottom-right corner.
			currentPadding += rainbowLineWidth - 1;
		}
	}

	@Override
	public void applyNewSize(int w, int h) {
		// All seven bands together span half the height: h = 700 gives 50 px per band.
		rainbowLineWidth = h * RAINBOW_WIDTH_COEFICIENT / GRADIENT_COLORS.length;
		for (Paint paint : rainbowPaints) {
			paint.setStrokeWidth(rainbowLineWidth);
		}
	}
}
