/*
 * Sends puzzle-progress events to Flurry analytics, with word and category ids as string
 * parameters under keys from FluryConstants.
 */
package com.ls.util;

import com.flurry.android.FlurryAgent;
import com.ls.smartspeller.en.SmartSpeller.FluryConstants;

import java.util.HashMap;
import java.util.Map;

public class FlurryAssistant {
    /**
     * Logged as a timed event, because the third argument is true. Its duration runs until
     * notifySolvingEnd ends the event of the same name.
     */
    public static void notifyFlurySolvingStart(String theWordId, String theCaategoryId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put(FluryConstants.CATEGORY_ID, theCaategoryId);
        args.put(FluryConstants.WORD_ID, theWordId);
        FlurryAgent.logEvent(FluryConstants.PUZZLE_SOLVING, args, true);
    }

    /**
     * Ends the open timed event for PUZZLE_SOLVING, so a prior notifyFlurySolvingStart is needed
     * for there to be a duration to close.
     */
    public static void notifySolvingEnd() {
        FlurryAgent.endTimedEvent(FluryConstants.PUZZLE_SOLVING);
    }

    public static void notifyFlurryWordSolved(String theWordId, String theCaategoryId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put(FluryConstants.CATEGORY_ID, theCaategoryId);
        args.put(FluryConstants.WORD_ID, theWordId);
        FlurryAgent.logEvent(FluryConstants.PUZZLE_SOLVED, args);
    }

    public static void notifyFlurryCategorySolved(String theCaategoryId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put(FluryConstants.CATEGORY_ID, theCaategoryId);
        FlurryAgent.logEvent(FluryConstants.CATEGORY_SOLVED, args);
    }

    /**
     * The count is sent as a decimal string, so 3 becomes "3", under a key equal to the event name
     * itself.
     */
    public static void notifyFlurrySolvedCategoryNumberChanged(int theCategoryNumber) {
        Map<String, String> args = new HashMap<String, String>();
        args.put(FluryConstants.NUMBER_OF_SOLVED_CATEGORYES_CHANGE, Integer.toString(theCategoryNumber));
        FlurryAgent.logEvent(FluryConstants.NUMBER_OF_SOLVED_CATEGORYES_CHANGE, args);
    }

    public static void notifyFlurryIntroRestart() {
        FlurryAgent.logEvent(FluryConstants.INTRO_RESTART);
    }
}
