package com.ls.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryAssistant {
    public static void notifyFlurySolvingStart(String theWordId, String theCaategoryId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("category id", theCaategoryId);
        args.put("word id", theWordId);
        FlurryAgent.logEvent("Puzzle solving", args, true);
    }

    public static void notifySolvingEnd() {
        FlurryAgent.endTimedEvent("Puzzle solving");
    }

    public static void notifyFlurryWordSolved(String theWordId, String theCaategoryId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("category id", theCaategoryId);
        args.put("word id", theWordId);
        FlurryAgent.logEvent("Puzzle solved", args);
    }

    public static void notifyFlurryCategorySolved(String theCaategoryId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("category id", theCaategoryId);
        FlurryAgent.logEvent("Category solved", args);
    }

    public static void notifyFlurrySolvedCategoryNumberChanged(int theCategoryNumber) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("Number of solved categoryes change", Integer.toString(theCategoryNumber));
        FlurryAgent.logEvent("Number of solved categoryes change", args);
    }

    public static void notifyFlurryIntroRestart() {
        FlurryAgent.logEvent("Intro restart");
    }
}
