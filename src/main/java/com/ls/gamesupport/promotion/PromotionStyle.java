/*
 * Holds five colour ints for the promotion dialog buttons: the text and background of the positive
 * button, the text and background of the negative button, and a shared button background. Each
 * field starts from Promotion.DefValues and has only a getter, so every instance keeps those
 * defaults.
 */
package com.ls.gamesupport.promotion;

/**
 * The colours of the buttons of the promotion dialog.
 */
public class PromotionStyle {

	private int positiveButtonTextColor = Promotion.DefValues.DEF_POSITIVE_BUTTON_TEXT_COLOR;
	private int positiveButtonBGColor = Promotion.DefValues.DEF_POSITIVE_BUTTON_COLOR;
	private int negativeButtonTextColor = Promotion.DefValues.DEF_NEGATIVE_BUTTON_TEXT_COLOR;
	private int negativeButtonBGColor = Promotion.DefValues.DEF_NEGATIVE_BUTTON_COLOR;
	private int buttonBGColor = Promotion.DefValues.DEF_BUTTON_BG_COLOR;

	public int getPositiveButtonTextColor() {
		return positiveButtonTextColor;
	}

	public int getPositioveButtonBGColor() {
		return positiveButtonBGColor;
	}

	public int getNegativeButtonTextColor() {
		return negativeButtonTextColor;
	}

	public int getNegativeButtonBGColor() {
		return negativeButtonBGColor;
	}

	public int getButtonBGColor() {
		return buttonBGColor;
	}
}
