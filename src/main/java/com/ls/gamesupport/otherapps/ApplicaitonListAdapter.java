/*
 * Backs a list of ApplicationVO rows, showing each name as text and fetching each icon from its
 * URL on a background task. getView fills a row and passes the icon URL to setDrawableToView. That
 * method either reuses a soft-referenced drawable cached by URL, or starts an ImageLoadingTask and
 * records it against the ImageView. When a task finishes, resolveDrawableLoadingFinished applies
 * and caches the image only if that view's latest recorded task still points at the same URL, so a
 * reused row does not get a stale icon.
 */
package com.ls.gamesupport.otherapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ls.smartspeller.en.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicaitonListAdapter extends ArrayAdapter<ApplicationVO>{

	private LayoutInflater inflater;
	
	/**
	 * Holds the latest loading task started for each ImageView; a reused view's entry is
	 * overwritten by its newest request.
	 */
	private Map<ImageView, ImageLoadingTask> imageLoadingQueque;
	
	/**
	 * Downloaded icons keyed by URL; soft references let the garbage collector drop them under
	 * memory pressure, after which the icon is downloaded again.
	 */
	private Map<String, SoftReference<Drawable>> drawableCache;
	
	public ApplicaitonListAdapter(Context context, List<ApplicationVO> objects) {
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
		imageLoadingQueque = new HashMap<ImageView, ImageLoadingTask>();
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ApplicationVO applicaiton = getItem(position);
		
		if (convertView == null) {
			// Rows are reused when convertView is passed in, so the icon view may still have a
			// pending task for another URL.
			convertView = inflater.inflate(R.layout.other_apps_item, null);
		}
		
		final TextView text = (TextView) convertView.findViewById(R.id.title_view);
		final ImageView image = (ImageView) convertView.findViewById(R.id.icon_view);
		
		text.setText(applicaiton.getApplicationName());
		setDrawableToView(image, applicaiton.getIconURL());
		
		return convertView;
	}

	private synchronized void setDrawableToView(ImageView iconView, String theImageURL) {
		final SoftReference<Drawable> imageRef = drawableCache.get(theImageURL);
		Drawable image = null;
		if (imageRef != null) {
			// get() returns null once the soft reference has been cleared, which falls through to
			// a fresh download.
			image = imageRef.get();
		}
		if (image != null) {
			applyDrawableToView(image, iconView);
		} else {
			final ImageLoadingTask loader = new ImageLoadingTask(iconView, theImageURL);
			imageLoadingQueque.put(iconView, loader);
			loader.execute();
		}
	}

	private class ImageLoadingTask extends AsyncTask<Void, Void, Drawable> {
		
		private final ImageView view;
		private final String drawableURL;
		
		public ImageLoadingTask(ImageView theImageView, String theDrawableURL) {
			view = theImageView;
			drawableURL = theDrawableURL;
		}
		
		@Override
		protected Drawable doInBackground(Void... params) {
			return loadDrawable(drawableURL, null);
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			resolveDrawableLoadingFinished(result, drawableURL, view);
		}
	}
	
	private void applyDrawableToView(Drawable theDrawable, ImageView targetView) {
		if (theDrawable == null) {
			// A failed load shows the fallback icon and leaves the view's queue entry in place.
			targetView.setImageResource(R.drawable.noicon);
		} else {
			imageLoadingQueque.remove(targetView);
			targetView.setImageDrawable(theDrawable);
		}
	}	
	
	private synchronized void resolveDrawableLoadingFinished(Drawable theDrawable, String theURL, ImageView targetView) {
		final ImageLoadingTask task = imageLoadingQueque.get(targetView);
		if (task != null) {
			final String targetURL = task.drawableURL;
			// If the row was rebound to another URL meanwhile, the result is dropped and not
			// cached; a null result is cached too, but its reference yields null, so the next
			// request downloads again.
			if (theURL.equals(targetURL)) {
				applyDrawableToView(theDrawable, targetView);
				drawableCache.put(theURL, new SoftReference<Drawable>(theDrawable));
			}
		}
	}

	private static Drawable loadDrawable(String url, String src_name) {
		InputStream stream = null;
		Drawable drawable = null;
        try {
        	// The content is cast to InputStream; any failure, including a failed cast, is logged
        	// and leaves the result null.
        	stream = (InputStream) new URL(url).getContent();
            drawable = Drawable.createFromStream(stream, src_name);
        } catch (Exception e) {
        	Log.e(ApplicaitonListAdapter.class.getSimpleName(), "image loading failed:" + e.getMessage());
            e.printStackTrace();
        } finally {
        	if (stream != null) {
        		try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        // Null when the download or decoding failed.
        return drawable;
    }
}
