/*
 * Static helpers and constant holders shared across the app. isFullVersion combines three checks:
 * the stored flag in ApplicationData, a first install time before a fixed cutoff, and a one-time
 * preferences check through PreferencesWorker that stores the full-version flag when it succeeds.
 * The nested classes hold analytics event names, a site address, and the intent-extra and
 * broadcast keys the activities use, such as CATEGORY_KEY read by RainbowActivity.
 */
package com.ls.smartspeller.en;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ls.gamesupport.ApplicationData;
import com.ls.util.PreferencesWorker;

import java.lang.reflect.Field;

public class SmartSpeller {

    private static final long OLD_INSTALATION_TIME = 1326883859383L;

    public static final boolean isFullVersion(Context theContext) {
        // The OR short-circuits, so hasOldVersionPreferences, which writes state, runs only when
        // the other two checks are false.
        return ApplicationData.isFullVersion(theContext)
                || isOldInstalation(theContext) || hasOldVersionPreferences(theContext);
    }

    /**
     * Reads firstInstallTime by reflection, in milliseconds since the epoch like the cutoff; any
     * caught exception leaves the result false.
     */
    private static boolean isOldInstalation(Context theContext) {
        boolean result = false;
        try {
            PackageInfo pInfo = theContext.getPackageManager()
                    .getPackageInfo(theContext.getPackageName(), 0);
            Field installTime = pInfo.getClass().getField("firstInstallTime");
            long firstInstallTime = installTime.getLong(pInfo);
            result = firstInstallTime < OLD_INSTALATION_TIME;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean hasOldVersionPreferences(Context theContext) {
        boolean result = false;
        PreferencesWorker worker = PreferencesWorker.getInsatnce();
        // The checked flag is set whether or not the preferences exist, so this check runs once; a
        // success persists through ApplicationData.setFullVersion instead of through this return
        // value.
        if (!worker.getPrefsChecked()) {
            if (worker.settnigPreferencesExist()) {
                ApplicationData.setFullVersion(theContext, true);
                result = true;
            }
            worker.setPrefsChecked();
        }
        return result;
    }
    
    /**
     * Returns the same product id whatever the context.
     */
    public static final String getAndroidMarketItemId(Context theContest){
        return "com.ls.speller.full_version";
    }

    public static final class FluryConstants {

        public final static String CATEGORY_SOLVED = "Category solved";

        public final static String CATEGORY_ID = "category id";

        public final static String PROGRES_RESET = "Progress reset";

        public static final String PUZZLE_SOLVING = "Puzzle solving";

        public static final String PUZZLE_SOLVED = "Puzzle solved";

        public static final String WORD_ID = "word id";

        public final static String NUMBER_OF_CATEGORIES_SOLVED_ID = "Numberr of categories solved";

        public final static String NUMBER_OF_SOLVED_CATEGORYES_CHANGE = "Number of solved categoryes change";

        public final static String INTRO_RESTART = "Intro restart";
    }

    public final static class URL {

        public final static String FROM_URL = "http://www.learning-games.example";
    }

    public static final class BROADCAST_CONSTANTS {

        /**
         * Holds the same string as FluryConstants.WORD_ID.
         */
        public final static String WORD_KEY = "word id";

        public final static String CATEGORY_KEY = "topic";

        public final static String LANGUAGE_SWITCHED_EVENT = "com.ls.language_switched";

    }
}
