package com.ls.components.rainbow;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.List;

/**
 * This class draws the rainbow used as an result of category completion.
 */
public class RainbowView extends View {
	/** end position in rainbow diameter. **/
	private static final int END_CORNER = 90;
	/** start position of rainbow. **/
	private static final int START_CORNER = 0;
	/** number of animation speed steps. **/
	private static final int NUMBER_OF_STEPS = 45;
	/** delay between rainbow drawing. **/
	private static final int DELAY_MILIS = 20;
	/** start angle of the rainbow arc. **/
	private static final int BASE_CORNER = 180;

	private RainbowDescreateDrawable rainbow;
	/** current view width. **/
	private int componentWidth;
	/** current view height. **/
	private int componentHeight;
	/** current rainbow draw diameter angle. **/
	private double corner;
	/** indicates if the animation is running. **/
	private boolean running;

	private DisplayMetrics displayMetrics;
	private RainbowAnimationEndListener listener;

	public RainbowView(Context context, List<Integer> theSolvedIds) {
		super(context);
		rainbow = new RainbowDescreateDrawable(theSolvedIds);
		displayMetrics = context.getResources().getDisplayMetrics();
		// Constructing the view posts no tick; only startAction or resumeAnimation start the
		// sweep.
		running = true;
		corner = 0;
	}

	/**
	 * This method process rainbow view painting
	 * 
	 * @param theSolvedIds
	 *            list which indicates which rainbow semicircle should be painted.
	 */
	public void setColors(List<Integer> theSolvedIds) {
		// Takes effect on the next draw; this method does not invalidate the view.
		rainbow.setColors(theSolvedIds);
	}

	/**
	 * Measure the view and its content to determine the measured width and the measured height. This method is invoked
	 * by {@link #measure(int, int)} and should be overriden by subclasses to provide accurate and efficient measurement
	 * of their contents.
	 * 
	 * <strong>CONTRACT:</strong> When overriding this method, you must call {@link #setMeasuredDimension(int, int)} to
	 * store the measured width and height of this view. Failure to do so will trigger an
	 * <code>IllegalStateException</code>, thrown by {@link #measure(int, int)}. Calling the superclass'
	 * {@link #onMeasure(int, int)} is a valid use.
	 * 
	 * The base class implementation of measure defaults to the background size, unless a larger size is allowed by the
	 * MeasureSpec. Subclasses should override {@link #onMeasure(int, int)} to provide better measurements of their
	 * content.
	 * 
	 * If this method is overridden, it is the subclass's responsibility to make sure the measured height and width are
	 * at least the view's minimum height and width ({@link #getSuggestedMinimumHeight()} and
	 * {@link #getSuggestedMinimumWidth()}).
	 * 
	 * @param widthMeasureSpec
	 *            horizontal space requirements as imposed by the parent. The requirements are encoded with
	 *            {@link android.view.View.MeasureSpec}.
	 * @param heightMeasureSpec
	 *            vertical space requirements as imposed by the parent. The requirements are encoded with
	 *            {@link android.view.View.MeasureSpec}.
	 * 
	 * @see #getMeasuredWidth()
	 * @see #getMeasuredHeight()
	 * @see #setMeasuredDimension(int, int)
	 * @see #getSuggestedMinimumHeight()
	 * @see #getSuggestedMinimumWidth()
	 * @see android.view.View.MeasureSpec#getMode(int)
	 * @see android.view.View.MeasureSpec#getSize(int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		widthMeasureSpec = measureDimension(widthMeasureSpec, displayMetrics.widthPixels);
		heightMeasureSpec = measureDimension(heightMeasureSpec, displayMetrics.heightPixels);
		// The resulting sizes, not the raw specs, are stored and used by draw. Unspecified mode
		// falls back to the full display width or height.
		componentWidth = widthMeasureSpec;
		componentHeight = heightMeasureSpec;
		setMeasuredDimension(componentWidth, componentHeight);
	}

	/**
	 * Determines the width of this view
	 * 
	 * @param theMeasureSpec
	 *            A measureSpec packed into an int
	 * @param theSize
	 *            The size. Default height when not specified. To be used when unspecified.
	 * @return The height of the view, honoring constraints from theMeasureSpec
	 */
	private int measureDimension(int theMeasureSpec, int theSize) {
		int result = 0;
		int specModeWidth = MeasureSpec.getMode(theMeasureSpec);
		int specSizeWidth = MeasureSpec.getSize(theMeasureSpec);

		if (specModeWidth == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSizeWidth;
		} else {
			// Measure the view and ensure we don't exceed available size.
			result = theSize;
			if (specModeWidth == MeasureSpec.AT_MOST) {
				// Respect the size included within measureSpec.
				result = Math.min(result, specSizeWidth);
			}
		}
		return result;
	}

	@Override
	public void onDraw(Canvas theCanvas) {
		super.onDraw(theCanvas);
		drawRainbow(theCanvas);
	}

	/**
	 * This method process drawing of rainbow
	 * 
	 * @param theCanvas
	 *            Reference to a canvas objects on which rainbow will be drawn
	 */
	private void drawRainbow(Canvas theCanvas) {
		// Android angles run clockwise from 3 o'clock, so starting at 180 and sweeping up to 90
		// degrees draws the quarter from the left towards the top, around the bottom-right corner.
		rainbow.draw(theCanvas, componentWidth, componentHeight, BASE_CORNER, (float) corner);
	}

	/** Handler for invalidating (redrawing) the canvas. */
	private RefreshHandler refreshHandler = new RefreshHandler();

	/**
	 * Handler created on the main thread to handle "timer" messages used to animate the view
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			RainbowView.this.update();
			RainbowView.this.invalidate();
		}

		public void sleep(long delayMillis) {
			// Dropping any pending tick first keeps at most one queued, so repeated startAction or
			// resumeAnimation calls do not speed up the sweep.
			this.removeMessages(0);
			// pauseAction only clears the flag; a tick already queued still runs update once more
			// and advances corner by 2 before the chain stops.
			if (running) {
				sendMessageDelayed(obtainMessage(0), delayMillis);
			}
		}
	};

	/**
	 * This method is responsible for updating animation timer
	 */
	private void update() {
		// Corner goes 0, 2, ... 90 and each step queues the next tick, so the sweep takes 45 ticks
		// of 20 ms, about 0.9 s. With no listener set, reaching the end just stops queueing and
		// running stays true.
		if (corner < END_CORNER) {
			corner += 2;
			refreshHandler.sleep(DELAY_MILIS);
		} else if (listener != null) {
			// A later resumeAnimation at the end angle calls the listener again, since corner is
			// not reset there.
			running = false;
			listener.onAnimationEnd(this);
		}
	}

	/**
	 * This method starts the animation.
	 */
	public void startAction() {
		// Resets to 0; the direct update call below advances the first 2 degrees right away.
		corner = START_CORNER;
		running = true;
		update();
	}

	/**
	 * This method resumes the animation. the difference is that corner is not reset.
	 */
	public void resumeAnimation() {
		running = true;
		update();
	}

	/**
	 * This method stops the animation.
	 */
	public void pauseAction() {
		running = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The drawable's line width depends only on h, so it must be updated before the next draw.
		applyNewSize(w, h);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void applyNewSize(int w, int h) {
		rainbow.applyNewSize(w, h);
	}

	/**
	 * This method sets listener for end animation events
	 * 
	 * @param theListener
	 *            Reference to interface used for this purpose
	 */
	public void setAnimationEndListener(RainbowAnimationEndListener theListener) {
		listener = theListener;
	}
}
