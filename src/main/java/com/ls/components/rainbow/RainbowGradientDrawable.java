package com.ls.components.rainbow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Collections;
import java.util.List;

/**
 * This class draws rainbow in old way, that means using gradient
 */
public class RainbowGradientDrawable extends RainbowDrawable {

	/** colors for drawing rainbow **/
	private int[] currentColors;
	private Paint rainbowP;

	public RainbowGradientDrawable(List<Integer> theSolvedIds) {
		Collections.sort(theSolvedIds);
		currentColors = new int[theSolvedIds.size() + 3];

		currentColors[0] = Color.TRANSPARENT;
		currentColors[1] = Color.TRANSPARENT;
		// Solved colors fill indexes 2..n+1 in reverse, so after sorting the lowest id sits
		// outermost; indexes 0, 1 and the last stay transparent. Ids must lie in 0..6.
		for (int counter = 2; counter < currentColors.length - 1; counter++) {
			currentColors[currentColors.length - counter] = GRADIENT_COLORS[theSolvedIds.get(counter - 2)];
		}
		currentColors[currentColors.length - 1] = Color.TRANSPARENT;
		rainbowP = new Paint();
		rainbowP.setAntiAlias(true);
		rainbowP.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas theCanvas, int theComponentWidth, int theComponentHeight, int theStartCorner,
			float theCornerAngle) {
		RectF oval = new RectF(theComponentWidth - theComponentHeight, 0, theComponentWidth + theComponentHeight,
				theComponentHeight * 2);
		theCanvas.drawArc(oval, theStartCorner, theCornerAngle, true, rainbowP);
	}

	@Override
	public void applyNewSize(int w, int h) {
		// Centre (w, h) and radius h match the oval in draw, so the bands follow the arc.
		Shader gradientShader = new RadialGradient(w, h, h, currentColors, getRainbowPositions(),
				Shader.TileMode.MIRROR);
		rainbowP.setShader(gradientShader);
	}

	/**
	 * This method sets position for each rainbow radial gradient colors
	 * 
	 * @return array of float values
	 */
	private float[] getRainbowPositions() {
		float[] destArray = new float[currentColors.length];
		// the inner half of the radius stays transparent, the colors share the outer half

		float firstRainColor = 0.5f;

		float first = 0.0f;
		// Needs at least one solved id, or the step divides by zero. With two ids the stops come
		// out as 0, 0.25, 0.75, 1.0, 1.
		float step = 0.5f / (currentColors.length - 3);
		destArray[0] = first;
		destArray[1] = firstRainColor - step;
		float currPos = firstRainColor;
		for (int counter = 2; counter < currentColors.length; counter++) {
			currPos += step;
			destArray[counter] = currPos;
		}
		// The loop leaves the last stop above 1, so it is forced back to 1.
		destArray[destArray.length - 1] = 1;
		return destArray;
	}
}
