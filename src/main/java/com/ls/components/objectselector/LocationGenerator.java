/*
 * Builds a staggered grid of bubble centers, centered vertically in the component, and hands the
 * points out one at a time as starting locations. The grid is built lazily on the first
 * getInitialLocation call and rebuilt once every point has been taken. The top and bottom borders
 * and the grid height are set only by that build, and bubbles read them to decide when to wrap.
 * getStartLocation moves a point by the grid height to wrap it to the other side.
 * setComponentMetrics only stores the new values; the current grid stays in use until it is used
 * up.
 */
package com.ls.components.objectselector;

import android.graphics.Point;

import java.util.LinkedList;
import java.util.List;

public class LocationGenerator {

	/**
	 * Padding between the outermost grid rows and the borders, as a multiple of the bubble radius.
	 */
	public static final float PADDING_COEF = 1.3f;
	private List<Point> grid;
	
	private int componentWidth;
	private int componentHeight; 
	private int bubbleRadius;
	private int numberOfBubbles;
	private int gridHeight;
	private int topBorderLocation;
	private int bottomBorderLocation;
	
	public LocationGenerator(int theWidth, int theHeight, int theNumberOfBubbles, int theBubbleRadius) {
		super();
		componentWidth = theWidth;
		componentHeight = theHeight;
		bubbleRadius = theBubbleRadius;
		numberOfBubbles = theNumberOfBubbles;
		
		applyNewParameters(theWidth, theHeight, theNumberOfBubbles, theBubbleRadius);
	}

	/**
	 * Each call removes and returns the head of the list, so the bottom row comes out first. The
	 * bubble count must be positive, or the rebuilt grid is empty and get(0) throws.
	 */
	public Point getInitialLocation(){
		if(grid == null){
			reinitFinalGrid(componentWidth, componentHeight, numberOfBubbles, bubbleRadius);
		}
		if(grid.isEmpty()){
			reinitFinalGrid(componentWidth, componentHeight, numberOfBubbles, bubbleRadius);
		}
		Point location = grid.get(0);
		grid.remove(0);
		return location;
	}

	private void applyNewParameters(int theWidth, int theHeight, int theNumberOfBubbles, int theBubbleRadius) {
		componentHeight = theHeight;
		componentWidth = theWidth;
		numberOfBubbles = theNumberOfBubbles;
		bubbleRadius = theBubbleRadius;
	}

	/**
	 * Example: width 400, height 600, radius 50 and 5 bubbles. The spacing is 130, so rows sit at
	 * y -65 and -195, and the grid height is 195. The offset is 97 + 300 = 397, which moves the
	 * rows to y 332 and 202. The borders become 137 and 397, and the grid height becomes 260.
	 */
	private void reinitFinalGrid(int theWidth, int theHeight, int theNumberOfBubbles, int theBubbleRadius) {
		grid = getZeroGrid(theWidth, theNumberOfBubbles, theBubbleRadius);
		componentHeight = theHeight;
		componentWidth = theWidth;
		gridHeight = 0;
		if(!grid.isEmpty()){
			//the last point in the list has the smallest Y value
			gridHeight = (-grid.get(grid.size() - 1).y);
		} 
		int delta = gridHeight/2 + theHeight/2;
		for (Point point : grid) {
			point.y = point.y + delta;
		}
		if(!grid.isEmpty()){
			topBorderLocation = grid.get(grid.size() - 1).y - (int)(theBubbleRadius * PADDING_COEF);
			bottomBorderLocation = grid.get(0).y + (int)(theBubbleRadius * PADDING_COEF);
		}
		// From here on, the grid height is the span between the borders, and that span is the wrap
		// distance. An empty grid leaves the borders from the previous build.
		gridHeight = bottomBorderLocation - topBorderLocation;
	}
	
	/**
	 * Spaces centers 2.6 radii apart. Rows alternate between the full column count and one fewer,
	 * and each row is centered horizontally. Rows are stacked upward from y = -spacing/2, and
	 * points are listed row by row, so the first point is in the bottom row.
	 */
	private List<Point> getZeroGrid(int theCompWidth, int theNUmberOfBubbles, int theBubbleRadius) {
		int bubblediameter = (int)( theBubbleRadius * 2.6f);
		int numberOfColumns = theCompWidth / bubblediameter;
		List<Point> startingGrid = new LinkedList<Point>();
		int numberOfBubblesPerRow = numberOfColumns;
		int localCounter = 0;
		int baseHorCoord = (theCompWidth - (numberOfBubblesPerRow - 1)*bubblediameter)/2;
		int vertCoord = -bubblediameter/2;
		List<Point> tempPoints = new LinkedList<Point>();
		for (int totalCounter = 0; totalCounter < theNUmberOfBubbles; totalCounter++) {
			tempPoints.add(new Point(baseHorCoord + localCounter*bubblediameter, vertCoord));
			if(localCounter == (numberOfBubblesPerRow - 1) || totalCounter == (theNUmberOfBubbles - 1)){
				localCounter = 0;
				// add one more row
				vertCoord = vertCoord - bubblediameter;
				// add the finished row to the grid
				startingGrid.addAll(tempPoints);
				if(totalCounter != (theNUmberOfBubbles - 1)){
					tempPoints.clear();
				} else {
					// we've placed all bubbles					
					break;
				}
				if(numberOfBubblesPerRow == numberOfColumns){
					numberOfBubblesPerRow = numberOfColumns - 1;
				} else {
					numberOfBubblesPerRow = numberOfColumns;
				}
				
				baseHorCoord = (theCompWidth - (numberOfBubblesPerRow - 1)*bubblediameter)/2;
			} else {
				localCounter++;
			}
		}
		return startingGrid;
	}

	/**
	 * Example: with grid height 260, a bubble that passed the bottom at y 463 comes back at y 203.
	 */
	public Point getStartLocation(int horizontalLocation, int verticalLocation, int relocationKey){
		if(relocationKey == Bubble.RELOCATION_TO_TOP){
			//-gridHeight need 'cause we need to place dot at the ver. offset equal to grid's height
			return new Point(horizontalLocation, (verticalLocation - gridHeight));
		} else {
			return new Point(horizontalLocation, (gridHeight + verticalLocation));
		}
	}
	
	/**
	 * The grid and borders keep their old values until the next rebuild uses these parameters.
	 */
	public void setComponentMetrics(int theWidth, int theHeight, int theBubbleNumber, int theBubbleRadius){
		applyNewParameters(theWidth, theHeight, theBubbleNumber, theBubbleRadius);
	}

	public int getTopBorderLocation() {
		return topBorderLocation;
	}

	public int getBottomBorderLocation() {
		return bottomBorderLocation;
	}
	
	public int getGridHeight() {
		return gridHeight;
	}

	/**
	 * The next grid rebuild overwrites this value, and the two border setters below.
	 */
	public void setGridHeight(int gridHeight) {
		this.gridHeight = gridHeight;
	}

	public void setTopBorderLocation(int topBorderLocation) {
		this.topBorderLocation = topBorderLocation;
	}

	public void setBottomBorderLocation(int bottomBorderLocation) {
		this.bottomBorderLocation = bottomBorderLocation;
	}
	
}
