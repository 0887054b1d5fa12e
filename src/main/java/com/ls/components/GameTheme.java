package com.ls.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ls.model.Model;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.util.ImageRetriever;

/**
 * This class represents the view of themes (level on the Smart Speller screen).
 * 
 */
public class GameTheme extends RelativeLayout {

	/** The theme layout weight. */
	private static final float THEME_LAYOUT_WEIGHT = 0.3f;

	/** The image view that holds the theme. */
	private ImageView themeImageView;
	
	/** The image view that holds the texture and depends on game theme progress. */
	private ImageView colorTextureImageView;
	
	/** The background image. */
	private Drawable background;

	/** The texture layout. */
	private LinearLayout textureLayout;
	
	/**
	 * Kept so setProgress can change the texture weight later; the two weights always sum to 1.
	 */
	private LinearLayout.LayoutParams colorTextureLayPar;
	/**
	 * Weight of the empty view under the texture; it is always 1 minus the texture weight.
	 */
	private LinearLayout.LayoutParams colorTextureStubLayPar;
	
	/** The id of the category (theme) that is represented by the current view. */
	private String categoryId;
	
	/**
	 * This flag is separate from the View's own enabled state, because setEnabled below never
	 * calls super. It starts false, matching the disabled image set in initTheme.
	 */
	private boolean enabled;
	
	/**
	 * Looks the category up through ResourcesProxy on every call, so callers get whatever object
	 * the proxy holds at that moment.
	 */
	public static Category getCategoryById(String theId) {
		ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
		return proxy.getCategoryById(theId);
	}
	
	/**
	 * Instantiates a new game theme.
	 *
	 * @param context the context this object is running in
	 * @param theCategoryId the id of the category (theme) represented by this view
	 * @param thePaddingTop the number in % (0.0f..1.0f) that represent the top padding of the theme image.
	 */
	public GameTheme(Context context, String theCategoryId, float thePaddingTop) {
		super(context);
		initTheme(context, theCategoryId, thePaddingTop);
	}
	
	/**
	 * The order of steps matters: RelativeLayout draws children in the order they are added, so
	 * the progress texture is added before the theme image and stays behind it.
	 */
	private void initTheme(Context context, String theCategoryId, float paddingTopPercent) {
		categoryId = theCategoryId;
		background = ImageRetriever.getThemeImage(Category.FENCE_KEY, categoryId, context);
		
		setBackgroundDrawable(background);

		textureLayout = initTextureView(context, getCategoryById(categoryId).getTextureID());
		addView(textureLayout);
		
		inintThemeImage(context, paddingTopPercent);

		// Set directly because setEnabled(false) would do nothing here: it only acts when the
		// value changes and the flag is already false.
		enabled = false;
		themeImageView.setImageDrawable(ImageRetriever.getThemeImage(Category.OBJECT_DISABLED_KEY, categoryId, getContext()));
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public void setEnabled(boolean theEnabled) {
		// The drawable is only reloaded when the state actually changes.
		if (theEnabled != enabled) {
			Drawable themeImage;
			if (theEnabled) {
				themeImage = ImageRetriever.getThemeImage(Category.OBJECT_KEY, categoryId, getContext());
			} else {
				themeImage = ImageRetriever.getThemeImage(Category.OBJECT_DISABLED_KEY, categoryId, getContext());
			}
			themeImageView.setImageDrawable(themeImage);
			enabled = theEnabled;
		}
	}
	
	private static final long ANIMATION_DURATION = 1000;
	
	public  void animateIcon() {
		// Shrinks the icon from full size to 70% around its centre. With REVERSE and INFINITE,
		// each 1000 ms shrink is followed by a 1000 ms grow, repeating until stopAnimation.
		final Animation anim = new ScaleAnimation(
				1f, 0.7f, // Start and end values for the X axis scaling
				1f, 0.7f, // Start and end values for the Y axis scaling
				Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
				Animation.RELATIVE_TO_SELF, 0.5f);

		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setDuration(ANIMATION_DURATION);

		// Storing the animation on the view lets stopAnimation find it through getAnimation.
		themeImageView.setAnimation(anim);
		themeImageView.startAnimation(anim);
	}
	
	public void stopAnimation() {
		// Null when animateIcon was never called.
		Animation anim = themeImageView.getAnimation();
		if (anim != null) {
			anim.cancel();
		}
		
	}

	public void refreshProgress() {
		// Reads the current progress from the category, so the view matches the model after
		// progress is cleared or changed elsewhere.
		setProgress(getCategoryById(categoryId).getProgress());
	}
	
	public Category getCategory() {
		return getCategoryById(categoryId);
	}
	
	/**
	 * Creates the view that shows the theme progress: a color texture view and an empty view
	 * put into one vertical layout. Their weights are dependent on each other and are
	 * updated in {@link #setProgress(float)}.
	 *
	 * @param theContext the application context this view is running in
	 * @param colorTexture the id of the resource that is a texture with a specific theme color
	 * @return the vertical LinearLayout that is the shared parent of the texture view and the empty view.
	 */
	private LinearLayout initTextureView(Context theContext, int colorTexture) {
		
		// Creating the main layout consisting of empty view and texture with a theme color.
		LinearLayout textureLinLayout = new LinearLayout(theContext);
		textureLinLayout.setOrientation(LinearLayout.VERTICAL);
		// Fills the whole view so progress is measured against the full height of the theme.
		RelativeLayout.LayoutParams textureLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		textureLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textureLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textureLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textureLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textureLinLayout.setLayoutParams(textureLP);

		// Creating a texture with a specific game theme color.
		colorTextureImageView = new ImageView(theContext);
		colorTextureImageView.setBackgroundResource(colorTexture);
		// A 1 px base with weight 0: the texture shows only its base until setProgress gives it
		// weight. With progress 0.25 the weights become 0.25 and 0.75, so the texture takes about
		// the top quarter.
		colorTextureLayPar = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1, 0.0f);
		colorTextureImageView.setLayoutParams(colorTextureLayPar);

		// Creating the empty view.
		ImageView stub = new ImageView(theContext);
		// Starts with weight 1 so the empty view holds all the spare height before any progress is
		// set.
		colorTextureStubLayPar = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1, 1.0f);
		stub.setLayoutParams(colorTextureStubLayPar);
				
		// Adding views to the main layout.
		textureLinLayout.addView(colorTextureImageView);
		textureLinLayout.addView(stub);

		
		return textureLinLayout;

	}
	
	/**
	 * Initialize theme image.
	 *
	 * @param theContext the the Android application context this view is running in.
	 * @param paddingTopPercent top padding in percts 0.0f..1.0f
	 */
	private void inintThemeImage(Context theContext, float paddingTopPercent) {
		// creating layout that include the theme image.
		LinearLayout themeLayout = new LinearLayout(theContext);
		themeLayout.setOrientation(LinearLayout.VERTICAL);

		// The three weights sum to 1: top padding, image 0.3, and the rest. With paddingTopPercent
		// 0.2 they are 0.2 / 0.3 / 0.5. Values above 0.7 give the bottom stub a negative weight.
		LinearLayout.LayoutParams stubImageLayParTop = new LinearLayout.LayoutParams(1, 1, paddingTopPercent);
		themeLayout.addView(new ImageView(theContext), stubImageLayParTop);

		themeImageView = new ImageView(theContext);
		// Keeps the image's aspect ratio inside the 30% band.
		themeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		themeLayout.addView(themeImageView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1, THEME_LAYOUT_WEIGHT));

		LinearLayout.LayoutParams stubImageLayParBottom = new LinearLayout.LayoutParams(1, 1, 1 - paddingTopPercent - THEME_LAYOUT_WEIGHT);
		themeLayout.addView(new ImageView(theContext), stubImageLayParBottom);

		themeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		addView(themeLayout);
	}

	/**
	 * Sets the a game theme progress.
	 * The progress is defined as a percents of a passed levels,
	 * which is represented by a combination of {@code colorTexture} and empty view proportions.
	 * 
	 * When {@code theProgress} 1.0 only {@code colorTexture}
	 * than if {@code theProgress} is 0.0 the only empty view is visible.
	 *
	 * @param theProgress a the percent of passed game levels of a given {@link #categoryId}.
	 */
	public void setProgress(float theProgress) {
		// Updating texture weight.
		colorTextureLayPar.weight = theProgress;

		// Updating empty view weight
		colorTextureStubLayPar.weight = 1 - theProgress;

		// Setting new weights to their views.
		textureLayout.requestLayout();
	}
}
