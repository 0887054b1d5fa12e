/*
 * Shows a bottle whose fill level follows a progress value from 0 to 1, built from three stacked
 * image views: a drop at the back, then the filler, then the bottle image in front. Progress moves
 * the filler down by a top margin that grows as progress falls. setAnimatedProgress drops the drop
 * image from above the view onto the current fill surface, then applies the new progress and tells
 * the listener. onMeasure sizes the view and recomputes the filler and drop layout params before
 * the children are measured.
 */
package com.ls.components.bottle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ls.smartspeller.en.R;
import com.ls.util.ImageRetriever;

public class Bottle extends RelativeLayout {

	protected int componentWidth;
	protected int componentHeight;

	/**
	 * Share of the component height the filler travels between progress 1 and 0; at height 1000
	 * the top margin is 393 at progress 0 and 0 at progress 1.
	 */
	private static float PROGRESS_DELTA_PERCENT  = 0.3935f;
	private static float DROP_WIDTH_PERCENT      = 0.1060f;
	private static float DROP_HEIGHT_PERCENT     = 0.1345f;
	/**
	 * Share of the height added to the filler's top margin to find where the falling drop stops.
	 */
	private static float ZERO_PROGRESS_PADDING_BOTTOM_PERCENT = 0.4952f;
	
	private static long ANIMATION_DURATION = 1000;

	/**
	 * Kept in the range 0 to 1 by setProgress.
	 */
	private float progress = 0.0f;
	private DisplayMetrics displayMetrics;
	/**
	 * Kept as a field so recalculateFillerRegionLayParams can change the margins in place;
	 * requestLayout or the next measure makes them take effect.
	 */
	private RelativeLayout.LayoutParams fillerLayParams;
	private RelativeLayout.LayoutParams dropLayParams;
	private ImageView drop;
	private BottleAnimationEndListener listener;
	private Drawable bottleImageDrawable;
	
	public Bottle(Context context, int theFillerId, int theDropId) {
		super(context);
		initBottleView(context, theFillerId, theDropId);
	}

	private void initBottleView(Context context, int theFillerId, int theDropId) {
		displayMetrics = context.getResources().getDisplayMetrics();
		// Added first so the filler and bottle image are drawn over it; the reference is kept for
		// the animation.
		drop = getDropImageView(theDropId);
		addView(drop);
		addView(getFillerView(theFillerId));
		addView(getBottleImageView());
	}

	private ImageView getBottleImageView() {
		ImageView bottleImage = new ImageView(getContext());
		bottleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bottleImageDrawable = ImageRetriever.getResImage(R.drawable.bottle, getContext());
		bottleImage.setImageDrawable(bottleImageDrawable);
		LayoutParams layP = new LayoutParams(LayoutParams.MATCH_PARENT,
				 									 LayoutParams.MATCH_PARENT);
		layP.addRule(ALIGN_PARENT_LEFT);
		layP.addRule(ALIGN_PARENT_TOP);
		bottleImage.setLayoutParams(layP);
		return bottleImage;
	}

	private ImageView getFillerView(int theFillerId) {
		ImageView filler = new ImageView(getContext());
		filler.setImageDrawable(ImageRetriever.getResImage(theFillerId, getContext()));
		filler.setScaleType(ImageView.ScaleType.CENTER_CROP);
		fillerLayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							                              LayoutParams.MATCH_PARENT);
		fillerLayParams.addRule(ALIGN_PARENT_TOP);
		fillerLayParams.addRule(ALIGN_PARENT_LEFT);

		filler.setLayoutParams(fillerLayParams);
		return filler;
	}

	private ImageView getDropImageView(int theDropId) {
		ImageView drop = new ImageView(getContext());
		drop.setImageDrawable(ImageRetriever.getResImage(theDropId, getContext()));
		drop.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The 63 by 85 pixel size only lasts until the first measure, which resets it to 10.60% by
		// 13.45% of the component height.
		dropLayParams = new RelativeLayout.LayoutParams(63, 85);
		dropLayParams.addRule(CENTER_HORIZONTAL);
		dropLayParams.addRule(ALIGN_PARENT_TOP);
		drop.setLayoutParams(dropLayParams);
		drop.setVisibility(View.INVISIBLE);
		return drop;
	}
	
	/**
	 * The end point is worked out from the current progress, so the drop lands on the old surface;
	 * the new value is applied only when the animation ends.
	 */
	public void setAnimatedProgress(final float theProgress) {
		// Moves only vertically, from one drop height above its top-aligned spot down to
		// getAnimationEnd.
		TranslateAnimation dropAnimation = new TranslateAnimation(0, 
																  0, 
																  -dropLayParams.height, 
																  getAnimationEnd());
		dropAnimation.setDuration(ANIMATION_DURATION);
		dropAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				drop.setVisibility(VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop.setVisibility(INVISIBLE);
				setProgress(theProgress);
				if(listener != null){
					listener.onAnimationEnd(Bottle.this);
				}
			}
		});
		drop.startAnimation(dropAnimation);
	}

	public void setProgress(float theProgress) {
		// Negative values are ignored and leave progress unchanged; values above 1 are clamped, so
		// 1.5 becomes 1.
		if (theProgress >= 0) {
			if(theProgress > 1){
				progress = 1f;
			} else {
				progress = theProgress;
			}
			recalculateFillerRegionLayParams();
			requestLayout();
		}

	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		componentWidth = measureDimension(widthMeasureSpec, displayMetrics.widthPixels);
		componentHeight = measureDimension(heightMeasureSpec, displayMetrics.heightPixels);
		// Runs before super.onMeasure so the children are measured with heights for the current
		// size and progress.
		recalculateFillerRegionLayParams();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void recalculateFillerRegionLayParams() {
		// Example: height 1000 and progress 0.5 give (1 - 0.5) * 0.3935 * 1000 = 196.75, truncated
		// to 196.
		fillerLayParams.topMargin = (int) (componentHeight * ((1.0f - progress) * PROGRESS_DELTA_PERCENT));
		// The matching negative bottom margin, together with the full-component height, lets the
		// filler reach past the bottom edge by the same amount it is pushed down.
		fillerLayParams.bottomMargin = 0 - fillerLayParams.topMargin;
		fillerLayParams.height = componentHeight;
		dropLayParams.height = (int)(componentHeight * DROP_HEIGHT_PERCENT);
		dropLayParams.width = (int)(componentHeight * DROP_WIDTH_PERCENT);
	}

	/**
	 * EXACTLY returns the spec size, AT_MOST returns the smaller of the screen size and the spec
	 * size, and UNSPECIFIED returns the screen size; for example, AT_MOST 500 on a 1080-pixel
	 * screen gives 500.
	 */
	private int measureDimension(int theMeasureSpec, int theSize) {
		int result = 0;
		int specMode = MeasureSpec.getMode(theMeasureSpec);
		int specSize = MeasureSpec.getSize(theMeasureSpec);

		// Decide what size we are going to be
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Fall back to the given screen dimension
			result = theSize;
			// We can't be bigger than what is available
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Example: height 1000 and progress 0.5 give 196 + 495 = 691. At progress 0.1 or below, half
	 * the drop's current height is subtracted, and that height is 0 before the first layout.
	 */
	private int getAnimationEnd(){
		if(progress > 0.1){
			return fillerLayParams.topMargin + (int)(componentHeight * ZERO_PROGRESS_PADDING_BOTTOM_PERCENT);
		}
		
		return (fillerLayParams.topMargin 
				+ (int)(componentHeight * ZERO_PROGRESS_PADDING_BOTTOM_PERCENT)
				- drop.getHeight()/2);
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Only one listener is held; passing null stops the notification.
	 */
	public void setOnAnimationEndListener(BottleAnimationEndListener theListener){
		listener = theListener;
	}

	public Drawable getBottleImage(){
		return bottleImageDrawable;
	}
	
}
