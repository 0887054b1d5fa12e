package com.ls.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ls.smartspeller.en.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class represent a gemini view whose child gets its size
 * from the children of its gemini counterparts in the same group.
 *
 */
public class Gemini extends LinearLayout {
	// Keys	
	private static final Map<String, Set<Gemini>> GEMINI_MAP = new HashMap<String, Set<Gemini>>();
	
	/** This is gemini group key. */
	private String geminiGroup;
	
	/** This is a way that the child's width must be calculated. */
	private CloneParams widthParam;
	
	/** This is a way that the child's height must be calculated. */
	private CloneParams heightParam;
	
	public CloneParams getWidthParam() {
		return widthParam;
	}
	
	public void setWidthParam(CloneParams widthParam) {
		this.widthParam = widthParam;
	}
	
	public CloneParams getHeightParam() {
		return heightParam;
	}
	
	public void setHeightParam(CloneParams heightParam) {
		this.heightParam = heightParam;
	}
	
	/** Indicates the {@link #onLayout(boolean, int, int, int, int)} was called since start or the last the last {@link #applyLayout(Point, Point)} call. */
	private boolean layedOutInThisPass;
	
	/** Indicates the {@link #onMeasure(int, int)} was called since start or the last the last {@link #applyLayout(Point, Point)} call. */
	private boolean measuredInThisPass;
	
	/*
	 * Bounds this view got in the last onLayout call, used
	 * in {@link #applyLayout(Point, Point)}.
	 */
	private int layedLeft;
	private int layedRight;
	private int layedTop;
	private int layedBottom;
	/**
	 * Gravity with a missing horizontal part filled with LEFT and a missing vertical part filled
	 * with TOP by setGravity. It stays 0 until setGravity is called, and then applyLayout falls
	 * back to the padding corner.
	 */
	private int parentGravity;

	/** Constants that define a way this layout child must measured */
	public enum CloneParams {
		/** This child dimension is left as it is. */
		none,
		
		/** This child dimension must be equal to the largest gemini. */
		max,
		
		/** This child dimension must be equal to the smallest gemini. */
		min
	}
	
	public Gemini(Context context) {
		super(context);

		initView(context, null);
	}
	
	public Gemini(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	
	public String getGeminiGroup() {
		return geminiGroup;
	}


	public void setGeminiGroup(String geminiGroup) {
		this.geminiGroup = geminiGroup;
	}
	
	private void initView(Context theContext, AttributeSet attrs) {
		layedOutInThisPass = false;
		measuredInThisPass = false;
	    // With the one-argument constructor attrs is null. The group then reads as null and both
	    // clone params as none, so all such views share the null key in GEMINI_MAP.
	    TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.Gemini);
	    geminiGroup = array.getString(R.styleable.Gemini_group);
	    widthParam = getCloneParamById(array, R.styleable.Gemini_cloneWidth);
	    heightParam = getCloneParamById(array, R.styleable.Gemini_cloneHeight);
	    array.recycle();
	}
	
	private static final CloneParams getCloneParamById(TypedArray array, int theId) {
		// The stored int is used as an index into CloneParams, so attribute values must follow the
		// enum order: 0 none, 1 max, 2 min. Reordering the enum changes their meaning, and an
		// out-of-range value throws.
		int code = array.getInt(theId, CloneParams.none.ordinal());
		return CloneParams.values()[code];
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuredInThisPass = true;
		int childCount = getChildCount();
		// Only one child is supported because applyLayout positions child 0 alone.
		if (childCount > 1) {
			throw new IllegalArgumentException("This view may contain only one child");
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layedOutInThisPass = true;

		layedLeft = l;
		layedRight = r;
		layedTop = t;
		layedBottom = b;
		
		// May also place the children of other geminis in the group that were already laid out and
		// waiting.
		checkGroupLayedOut(geminiGroup);
	}
	
	private void register() {
		synchronized(GEMINI_MAP) {
			Set<Gemini> gemini = GEMINI_MAP.get(geminiGroup);
			if (gemini == null) {
				gemini = new HashSet<Gemini>();
				GEMINI_MAP.put(geminiGroup, gemini);
			}
			gemini.add(this);
		}
	}
	
	private void unRegister() {
		synchronized(GEMINI_MAP) {
			Set<Gemini> gemini = GEMINI_MAP.get(geminiGroup);
			if (gemini != null) {
				gemini.remove(this);
				if (gemini.isEmpty()) {
					GEMINI_MAP.remove(geminiGroup);
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Registered before super so the view is in its group before its first measure and layout.
		register();
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Removing the view keeps the static map from holding it. It also stops a detached view
		// that was measured but never laid out from blocking its group.
		unRegister();
		
		super.onDetachedFromWindow();
	}
	
	/**
	 * This method is used in {@link #onLayout(boolean, int, int, int, int)}.
	 * Once every gemini of the group that was measured in this pass has also been laid out,
	 * the max and min child dimensions of the group are calculated and each laid out
	 * gemini lays out its child with them in {@link #applyLayout(Point, Point)}.
	 * 
	 * @param theGroupKey the gemini group key
	 */
	private static void checkGroupLayedOut(String theGroupKey) {
		synchronized(GEMINI_MAP) {
			Set<Gemini> gemini = GEMINI_MAP.get(theGroupKey);
			if (gemini != null) {
				// Calculating max and min dimentions.
				Point maxDimentions = new Point();
				// Starting at the extremes lets the first child replace them. Geminis without a
				// child leave them untouched.
				maxDimentions.x = Integer.MIN_VALUE;
				maxDimentions.y = Integer.MIN_VALUE;
				Point minDimentions = new Point();
				minDimentions.x = Integer.MAX_VALUE;
				minDimentions.y = Integer.MAX_VALUE;
				for (Gemini view : gemini) {
					if (view.layedOutInThisPass) {
						view.measureDimentions(maxDimentions, minDimentions);
					} else if (view.measuredInThisPass) { // Some object of the GEMINI_MAP mast be measured but not layed yet, waiting for it.
						return;
					}
				}
				
				for (Gemini view : gemini) {
					if (view.layedOutInThisPass) {
						view.applyLayout(maxDimentions, minDimentions);
					}
				}
			}
		}
	}
	
	private void measureDimentions(Point theMaxDimention, Point theMinDimention) {
		// A gemini without a child does not affect the group's max or min.
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();
			theMaxDimention.x = Math.max(measuredWidth, theMaxDimention.x);
			theMaxDimention.y = Math.max(measuredHeight, theMaxDimention.y);
			theMinDimention.x = Math.min(measuredWidth, theMinDimention.x);
			theMinDimention.y = Math.min(measuredHeight, theMinDimention.y);
		}
	}
	
	@Override
	public void setGravity(int gravity) {
		if (parentGravity != gravity) {
			// A missing horizontal or vertical part is filled in so applyLayout's switches match
			// LEFT or TOP instead of the default. The filled value is also passed to super.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.LEFT;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.TOP;
			}
			parentGravity = gravity;
		}
		super.setGravity(gravity);
	}
	
	private static int getChildParam(int maxValue, int minValue, int currentValue, CloneParams cloneParam) {
		// none, or any other value, keeps the child's own measured size.
		switch (cloneParam) {
		case max:
			return maxValue;
		case min:
			return minValue;
		}
		
		return currentValue;
	}
	
	private void applyLayout(Point maxDimentions, Point minDimentions) {
		
		// Flags are reset here so the next pass waits for the group again.
		layedOutInThisPass = false;
		measuredInThisPass = false;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			
			if (child.getVisibility() != GONE) {
				int requiredWidth = getChildParam(maxDimentions.x, minDimentions.x, child.getMeasuredWidth(), widthParam);
				int requiredHeight = getChildParam(maxDimentions.y, minDimentions.y, child.getMeasuredHeight(), heightParam);
				
				int paddingLeft = getPaddingLeft();
				int paddingRight = getPaddingRight();
				int paddingTop = getPaddingTop();
				int paddingBottom = getPaddingBottom();
				// Coordinates below are relative to this view, so they start at 0 rather than at
				// layedLeft.
				int width = layedRight - layedLeft;
				int height = layedBottom - layedTop;

				int childRight = width - paddingRight;
				int childBottom = height - getPaddingBottom();
				int childSpaceH = width - paddingLeft - paddingRight;
				int childSpaceV = height - paddingTop - paddingBottom;

				// Clamped to this view's size, not to the space inside its padding.
				int childWidth = Math.min(requiredWidth, width);
				int childHeight = Math.min(requiredHeight, height);
				int childLeft;
				int childTop;
				int hGravity;
				int vGravity;
				
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int gravity = lp.gravity;
				// A negative lp.gravity means the child set none, so the parent's gravity is used.
				if (gravity < 0) {
					hGravity = parentGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
					vGravity = parentGravity & Gravity.VERTICAL_GRAVITY_MASK;
				} else {
					hGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
					vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
				}
				
				switch (hGravity) {
				case Gravity.CENTER_HORIZONTAL:
					// Width 200, padding 10 on each side and child width 100 give childSpaceH 180
					// and childLeft 10 + 40 = 50, before margins.
					childLeft = paddingLeft + (childSpaceH - childWidth) / 2 + lp.leftMargin - lp.rightMargin;
					break;
				case Gravity.LEFT:
					childLeft = paddingLeft + lp.leftMargin;
					break;
				case Gravity.RIGHT:
					childLeft = childRight - childWidth - lp.rightMargin;
					break;
				// Any other horizontal gravity places the child at the left padding.
				default:
					childLeft = paddingLeft;
				}

				switch (vGravity) {
				case Gravity.CENTER_VERTICAL:
					childTop = paddingTop + (childSpaceV - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
					break;
				case Gravity.TOP:
					childTop = paddingTop + lp.topMargin;
					break;
				case Gravity.BOTTOM:
					childTop = childBottom - childHeight - lp.bottomMargin;
					break;
				default:
					childTop = paddingTop;
				}

				setChildFrame(child, childLeft, childTop, childWidth, childHeight);
			}
		}
	}
	
	private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }
}
