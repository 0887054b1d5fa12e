/*
 * Shows a word puzzle as a custom view: draggable letter tiles must be dropped onto a centred row
 * of destination slots above an optional bottom panel, while fake tiles and quest objects share
 * the screen. Layout flows from onSizeChanged through applyLetters, which sizes the letters, feeds
 * the shared PuzzleLocationGenerator, places the destinations and bounds the panel. Touches go
 * first to a single- or multi-touch puzzle listener, then to the objects themselves, and only the
 * regions of moved objects are invalidated. Once every real letter is placed, the view notifies a
 * solved listener and can spell the placed letters aloud, one sound after another, before playing
 * the whole word.
 */
package com.ls.components.puzzle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ls.components.puzzle.interfaces.OnLetterClickListener;
import com.ls.components.puzzle.interfaces.OnLetterFitedListener;
import com.ls.components.puzzle.interfaces.OnPuzzleSolvedListener;
import com.ls.components.puzzle.interfaces.OnPuzzleTouchListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import sound.SoundManager;

public class VocabularyPuzzle extends View {
	/**
	 * Used only to seed the location generator in initPuzzle; refreshGenerator later replaces both
	 * counts from the letter size.
	 */
	private static final int NUMBER_OF_ROWS = 7;
	private static final int NUMBER_OF_COLUMNS = 4;
	private static final float LETTER_MARGIN_PERCENT = .05f;
	private static final float LETTER_PANE_HEIGHT_PERCENT = .23f;
	private static final float LETTER_PANE_WIDTH_PERCENT = .8f;
	private static final float PANNEL_PADDING_COEFICIENT = .2F;
	
	protected List<DragObject> allDragObjects;
	protected List<QuestObject> otherObjects;
	private Drawable panelDrawable;

	protected int componentWidth;
	protected int componentHeight;

	private PuzzleLocationGenerator locationGenerator;
	private int letterWidth;
	private int letterHeight;
	private OnPuzzleTouchListener puzzleTouchListener;
	/**
	 * Runs after any real letter is fitted; it returns early while some non-fake letter is
	 * unplaced. When all are placed and a solved listener is set, touch is detached from every
	 * object, fakes included, so the finished puzzle is frozen. Without a solved listener nothing
	 * changes.
	 */
	private OnLetterFitedListener letterListener = new OnLetterFitedListener() {
		@Override
		public void onPuzzlefited(DragObject theLetter) {
			for (DragObject letter : allDragObjects) {
				if (!letter.isFake() && !letter.isPlased())
					return;
			}
			if (onSolvedListener != null) {
				for (DragObject object : allDragObjects) {
					object.setOnTouchListener(null);
				}
				onSolvedListener.onSolved(VocabularyPuzzle.this);
			}
		}
	};
	private DisplayMetrics displayMetrics;
	private OnPuzzleSolvedListener onSolvedListener;

	public VocabularyPuzzle(Context context) {
		super(context);
		initPuzzle(context);
	}

	/**
	 * The panel is 1.4 letter heights tall, for example 215 px for 154 px letters, and takes no
	 * room when no drawable is set.
	 */
	public int getPanelHeight() {
		if (panelDrawable != null) {
			return (int) (letterHeight * 1.4F);
		} else
			return 0;
	}

	private void initPuzzle(Context theContext) {
		allDragObjects = new LinkedList<DragObject>();
		otherObjects = new LinkedList<QuestObject>();	
		// Screen size is only a starting estimate; onSizeChanged replaces it with the real view
		// size.
		displayMetrics = theContext.getResources().getDisplayMetrics();
		componentWidth = displayMetrics.widthPixels;
		componentHeight = displayMetrics.heightPixels;
		locationGenerator = new PuzzleLocationGenerator(componentWidth,
				componentHeight, NUMBER_OF_ROWS, NUMBER_OF_COLUMNS);
		
		boolean hasDistinctMultitouch = theContext.getPackageManager()
				.hasSystemFeature(
						PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		// One listener instance is shared by every tile added later, so the choice made here
		// applies to all of them.
		if (hasDistinctMultitouch){
			puzzleTouchListener = new ConcreeteOnPuzzleMultyTouchListener(this);
		} else {
			puzzleTouchListener = new ConcreeteOnPuzzleSingleTouchListener(this);
		}
	}

	/**
	 * Order matters: letter size must exist before the generator, destinations and panel height,
	 * which all read letterWidth and letterHeight.
	 */
	public void applyLetters() {

		resolveLetterSize(componentWidth, componentHeight);
		refreshGenerator();
		initLetterDestinations();
		setPanelBounds();
	}

	private void setPanelBounds() {
		if (panelDrawable != null) {
			// The drawable must be a BitmapDrawable, or this cast throws. The bitmap's aspect
			// ratio scales the panel to the full component width.
			Bitmap panelBitmap = ((BitmapDrawable) panelDrawable).getBitmap();
			float coef = (float)panelBitmap.getHeight()/panelBitmap.getWidth();
			
			int panelheight = (int)(componentWidth * coef);
			
			int panelTopBorder = getPanelTopBorder();
			
			panelDrawable.setBounds(0, panelTopBorder, componentWidth,
					panelTopBorder + panelheight);
		}
	}

	public void addLetter(DragObject theLetter) {
		// Only tiles added here report fitting to letterListener, so only they can complete the
		// puzzle.
		theLetter.setSystemOnFitedListener(letterListener);
		theLetter.setOnTouchListener(puzzleTouchListener);
		theLetter.setLocationGenerator(locationGenerator);
		allDragObjects.add(theLetter);
	}
	
	public void addQuestObject(QuestObject theObject){
		theObject.setLocationGenerator(locationGenerator);
		locationGenerator.addSimpleObject(theObject);
		// Index 0 means the newest quest object is drawn first, underneath the others, and is
		// tried last by the reverse touch loop in handleTouchEvent.
		otherObjects.add(0, theObject);
	}
	
	public void addSimpleDraggObject(DragObject theObject){		
		theObject.setOnTouchListener(puzzleTouchListener);
		// Put at the front of the list, so it is drawn beneath the letters and offered touches
		// before them; no location generator is attached.
		allDragObjects.add(0, theObject);
	}

	@Override
	public void onDraw(Canvas theCanvas) {
		drawContent(theCanvas);
	}

	public void validateItemLocations() {
		for (DragObject item : allDragObjects) {
			item.validateLocation(componentWidth, componentHeight, 0);
		}
	}

	/**
	 * Panel and quest objects first, then destinations, then letters, so tiles always paint on top
	 * of their slots.
	 */
	public void drawContent(Canvas theCanvas) {
		drawPanel(theCanvas);
		drawDestinations(theCanvas);
		drawLetters(theCanvas);
	}

	protected void drawPanel(Canvas theCanvas) {
		for (QuestObject obj : otherObjects) {
			obj.draw(theCanvas);
		}
		if (panelDrawable != null) {
			panelDrawable.draw(theCanvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		componentWidth = w;
		componentHeight = h;
		// Layout is recomputed before initLocation so each object starts from the new letter size
		// and generator metrics.
		applyLetters();
		for (DragObject obj : allDragObjects) {
			obj.initLocation();
		}
	}

	/**
	 * Synchronized on the view, as onTouchEvent is, so drawing never runs while a touch is moving
	 * tiles.
	 */
	protected synchronized void drawLetters(Canvas theCanvas) {
		for (DragObject obj : allDragObjects) {
			obj.drawLetter(theCanvas);
		}
	}

	protected void drawDestinations(Canvas theCanvas) {
		for (DragObject obj : allDragObjects) {
			obj.drawDestination(theCanvas);
		}
	}

	/*
	 * Getters...
	 */
	public Drawable getPanelDrawable() {
		return panelDrawable;
	}

	/*
	 * Setter...
	 */
	public void setPanelDrawable(Drawable panelDrawable) {
		this.panelDrawable = panelDrawable;
	}

	private boolean handleTouchEvent(MotionEvent theEvent) {

		// A false return means the puzzle listener did not take the event, so it falls through to
		// drag objects, then to quest objects from top to bottom, then to destination clicks on
		// release.
		if (!puzzleTouchListener.applyTouchEvent(theEvent)) {

			for (DragObject object : allDragObjects) {
				if (object.performTouchEvent(theEvent)) {
					// Both the new and the previous bounds are repainted, so the tile shows at its
					// new spot and leaves no trail.
					invalidate(object.getNewPositionBounds());
					Rect lastPos = object.getLastDrawnPosition();
					invalidate(lastPos);
					return true;
				}
			}
			
			
			for (int counter = otherObjects.size() - 1; counter>-1; counter--) {
				
				if (otherObjects.get(counter).performTouchEvent(theEvent)) {
					return true;
				}
			}
			
			int action = theEvent.getActionMasked();

			// Destination clicks are checked only when a finger lifts, so a press or a move never
			// triggers them.
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_POINTER_UP) {
				for (DragObject object : allDragObjects) {
					
					if (object.checkDestinationClick(theEvent)) {
						return true;
					}
				}
			}
		} else {
			
			List<DragObject> handledObjects = puzzleTouchListener
					.getHandledObjects();

			// When the puzzle listener moved objects, it reports which ones, and only their old
			// and new areas are redrawn.
			for (DragObject obj : handledObjects) {
				invalidate(obj.getNewPositionBounds());
				Rect lastPos = obj.getLastDrawnPosition();
				invalidate(lastPos);
			}
		}
		return true;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent theEvent) {
		handleTouchEvent(theEvent);
		// A second sweep catches objects that changed state without handling this event, for
		// example one animating back after release.
		for (DragObject object : allDragObjects) {
			if (object.shouldInvalidate()) {
				invalidate(object.getLastDrawnPosition());
				invalidate(object.getNewPositionBounds());
			}
		}
		return true;
	}

	private void refreshGenerator() {
		
		// Space for tiles above the panel, with half a letter held back. For a 1000x1600 view, 154
		// px letters and a panel: height 1600-77-215=1308, giving 1000/154=6 columns and
		// 1308/154=8 rows.
		int height = componentHeight - letterHeight/2 - getPanelHeight();
		
		locationGenerator.setNumberOfColumns(componentWidth/letterWidth);
		locationGenerator.setNumberOfRows(height/letterHeight);
		locationGenerator.setComponentMetrics(componentWidth, height);
	}

	/**
	 * Computes the letter size so that the letters fit to the width of the component.
	 * 
	 * @param theComponentWidth
	 * @param theComponentHeight
	 */
	private void resolveLetterSize(int theComponentWidth, int theComponentHeight) {

		// With no objects the previous letter size is kept.
		if (allDragObjects.isEmpty())
			return;

		int numberOfLetters = getNumberOfActualLetters();
		float widthToHeight = allDragObjects.get(0).getWidthToHeight();

		// Letters plus margins fill 80% of the width, each margin being 5% of a letter. For 5
		// letters on 1000 px: margins (4*0.05*800)/5.2 = 30, width (800-30)/5 = 154, height 154 at
		// ratio 1; the 23% height cap of 368 is not hit.
		int letterMargins = (int) ((numberOfLetters - 1) * LETTER_MARGIN_PERCENT
				* theComponentWidth * LETTER_PANE_WIDTH_PERCENT
				/ (numberOfLetters + (numberOfLetters - 1) * LETTER_MARGIN_PERCENT));

		int maxPossibleWidth = (int) ((theComponentWidth
				* LETTER_PANE_WIDTH_PERCENT - letterMargins) / numberOfLetters);
		int maxPossibleHeight = (int) (theComponentHeight * LETTER_PANE_HEIGHT_PERCENT);

		int width = maxPossibleWidth;
		int height = (int) (width / widthToHeight);

		// A tall letter shape would overflow the height limit, so height is capped and width
		// recomputed to keep the ratio.
		if (height > maxPossibleHeight) {
			height = maxPossibleHeight;
			width = (int) (height * widthToHeight);
		}

		letterWidth = width;
		letterHeight = height;
	}

	private int getPanelTopBorder() {
		return componentHeight - getPanelHeight();
	}

	private void initLetterDestinations() {

		List<Rect> localDestinations = new ArrayList<Rect>(
				allDragObjects.size());
		List<DragObject> tempLetters = new ArrayList<DragObject>(
				allDragObjects.size());

		final int bottom = componentHeight;
		int currentStart = 0;
		Rect tempDest;

		for (DragObject dragObject : allDragObjects) {
			if (!dragObject.isFake()) {
				tempDest = dragObject.calculatePointDestination(currentStart,
						bottom, letterWidth, letterHeight);
				// Each next slot starts one 5% margin after the previous right edge, so
				// currentStart ends one margin past the last slot.
				currentStart = (int) (tempDest.right + letterWidth
						* LETTER_MARGIN_PERCENT);
				localDestinations.add(tempDest);
				tempLetters.add(dragObject);
			}
		}

		// Center the row of destinations horizontally and lift it above the bottom edge.
		int delta = (componentWidth - currentStart) / 2;

		int panelPadding = (int) (letterHeight * PANNEL_PADDING_COEFICIENT);
		for (int counter = 0; counter < tempLetters.size(); counter++) {
			tempDest = localDestinations.get(counter);
			tempLetters.get(counter).setDestination(tempDest.left + delta,
					tempDest.top - panelPadding, tempDest.right + delta,
					tempDest.bottom - panelPadding);
		}

		// Fakes have no slot but must match the real letters' size.
		for (DragObject obj : allDragObjects) {
			if (obj.isFake())
				obj.setContentSize(letterWidth, letterHeight);
		}
	}

	public void setFakeObjects(List<DragObject> fakeObjects,
			final OnLetterClickListener theListener) {
		// Fakes are appended and get no fitted listener, so placing one never finishes the puzzle;
		// their clicks go to theListener.
		allDragObjects.addAll(fakeObjects);
		for (DragObject obj : fakeObjects) {
			obj.setOnTouchListener(puzzleTouchListener);
			obj.setOnClickListener(theListener);
			obj.setLocationGenerator(locationGenerator);
		}
	}

	public int getNumberOfActualLetters() {
		int counter = 0;
		for (DragObject obj : allDragObjects) {
			if (!obj.isFake()) {
				counter++;
			}
		}
		return counter;
	}

	public void setOnSolvedListener(OnPuzzleSolvedListener onSolvedListener) {
		this.onSolvedListener = onSolvedListener;
	}

	/*
	 * Saving state.
	 */
	@Override
	public Parcelable onSaveInstanceState() {

		SavedInstanceState state = new SavedInstanceState(
				super.onSaveInstanceState(), this);
		return state;
	}

	public static class SavedInstanceState extends BaseSavedState {
		public static final Parcelable.Creator<SavedInstanceState> CREATOR = new Parcelable.Creator<SavedInstanceState>() {
			@Override
			public SavedInstanceState createFromParcel(Parcel in) {
				return new SavedInstanceState(in);
			}

			@Override
			public SavedInstanceState[] newArray(int size) {
				return new SavedInstanceState[size];
			}
		};

		private ArrayList<DragObject.SavedState> letterStates;

		private SavedInstanceState(Parcelable theSuperState,
				VocabularyPuzzle thePuzzle) {
			super(theSuperState);

			letterStates = new ArrayList<DragObject.SavedState>();

			// One state per object, in list order, fakes included.
			for (DragObject letter : thePuzzle.allDragObjects) {
				letterStates.add(letter.getSavedState());
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeList(letterStates);
		}

		private SavedInstanceState(Parcel in) {
			super(in);

			// The class loader of DragObject.SavedState is needed to rebuild the parcelled list
			// entries.
			letterStates = in.readArrayList(DragObject.SavedState.class
					.getClassLoader());
		}

		private List<DragObject.SavedState> getLetterStates() {
			return letterStates;
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable theState) {
		if (!(theState instanceof SavedInstanceState)) {
			super.onRestoreInstanceState(theState);
		} else {
			SavedInstanceState savedState = (SavedInstanceState) theState;
			super.onRestoreInstanceState(savedState.getSuperState());
			List<DragObject.SavedState> savedLetterStates = savedState
					.getLetterStates();
			// Each object takes the first saved state it accepts; that state is removed so no two
			// objects restore from the same one. Breaking right after the removal keeps the inner
			// loop from advancing an iterator over a changed list.
			for (DragObject letter : allDragObjects) {
				for (DragObject.SavedState state : savedLetterStates) {
					if (letter.applySavedState(state)) {
						savedLetterStates.remove(state);
						break;
					}
				}
			}
		}
	}

	private List<DragObject> getFitedLetters() {
		List<DragObject> fittedLetters = new LinkedList<DragObject>();
		for (DragObject obj : allDragObjects) {
			if (obj.isPlased()) {
				fittedLetters.add(obj);
			}
		}
		
		// Sorting by DragObject's natural order sets the sequence in which placed letters are
		// spelled.
		Collections.sort(fittedLetters);
		return fittedLetters;
	}

	/**
	 * Gives a new player each call, already playing the first letter, or null when nothing is
	 * placed, in which case the word is played at once.
	 */
	public MediaPlayer spellWord(OnCompletionListener theCompleteAllListener,
			String theWordId) {
		MediaPlayer player = new MediaPlayer();
		return playAssetFileList(player, getFitedLetters(),
				theCompleteAllListener, theWordId);
	}

	protected MediaPlayer playAssetFileList(final MediaPlayer thePlayer,
			final List<DragObject> thePlayList,
			final OnCompletionListener theCompleteAllListener,
			final String theWordId) {

		// Works as a chain: each call pops and plays the head of the list, and the completion
		// callback calls this method again with what is left, until an empty list plays the whole
		// word. The list is consumed.
		if (!thePlayList.isEmpty()) {
			try {
				
				// Clears highlights on all letters still queued, so only the current letter ends
				// up highlighted.
				for (DragObject object : thePlayList) {
					object.dehighlight();
				}
				
				final DragObject letterObj = thePlayList.get(0);
				thePlayList.remove(0);
				
				String fileName = SoundManager.instance().getAssetFileForLetter(letterObj.getLetter());
				
				AssetFileDescriptor introFD = getContext().getAssets()
						.openFd(fileName);
	
				thePlayer.reset();
				thePlayer.setDataSource(introFD.getFileDescriptor(),
						introFD.getStartOffset(), introFD.getDeclaredLength());
				// The descriptor is closed once setDataSource has returned, before the synchronous
				// prepare.
				introFD.close();
				thePlayer.prepare();
	
				thePlayer.setOnErrorListener(new OnErrorListener() {
	
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.e("VocabularyPuzzle", "Error="+what+" Extra="+extra);
						// Returning true marks the error as handled, so MediaPlayer does not then
						// invoke the completion listener that would advance the chain.
						return true;
					}
				});
					
				thePlayer.setOnCompletionListener(new OnCompletionListener() {
	
					@Override
					public void onCompletion(MediaPlayer mp) {
						letterObj.dehighlight();
						invalidate(letterObj.getLastDrawnPosition());
						playAssetFileList(mp, thePlayList,
								theCompleteAllListener, theWordId);
					}
				});
	
				thePlayer.start();
				letterObj.highlight();
				invalidate(letterObj.getLastDrawnPosition());
	
				return thePlayer;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
	
				e.printStackTrace();
			} catch (IOException e) {
	
				e.printStackTrace();
			}
	
			// A letter whose sound fails to load is skipped by recursing at once, so the player
			// returned belongs to a later letter, or null once the list runs out.
			return playAssetFileList(thePlayer, thePlayList,
					theCompleteAllListener, theWordId);
		} else {
			playWord(thePlayer, theCompleteAllListener, theWordId);
		}
		return null;
	}

	private void playWord(final MediaPlayer thePlayer,
			final OnCompletionListener theCompleteAllListener, String theWordId) {

		// Reuses the same player for the whole-word sound identified by theWordId.
		try {
			
			String wordPath = SoundManager.instance().getWordAssetPath(theWordId);
			AssetFileDescriptor introFD = getContext().getAssets()
					.openFd(wordPath);

			thePlayer.reset();
			thePlayer.setDataSource(introFD.getFileDescriptor(),
					introFD.getStartOffset(), introFD.getDeclaredLength());
			introFD.close();
			thePlayer.prepare();

			thePlayer.setOnCompletionListener(new OnCompletionListener() {


				@Override
				public void onCompletion(MediaPlayer mp) {
					if(theCompleteAllListener != null){
						// Reports the end of the whole spelling sequence with the shared player.
						theCompleteAllListener.onCompletion(thePlayer);	
					}
				}
			});
			
			thePlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					thePlayer.seekTo(0);
					thePlayer.start();
				}
			});
			
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
			// Only a failure to open or read the asset still reports completion; the other
			// exceptions are just printed.
			if (theCompleteAllListener != null) {
				theCompleteAllListener.onCompletion(thePlayer);
			}
		}

	}

}
