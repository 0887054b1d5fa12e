/*
 * Draws a drawable centred on a point, sized by half-width and half-height. If setLocation was not
 * called, the first draw asks the location generator for a random point, so setLocationGenerator
 * must be called before that. setWidth and setHeight keep the drawable's intrinsic aspect ratio.
 * Touch hit-testing uses the bounds set on the drawable by the latest draw.
 */
package com.ls.components.puzzle;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class represents object with some content that you can place 
 * somewhere around a certain object.
 *
 */
public class QuestObject {
	
	private Point location;
	private Drawable contentDrawable;
	protected int halfWidth;
	protected int halfHeight;
	private PuzzleLocationGenerator locationGenerator;
	private View.OnClickListener listener;
	
	
	public QuestObject(Drawable theContentDrawable) {
		contentDrawable = theContentDrawable;
	}
	
	/**
	 * Example: a 200 by 100 drawable has ratio 2, so setWidth(100) gives halfWidth 50 and
	 * halfHeight 25.
	 */
	public void setWidth(int theWidth){
		halfWidth = theWidth / 2;
		halfHeight = (int)(halfWidth / getWidthToHeight());
	}
	
	public void setHeight(int theHeight){
		halfHeight = theHeight / 2;
		halfWidth = (int)(halfHeight * getWidthToHeight());
	}
	
	public void draw(Canvas theCanvas){

		if (location == null) location = locationGenerator.getRandomInitialLocation();
		if (contentDrawable != null){
			contentDrawable.setBounds(location.x - halfWidth, location.y - halfHeight, 
					location.x + halfWidth, location.y + halfHeight);
			contentDrawable.draw(theCanvas);
			
		}
	}
	
	/**
	 * Returns an empty Rect until a location exists, so the location generator ignores unplaced
	 * objects.
	 */
	public Rect getBounds(){
		if (location == null) return new Rect();
		return new Rect(location.x - halfWidth, location.y - halfHeight, 
				location.x + halfWidth, location.y + halfHeight);
	}
	
	public void setOnClickListener(View.OnClickListener theListener){
		listener = theListener;
	}
	
	/**
	 * Returns true only for an ACTION_UP inside the drawn bounds when a listener is set; the
	 * listener is then called with a null view.
	 */
	public boolean performTouchEvent(MotionEvent theEvent){
		boolean handled = true;
		if (pointBelongs( (int)theEvent.getX(), (int)theEvent.getY() )
				&& listener != null && theEvent.getAction() == MotionEvent.ACTION_UP){
			listener.onClick(null);
		}else handled = false;
		
		return handled;
	}
	
	public void setLocation(int theX, int theY){
		location = new Point(theX, theY);
	}

	protected void setLocationGenerator(PuzzleLocationGenerator theLocationGenerator) {
		locationGenerator = theLocationGenerator;
	}

	public boolean pointBelongs(int theX, int theY) {
		boolean result = false;
		if (contentDrawable != null){
			Rect bounds = contentDrawable.getBounds();
			if (null != bounds && bounds.contains(theX, theY))
				result = true;
		}
		return result;		
		
	}
	
	/**
	 * Width divided by height of the drawable's intrinsic size, falling back to 1 without a
	 * drawable or for a non-positive ratio, as when only one dimension is reported as -1.
	 */
	public float getWidthToHeight() {
		float result = 1;
		if (contentDrawable != null){
			final int contentWidth = contentDrawable.getIntrinsicWidth();
			final int contentHeight = contentDrawable.getIntrinsicHeight();
			final float ratio = (float)contentWidth / contentHeight;
			if (ratio > 0) result = ratio;
			
		}
		return result;
	}

}
