/*
 * Models one elliptical bubble with drawable content, a center point and a per-step speed, moved
 * by its caller and placed by a LocationGenerator. The generator supplies the first position when
 * the location is null, and the top and bottom borders. When a move carries the bubble wholly past
 * a border, the bubble is shifted by the generator's grid height, which makes it wrap vertically.
 * Drawing renders the content once into a cached bitmap and then copies that bitmap each frame.
 * Touches are tested against the ellipse equation, and SavedState parcels the location and id so a
 * bubble with the same id can get its position back.
 */
package com.ls.components.objectselector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class Bubble {

	/**
	 * Default motion: 5 pixels upward per updateLocation step and no horizontal movement.
	 */
	private static final int HORIZONTAL_SPEED = 0;
	private static final int VERTICAL_SPEED = -5;
	private static final int VERTICAL_RADIUS = 60;
	private static final int HORIZONTAL_RADIUS = 60;

	/**
	 * Codes returned by performMoove and passed to LocationGenerator.getStartLocation. There, only
	 * RELOCATION_TO_TOP moves the point up; any other code moves it down.
	 */
	public static final int NO_RELOCATION = 136003;
	public static final int RELOCATION_TO_TOP = 136278;
	public static final int RELOCATION_TO_BOTTOM = 136004;

	private LocationGenerator locationGenerator;
	private int horizontalRadius;
	private int verticalRadius;
	private Drawable contentDrawable;
	private Point location;
	private int horizontalSpeed;
	private int verticalSpeed;
	private BubbleTouchListener touchListener;
	/**
	 * Matched by applySavedState to pick the state that belongs to this bubble.
	 */
	private String id;

	//drawing related fields
	private Bitmap drawingCache;
	/**
	 * Built lazily at the size the radii had when it was made; applyChanges discards it after the
	 * radii or the drawable change.
	 */
	private Paint cachePaint = new Paint();
	private Rect boundsToDraw = new Rect();

	/**
	 * Uses the default speeds and the 60-pixel radii; note that the full constructor takes the
	 * vertical value before the horizontal one.
	 */
	public Bubble(Drawable theContentDrawable, Point theInitialLocation, String theId) {
		this(theContentDrawable, theInitialLocation, VERTICAL_SPEED, HORIZONTAL_SPEED,
				VERTICAL_RADIUS, HORIZONTAL_RADIUS, theId);
	}

	public Bubble(Drawable theContentDrawable, Point theInitialLocation, int theRadius, String theId) {
		this(theContentDrawable, theInitialLocation, VERTICAL_SPEED, HORIZONTAL_SPEED,
				theRadius, theRadius, theId);
	}

	public Bubble(Drawable theContentDrawable, Point theInitialLocation,
			int theVerticalSpeed, int theHorizontalSpeed,
			int theVerticalRadius, int theHorizontalRadius,
			String theId) {
		super();
		location = theInitialLocation;
		horizontalSpeed = theHorizontalSpeed;
		horizontalRadius = theHorizontalRadius;
		verticalSpeed = theVerticalSpeed;
		verticalRadius = theVerticalRadius;

		contentDrawable = theContentDrawable;
		id = theId;
	}

	public void draw(Canvas theCanvas, int theWidth, int theHeight) {
		// A null location is filled from the generator's grid, so a LocationGenerator must be set
		// before the first draw.
		validateLocation();
		// Skips the bubble only when its whole ellipse is above the top edge.
		if ((location.y + verticalRadius) > 0) {
			int left = location.x - horizontalRadius;
			int right = location.x + horizontalRadius;
			int top = location.y - verticalRadius;
			int bottom = location.y + verticalRadius;
			boundsToDraw.set(left, 
							 top, 
							 right, 
							 bottom);

			try {
				if (drawingCache == null) {
					// The cache is 2 * horizontalRadius by 2 * verticalRadius pixels, the same
					// size as the drawable's bounds below.
					drawingCache = Bitmap.createBitmap(right - left, 
								                       bottom - top, 
								                       Bitmap.Config.ARGB_8888);
					Canvas cacheCanvas = new Canvas(drawingCache);
					contentDrawable.setBounds(0, 
											  0, 
											  horizontalRadius * 2, 
											  verticalRadius * 2);
					contentDrawable.draw(cacheCanvas);
				}

				theCanvas.drawBitmap(drawingCache, left, top, cachePaint);

			} catch (OutOfMemoryError e) {
				contentDrawable.setBounds(boundsToDraw);
				contentDrawable.draw(theCanvas);
			}
		}
	}

	private void validateLocation() {
		if(location == null){
			location = locationGenerator.getInitialLocation();
		}
	}

	/**
	 * Applies the bubble's own speed; mooveBy does the same with deltas chosen by the caller.
	 */
	public void updateLocation(int theComponentWidth, int theComponentHeight) {
		int relocation = performMoove(theComponentWidth, theComponentHeight, horizontalSpeed, verticalSpeed);
		if (relocation != NO_RELOCATION){
			resetLocation(theComponentWidth, theComponentHeight, relocation);
		}
	}

	public void mooveBy(int theComponentWidth, int theComponentHeight, int deltaX, int deltaY) {
		int relocation = performMoove(theComponentWidth, theComponentHeight, deltaX, deltaY);
		if (relocation != NO_RELOCATION){
			resetLocation(theComponentWidth, theComponentHeight, relocation);
		}
	}

	/**
	 * Moves first and checks second. The borders are widened by the radius plus 1 so a bubble
	 * wraps only once it is fully outside. Example: bottom border 800 and radius 60, so y 861
	 * returns RELOCATION_TO_TOP. The generator must be set, because its borders are read on every
	 * call.
	 */
	private int performMoove(int theComponentWidth, int theComponentHeight, int deltaX, int deltaY) {
		int relocation = NO_RELOCATION;
		validateLocation();
		location.x = location.x + deltaX;
		location.y = location.y + deltaY;
		//tube bottom
		if (location.y > (locationGenerator.getBottomBorderLocation() + verticalRadius + 1)) {
			relocation = RELOCATION_TO_TOP;
			//tube top
		} else if (location.y < (locationGenerator.getTopBorderLocation() - verticalRadius - 1)) {
			relocation = RELOCATION_TO_BOTTOM;
		} else if (location.x > (horizontalRadius + theComponentWidth)
				|| location.x < (0 - horizontalRadius)) {
			// horizontal relocation is not implemented
		}
		return relocation;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public int getVerticalSpeed() {
		return verticalSpeed;
	}

	public void setVerticalSpeed(int verticalSpeed) {
		this.verticalSpeed = verticalSpeed;
	}

	public int getHorizontalSpeed() {
		return horizontalSpeed;
	}

	public void setHorizontalSpeed(int horizontalSpeed) {
		this.horizontalSpeed = horizontalSpeed;
	}

	public int getHorizontalRadius() {
		return horizontalRadius;
	}

	public void setHorizontalRadius(int horizontalRadius) {
		this.horizontalRadius = horizontalRadius;
	}

	public int getVerticalRadius() {
		return verticalRadius;
	}

	public void setVerticalRadius(int verticalRadius) {
		this.verticalRadius = verticalRadius;
	}

	public Drawable getContentDrawable() {
		return contentDrawable;
	}

	public void setContentDrawable(Drawable contentDrawable) {
		this.contentDrawable = contentDrawable;
	}

	/**
	 * Returns false when the point is outside the ellipse or no listener is set, so the caller can
	 * offer the touch to other bubbles.
	 */
	public boolean performTouch(Point theLocation) {
		boolean handled = false;
		if (pointBelongs(theLocation) && touchListener != null) {
			touchListener.onTouch(this);
			handled = true;
		}
		return handled;
	}

	public boolean pointBelongs(Point thePoint) {
		// A bubble with no location never matches, and the generator is not asked for one.
		return (location != null) && (getEllipceEquationValue(thePoint) <= 1);
	}

	/**
	 * Computes dx²/h² + dy²/v², where a value of 1 or less lies inside the ellipse. Example: radii
	 * 60 with dx 30 and dy 40 give 900/3600 + 1600/3600 ≈ 0.69, which is inside.
	 */
	private float getEllipceEquationValue(Point theCenter){
		return ((float) ((theCenter.x - location.x) * (theCenter.x - location.x)) / (horizontalRadius * horizontalRadius)) 
		+ ((float) ((theCenter.y - location.y) * (theCenter.y - location.y)) / (verticalRadius * verticalRadius)); 
	}
	
	public BubbleTouchListener getTouchListener() {
		return touchListener;
	}

	public void setTouchListener(BubbleTouchListener theTuchListener) {
		touchListener = theTuchListener;
	}

	public void resetLocation(int theParentWidth, int theParentHeight, int relocationKey) {
		// Replaces the location with a new Point from the generator; x is kept and only y shifts
		// by the grid height.
		location = locationGenerator.getStartLocation(location.x, location.y, relocationKey);
	}

	public LocationGenerator getLocationGenerator() {
		return locationGenerator;
	}

	public void setLocationGenerator(LocationGenerator locationGenerator) {
		this.locationGenerator = locationGenerator;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns whether the ids matched, so a caller can try each saved state against each bubble.
	 */
	public boolean applySavedState(SavedState theState){
		boolean applied = false;
		if(theState.getId().contentEquals(id)){
			setLocation(new Point(theState.getLocationX(), theState.getLocationY()));
			applied = true;
		}
		return applied;
	}

	public static class SavedState implements Parcelable {

		private int locationX;
		private int locationY;
		private String id;

		public SavedState(Bubble theBubble) {
			// The location must be non-null when the snapshot is taken.
			locationX = theBubble.getLocation().x;
			locationY = theBubble.getLocation().y;
			id = theBubble.getId();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes x, then y, then id; the Parcel constructor reads them back in the same order.
			dest.writeInt(locationX);
			dest.writeInt(locationY);
			dest.writeString(id);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};

		private SavedState(Parcel in){
			locationX = in.readInt();
			locationY = in.readInt();
			id = in.readString();
		}

		public int getLocationX() {
			return locationX;
		}

		public int getLocationY() {
			return locationY;
		}

		public String getId() {
			return id;
		}

		@Override
		public String toString() {
			return "id=" + id + " x=" + locationX + " y=" + locationY;
		}

	}

	public SavedState getSavedState(){
		return new SavedState(this);
	}
	
	/**
	 * Clears the cache so the next draw renders again with the current radii and drawable.
	 */
	public void applyChanges(){
		drawingCache = null;
	}
}
