package com.ls.components.objectselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * View that moves its bubbles upward in timed frames, lets the user drag all of them vertically,
 * and passes short taps to the bubble that was hit.
 */
public class ObjectSelector extends View {

	/**
	 * Sets the default number of bubbles per row in object selector, i.e. on
	 * how many columns the available space is split
	 */
	private static final int NUMBER_OF_BUBBLES_PER_ROW = 3;

	/**
	 * Sets the default number of themes
	 */
	private static final int DEFAULT_NUMBER_OF_THEMES = 5;

	/**
	 * Actual default number of steps that will take for a bubble to slide
	 * across screen from bottom to top. This value can be changed PER bubble if
	 * needed and this setting is only used as an initial value.
	 */
	private static final int NUMBER_OF_STEPS_PER_SCREEN = 96;

	/**
	 * Delay in milliseconds between two animation frames
	 */
	private static final int DELAY_MILIS = 10;

	public static final String TAG = "Object selector";

	/**
	 * Location generator that picks the locations of bubbles during the
	 * mooving
	 */
	private LocationGenerator locationGenerator;

	/** Default bubble radius. Will be recalculated manually later on */
	private int defaultBubbleRadius;

	private OnObjectSelectorTouchListener listener;

	private RefreshHandler refreshHandler = new RefreshHandler();

	protected List<Bubble> words;

	protected int componentWidth;

	protected int componentHeight;

	private DisplayMetrics displayMetrics;

	private boolean running;

	/**
	 * Default step size of a bubble in pixels when it bubble slides from bottom
	 * to top. Note: it is NEGATIVE value, since bubble moves TOP! (y:0 is at
	 * top of the screen)
	 */
	private int bubbleStepSize;

	public ObjectSelector(Context context) {
		super(context);
		initSelector(context);
	}

	private void initSelector(Context theContext) {
		// Init settings:
		words = new ArrayList<Bubble>(ObjectSelector.DEFAULT_NUMBER_OF_THEMES);
		displayMetrics = theContext.getResources().getDisplayMetrics();
		componentHeight = displayMetrics.heightPixels;
		componentWidth = displayMetrics.widthPixels;
		// Unary minus applies before the integer division, so a 1920 px tall display gives -1920 /
		// 96 = -20 px per frame. Displays shorter than 96 px give a step of 0.
		bubbleStepSize = -componentHeight
				/ ObjectSelector.NUMBER_OF_STEPS_PER_SCREEN;
		// This must exist before the next line runs, because setDefaultBubblesRadius refreshes the
		// generator. The zero radius and word count passed here are replaced by that refresh.
		locationGenerator = new LocationGenerator(componentWidth,
				componentHeight, words.size(), defaultBubbleRadius);
		// For example, a 1080 px wide display gives 1080 / (3 * 2.6) = 138.46, which truncates to
		// a radius of 138.
		setDefaultBubblesRadius((int) (componentWidth / (NUMBER_OF_BUBBLES_PER_ROW * 2.6f)));
		listener = new OnObjectSelectorTouchListener();
	}

	private void update() {
		for (int counter = 0; counter < this.words.size(); counter++) {
			Bubble bubble = this.words.get(counter);
			bubble.updateLocation(componentWidth, componentHeight);
		}

		// Each frame schedules the next one through the handler. The loop continues only while
		// running is true.
		refreshHandler.sleep(DELAY_MILIS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent theEvent) {
		// A disabled selector returns false, so it consumes no touches.
		return this.isEnabled() ? listener.onTouch(this, theEvent) : false;
	}

	private void refreshGeneratorData() {
		locationGenerator.setComponentMetrics(componentWidth, componentHeight,
				words.size(), defaultBubbleRadius);
	}

	@Override
	/*
	 * The onDraw() method simply calls the new drawContent() method that
	 * actually draws stuff
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas) this method is
	 * called from invalidate() method
	 */
	public void onDraw(Canvas theCanvas) {
		super.onDraw(theCanvas);
		drawContent(theCanvas);
	}

	/*
	 * @see android.view.View#onDraw(android.graphics.Canvas) draws stuff
	 */
	public void drawContent(Canvas theCanvas) {
		for (int counter = 0; counter < words.size(); counter++) {
			words.get(counter).draw(theCanvas, componentWidth, componentHeight);
		}
	}

	/**
	 * Only the first bubble with a matching id is removed. The break is required, because the
	 * for-each loop would fail on its next step after the list has been changed.
	 */
	public void removeObjectById(String theId) {
		for (Bubble word : words) {
			if (word.getId().contentEquals(theId)) {
				this.words.remove(word);
				break;
			}
		}
		refreshGeneratorData();
	}

	public void setDefaultBubblesRadius(int theRadius) {
		this.defaultBubbleRadius = theRadius;
		for (Bubble word : words) {
			word.setHorizontalRadius(theRadius);
			word.setVerticalRadius(theRadius);
		}
		refreshGeneratorData();
	}

	public int getDefaultBubblesRadius() {
		return this.defaultBubbleRadius;
	}

	/**
	 * The bubble gets the current default radius and the default upward step.
	 */
	public void addBubble(Drawable theImage, BubbleTouchListener theListener,
			String theId) {
		Bubble bubble = new Bubble(theImage, null, defaultBubbleRadius,
				theId);
		bubble.setTouchListener(theListener);
		bubble.setLocationGenerator(this.locationGenerator);
		bubble.setVerticalSpeed(this.bubbleStepSize);
		this.words.add(bubble);
		refreshGeneratorData();
	}

	/**
	 * Unlike the other overload, this keeps the bubble's own radius and speed and only attaches
	 * the shared generator.
	 */
	public void addBubble(Bubble theBubble) {
		theBubble.setLocationGenerator(this.locationGenerator);
		this.words.add(theBubble);
		refreshGeneratorData();
	}

	/**
	 * This advances one frame immediately. Repeated calls still leave only one pending frame,
	 * because sleep() clears queued messages first.
	 */
	public void startAction() {
		running = true;
		update();
	}

	public void pauseAction() {
		running = false;
	}

	public LocationGenerator getLocationGenerator() {
		return this.locationGenerator;
	}

	/**
	 * Returns true if there is no objects in the component. False otherwise.
	 * 
	 * @return true if the component holds no objects
	 */
	public boolean isEmpty() {
		return words != null ? words.isEmpty() : true;
		
	}
	
	@Override
	/*
	 * Called from system to get object state that will be saved
	 */
	public Parcelable onSaveInstanceState() {
		return new SavedInstanceState(super.onSaveInstanceState(), this);
	}

	@Override
	/*
	 * Called from system to restore previously saved object state
	 */
	public void onRestoreInstanceState(Parcelable theState) {
		if (!(theState instanceof SavedInstanceState)) {
			super.onRestoreInstanceState(theState);
			return;
		}

		SavedInstanceState savedState = (SavedInstanceState) theState;
		super.onRestoreInstanceState(savedState.getSuperState());

		List<Bubble.SavedState> savedBubbleStates = savedState.getStates();

		for (Bubble word : words) {
			for (Bubble.SavedState state : savedBubbleStates) {
				if (word.applySavedState(state)) {
					// Each applied state is removed so that it cannot match a second bubble. The
					// break leaves the loop before the changed list is iterated again.
					savedBubbleStates.remove(state);
					break;// Remove state that is already applied.
				}
				
			}
		}
		locationGenerator
				.setTopBorderLocation(savedState.locationGeneratorTopBorderLocation);
		locationGenerator
				.setBottomBorderLocation(savedState.locationGeneratorBottomBorderLocation);
		locationGenerator
				.setGridHeight(savedState.locationGeneratorGridHeight);
	}

	/**
	 * Parcel layout: the three generator values, then the state count, then each bubble state. The
	 * Parcel constructor must read in exactly this order.
	 */
	public static class SavedInstanceState extends BaseSavedState {
		private Bubble.SavedState[] states;
		int locationGeneratorTopBorderLocation;
		int locationGeneratorBottomBorderLocation;
		int locationGeneratorGridHeight;

		private SavedInstanceState(Parcelable theSuperState,
				ObjectSelector theSelector) {
			super(theSuperState);
			// The array has one slot per bubble, in list order.
			states = new Bubble.SavedState[theSelector.words.size()];
			locationGeneratorBottomBorderLocation = theSelector.locationGenerator
					.getBottomBorderLocation();
			locationGeneratorTopBorderLocation = theSelector.locationGenerator
					.getTopBorderLocation();

			locationGeneratorGridHeight = theSelector.locationGenerator
					.getGridHeight();

			int counter = 0;
			for (Bubble bubble : theSelector.words) {
				states[counter] = bubble.getSavedState();
				counter++;
			}
		}

		@Override
		public void writeToParcel(Parcel theDest, int theFlags) {
			super.writeToParcel(theDest, theFlags);
			theDest.writeInt(locationGeneratorTopBorderLocation);
			theDest.writeInt(locationGeneratorBottomBorderLocation);
			theDest.writeInt(locationGeneratorGridHeight);
			theDest.writeInt(states.length);
			for (int counter = 0; counter < states.length; counter++) {
				theDest.writeParcelable(states[counter], theFlags);
			}
		}

		public static final Parcelable.Creator<SavedInstanceState> CREATOR = new Creator<SavedInstanceState>() {

			public SavedInstanceState createFromParcel(Parcel theSource) {
				return new SavedInstanceState(theSource);
			}

			public SavedInstanceState[] newArray(int theSize) {
				return new SavedInstanceState[theSize];
			}
		};

		private SavedInstanceState(Parcel theIn) {
			super(theIn);
			locationGeneratorTopBorderLocation = theIn.readInt();
			locationGeneratorBottomBorderLocation = theIn.readInt();
			locationGeneratorGridHeight = theIn.readInt();
			states = new Bubble.SavedState[theIn.readInt()];
			for (int counter = 0; counter < states.length; counter++) {
				states[counter] = theIn.readParcelable(Bubble.SavedState.class
						.getClassLoader());
			}
		}

		/**
		 * This returns a new list on each call, so removing entries during restore does not change
		 * the array.
		 */
		public List<Bubble.SavedState> getStates() {
			List<Bubble.SavedState> stateList = new LinkedList<Bubble.SavedState>();
			for (int counter = 0; counter < states.length; counter++) {
				stateList.add(states[counter]);
			}
			return stateList;
		}

	}

	/**
	 * Message 0 drives the animation loop. It runs on the thread whose Looper was current when the
	 * view was constructed.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message theMessage) {
			update();
			invalidate();
		}

		public void sleep(long theDelayMillis) {
			// Clearing pending frames keeps at most one scheduled at a time. After a pause, no
			// further frame is posted.
			this.removeMessages(0);
			if (running) {
				sendMessageDelayed(obtainMessage(0), theDelayMillis);
			}
		}
	}

	/**
	 * Returns the first bubble with a matching id, or null if none matches.
	 */
	public Bubble getBubble(String theId) {
		for (Bubble bubble : this.words) {
			if (bubble.getId().contentEquals(theId)) {
				return bubble;
			}
		}
		return null;
	}
}
