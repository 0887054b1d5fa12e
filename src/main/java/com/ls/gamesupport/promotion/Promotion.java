/*
 * Holds string keys and default values for the promotion feature as public static fields grouped
 * in nested classes. PromotionDialog uses the Flurry names as event names and parameter keys when
 * it calls FlurryAgent.logEvent.
 */
package com.ls.gamesupport.promotion;

public class Promotion {

	/**
	 * Name strings for the promotion's fields. The Java name and the string differ for MESSAGE
	 * ("text") and DISPLAY_VALUE ("displaying_value"). None of these fields is final, so any code
	 * can reassign them at run time.
	 */
	public static class Tags {
		public static String PROMOTION = "promotion";
		public static String ID = "id";
		public static String URL = "url";
		public static String PICTURE = "picture";
		public static String MESSAGE = "text";
		public static String DISPLAY_VALUE = "displaying_value";
		public static String POSITIVE_BUTTON_TEXT = "positive_button_text";
		public static String NEGATIVE_BUTTON_TEXT = "negative_button_text";
	}
	
	/**
	 * Default style values kept as plain ints, with the color fields holding packed color ints.
	 */
	public static class DefValues {
		public static int DEF_POSITIVE_BUTTON_COLOR = 0xff6a99b5;
		public static int DEF_NEGATIVE_BUTTON_COLOR = 0xff6a99b5;
		public static int DEF_BUTTON_BG_COLOR = 0xff4e809b;
		public static int DEF_POSITIVE_BUTTON_TEXT_COLOR = 0xffffffff;
		public static int DEF_NEGATIVE_BUTTON_TEXT_COLOR = 0xffffffff;
		
		public static int DEF_DISPLAYING_VALUE = 3;
	}
	
	public static class Intent {
		public static String POSITIVE_BUTTON_COLOR = "positive_button_color";
		public static String NEGATIVE_BUTTON_COLOR = "negative_button_color";
		public static String BUTTON_BG_COLOR = "button_bg_color";
	}
	
	/**
	 * The first four strings are event names that PromotionDialog logs when the dialog is
	 * displayed, when its link is opened, when it is skipped, and when it is closed with no link.
	 * The rest are keys of the map built by getFlurryInfo, so editing a string changes how reports
	 * group the data.
	 */
	public static class Flurry {
		public static String DISPLAYING_PROMOTION  = "displaying promotion";
		public static String VIEWING_PROMOTION  = "viewing promotion";
		public static String SKIPPING_PROMOTION  = "skipping promotion";
		public static String CLOSING_DIALOG = "closing dialog";
		
		public static String APPLICATION_PACKAGE  = "applciation package";
		public static String PROMOTION_ID  = "promotion id";
		public static String LANGUAGE_ID  = "language";
		public static String COUNTRY_ID  = "country";
		public static String DISPLAY_RESOLUTION_ID = "resolution";
		public static String MANUFACTURER_ID = "manuafacturer";
		public static String MODEL_ID = "model";
		public static String OS_KEY = "os";
	}
}
