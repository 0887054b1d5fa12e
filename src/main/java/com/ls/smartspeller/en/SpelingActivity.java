/*
 * Base activity for the app's screens. It reports each screen's visibility to SpellingApplication
 * by class name, applies the background sound factor on every resume, and starts and ends Flurry
 * sessions in onStart and onStop. It also allows only one sub-screen launch between resumes, which
 * guards against repeated taps. Subclasses can call setBGSoundFactor before onResume to change the
 * volume applied.
 */
package com.ls.smartspeller.en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import sound.SoundManager;

public class SpelingActivity extends Activity {

    public static String TAG = SpelingActivity.class.getName();

    private boolean isVisible = false;

    private float bgSoundFactor = SoundManager.NORMAL_BG_SOUND_FACTOR;

    /**
     * Set by the first launch and cleared in onResume, so launch requests made in between are
     * dropped.
     */
    private boolean subScreenIsLaunched = false;

    private Object lock = new Object();

    public void setBGSoundFactor(float theFactor) {
        bgSoundFactor = theFactor;
    }

    /**
     * Only a real change reaches the application, so calling with true from both onStart and
     * onResume counts the window once; the lock keeps the compare and set together, and the
     * application call happens outside it.
     */
    private void setIsVisible(boolean theVisible) {
        boolean applyChanges = false;
        synchronized (lock) {
            applyChanges = theVisible != isVisible;
            if (applyChanges) {
                isVisible = theVisible;
            }
        }
        if (applyChanges) {
            String className = getClass().getName();
            if (!theVisible) {
                ((SpellingApplication) getApplication())
                        .substractVisibleWindow(className);
            } else {
                SpellingApplication applicaiton = (SpellingApplication) getApplication();
                applicaiton.addVisibleWindow(className);
            }
        }

    }

    @Override
    public void onCreate(Bundle theSavedState) {
        super.onCreate(theSavedState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here so a sub-screen can be launched again once this screen is back in front.
        subScreenIsLaunched = false;
        SpellingApplication applicaiton = (SpellingApplication) getApplication();
        applicaiton.setVolumeCoeficient(bgSoundFactor);
        setIsVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setIsVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this,
                getString(R.string.application_key));
        setIsVisible(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public synchronized void startActivity(Intent intent) {
        if (!subScreenIsLaunched) {
            super.startActivity(intent);
            subScreenIsLaunched = true;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!subScreenIsLaunched) {
            super.startActivityForResult(intent, requestCode);
            subScreenIsLaunched = true;
        } else {
            // A refused for-result launch gets an immediate RESULT_CANCELED with null data, so the
            // caller still receives a result.
            onActivityResult(requestCode, RESULT_CANCELED, null);
        }
    }
}
