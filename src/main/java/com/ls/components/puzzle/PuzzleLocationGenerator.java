/*
 * Hands out random spawn points inside a component of a given size. It divides the area into a
 * rows-by-columns grid, keeps the centres of cells that do not overlap any registered QuestObject,
 * and hands each centre out once in random order. When every centre has been used, or the size
 * changes, the grid is dropped and rebuilt on the next request, so points repeat only after a full
 * round. Objects added with addSimpleObject, and new row or column counts, take effect only at
 * that rebuild.
 */
package com.ls.components.puzzle;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * This is a location generator for viewer.
 * It generates random locations to place viewer's content.
 * 
 *
 */
public class PuzzleLocationGenerator {
	
	private int componentWidth;
	private int componentHeight;
	private int numberOfRows = 4;
	private int numberOfColumns = 3;
	private static final Random randomGenerator = new Random();
	private List<Point> grid;
	private List<QuestObject> simpleObjects;
	
	public PuzzleLocationGenerator(int theWidth, int theHeight, 
			int theRows, int theColumns) {
		numberOfRows = theRows;
		numberOfColumns = theColumns;
		simpleObjects = new LinkedList<QuestObject>();
		applyNewParameters(theWidth, theHeight);
		
	}
	
	/**
	 * If the grid has no free cells, it is rebuilt once, since registered objects may have moved;
	 * if still empty, the component centre is returned.
	 */
	public Point getRandomInitialLocation(){
		if (grid == null) reinitGrid();
		if (grid.isEmpty()) reinitGrid();
		if (grid.isEmpty()) return new Point(componentWidth / 2, componentHeight / 2);
		int randomCellId = randomGenerator.nextInt(grid.size());
		Point location = cellToRandomInitialLocation(randomCellId);
		return location;
	}

	private void applyNewParameters(int theWidth, int theHeight) {
		componentWidth = theWidth;
		componentHeight = theHeight;
		grid = null;
		
	}
	
	private void reinitGrid(){
		// Example: 300 by 400 with 3 columns and 4 rows gives 100-pixel steps and centres at x 50,
		// 150, 250 and y 50, 150, 250, 350; integer division drops any leftover pixels.
		grid = new ArrayList<Point>(numberOfRows * numberOfColumns);
		final int horizontalStep = componentWidth / numberOfColumns;
		final int verticalStep = componentHeight/ numberOfRows;
		int vertValue = verticalStep / 2;
		int horValue = horizontalStep / 2;
		for (int vertCounter = 0; vertCounter < numberOfRows; vertCounter ++){
			for (int horCounter = 0; horCounter < numberOfColumns; horCounter ++){
				if (!isLocationWrong(horValue, vertValue, horizontalStep / 2, verticalStep /2)){
					grid.add(new Point(horValue, vertValue));
				}
				horValue += horizontalStep;
			}
			vertValue += verticalStep;
			horValue = horizontalStep / 2;
		}
	}
	
	/**
	 * True if the cell centred on the point intersects the bounds of any registered object.
	 * Objects not yet placed report an empty Rect and block nothing.
	 */
	private boolean isLocationWrong(int theX, int theY, int halfWidth, int halfHeight){
		boolean wrong = false;
		for (QuestObject quest : simpleObjects){
			// A fresh Rect is made for each object because Rect.intersect shrinks the rectangle it
			// is called on.
			Rect cell = new Rect(theX - halfWidth, theY - halfHeight, 
					theX + halfWidth, theY + halfHeight);
			if (cell.intersect(quest.getBounds())){
				wrong = true;
				break;
			}
		}
		return wrong;
	}
	
	public void addSimpleObject(QuestObject theObj){
		simpleObjects.add(theObj);
	}
	
	/**
	 * Removes the chosen centre so it is not handed out again; taking the last one clears the grid
	 * so the next request starts a new round.
	 */
	private Point cellToRandomInitialLocation(int cellNumber){
		Point cellCenter = grid.get(cellNumber);
		grid.remove(cellNumber);
		if (grid.isEmpty()) {
			applyNewParameters(componentWidth, componentHeight);
		}
		return cellCenter;
	}

	public int getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	public int getNumberOfColumns() {
		return numberOfColumns;
	}
	
	public int getNumberOfSimpleObj(){
		return simpleObjects.size();
	}

	public void setNumberOfColumns(int numberOfColumns) {
		this.numberOfColumns = numberOfColumns;
	}

	/**
	 * Only a real size change discards the remaining cells; the same size keeps the current round
	 * going.
	 */
	public void setComponentMetrics(int theWidth, int theHeight) {
		if (componentWidth != theWidth || componentHeight != theHeight){
			applyNewParameters(theWidth, theHeight);
		}
	}
}
