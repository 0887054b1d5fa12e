package com.ls.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Drawable helpers.
 */
public class DrawableUtil {

	/**
	 * Creates a drawable from a stream, scaled by the density that the value gives.
	 * 
	 * @param theResources
	 *            resources whose display metrics the drawable is scaled to
	 * @param theValue
	 *            value holding the density of the image
	 * @param theStream
	 *            stream of the image
	 * @param theSrcName
	 *            name of the image
	 * @return the drawable, or null if the stream holds no image
	 */
	public static Drawable createFromResourceStream(Resources theResources, TypedValue theValue,
			InputStream theStream, String theSrcName) {
		return Drawable.createFromResourceStream(theResources, theValue, theStream, theSrcName, null);
	}
}
