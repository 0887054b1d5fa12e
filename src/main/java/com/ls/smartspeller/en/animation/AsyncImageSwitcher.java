package com.ls.smartspeller.en.animation;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * This is class that switches images in target ImageView
 * 
 */
public class AsyncImageSwitcher extends AsyncTask<Void, Integer, Void> {

	/**
	 * default delay
	 */
	private static final int DELAY = 40;
	
	/**
	 * List of Integers that are resource ids for switching images
	 */
	private List<Integer> imageIds;

	/**
	 * List of Drawables that images for switching
	 */
	private List<Drawable> images;

	/**
	 * ImageView that will be used for drawimg images
	 */
	private ImageView targetView;

	/**
	 * Indicates that flipping should continue
	 */
	private boolean continueRuning;
	
	/**
	 * delay in milliseconds
	 */
	private int delay;

	/**
	 * Constructor.
	 * 
	 * @param theTargetView
	 * @param targetImages
	 */
	public AsyncImageSwitcher(ImageView theTargetView, List<Integer> targetImages) {
		targetView = theTargetView;
		imageIds = targetImages;
		images = new LinkedList<Drawable>();
		// targetView must be assigned before this, because drawables are resolved through its
		// context. imageIds must not be null.
		validateImages();
		
		delay = DELAY;
	}

	/**
	 * @return the images
	 */
	public List<Integer> getImages() {
		return imageIds;
	}

	/**
	 * @param images
	 *            the images to set
	 */
	public void setImages(List<Integer> images) {
		this.imageIds = images;
		validateImages();
	}

	
	/**
	 * @return the delay
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * @param delay the delay to set
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * Starts switching images from resources
	 */
	public void startSwitching() {
		// One AsyncTask instance can execute only once, so a call while it is already running is
		// ignored.
		if (getStatus() != Status.RUNNING) {
			continueRuning = true;
			execute();
		}
	}

	/**
	 * Convert resources ids to drawables
	 */
	private void validateImages() {
		images.clear();
		for (Integer id : imageIds) {
			images.add(targetView.getContext().getResources().getDrawable(id));
		}
	}

	/**
	 * Stops running thread
	 */
	public void stopSwitching() {
		continueRuning = false;
		// Progress updates still queued after this are dropped by the null check in
		// onProgressUpdate.
		targetView = null;
		// Passing true interrupts the background thread, which wakes it from wait(delay).
		cancel(true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (continueRuning) {
			for (Integer imageId : imageIds) {
				try {
					synchronized (this) {
						// A timed wait on this object's own monitor works as a pause of delay ms
						// between frames. wait needs the monitor held, hence the synchronized
						// block.
						wait(delay);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// This hands the id to onProgressUpdate on the UI thread. Views must not be
				// touched from this thread.
				publishProgress(imageId);
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (targetView != null) {
			targetView.setImageResource(progress[0]);
			targetView.invalidate();
		}
	}

}
