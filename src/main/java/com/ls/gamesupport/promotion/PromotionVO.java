package com.ls.gamesupport.promotion;

import android.graphics.drawable.Drawable;

/**
 * A promotion from the promotion server: its message, picture, link and buttons.
 */
public class PromotionVO {

	private String id;
	private String url;
	private String imageURL;
	private Drawable image;
	private String message;
	private int displayingValue = Promotion.DefValues.DEF_DISPLAYING_VALUE;
	private String positiveButton;
	private String negativeButton;

	/**
	 * @return true if the promotion has an id and something to show
	 */
	public boolean isMessageValid() {
		return id != null && (message != null || image != null);
	}

	public String getId() {
		return id;
	}

	public void setId(String theId) {
		id = theId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String theUrl) {
		url = theUrl;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String theImageURL) {
		imageURL = theImageURL;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable theImage) {
		image = theImage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String theMessage) {
		message = theMessage;
	}

	/**
	 * @return after how many exits from the home screen the promotion is shown again
	 */
	public int getDisplayingValue() {
		return displayingValue;
	}

	public void setDisplayingValue(int theDisplayingValue) {
		displayingValue = theDisplayingValue;
	}

	public String getPositiveButton() {
		return positiveButton;
	}

	public void setPositiveButton(String thePositiveButton) {
		positiveButton = thePositiveButton;
	}

	public String getNegativeButton() {
		return negativeButton;
	}

	public void setNegativeButton(String theNegativeButton) {
		negativeButton = theNegativeButton;
	}
}
