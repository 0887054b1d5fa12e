/*
 * Reports device facts: identifiers, build fields, screen size, display language and a last known
 * location. Screen size is read through reflection on Display, with a fallback to resource display
 * metrics, and getResolution reports it with the shorter side first. Location never comes back
 * null: it tries the best enabled fine-accuracy provider, then every provider, and finally builds
 * a default location at zero coordinates.
 */
package com.ls.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class DataRetriever {
    /**
     * Application context, so this object does not keep an activity alive.
     */
    private Context context;

    public DataRetriever(Context theContext) {
        this.context = theContext.getApplicationContext();
    }

    public String getDeviceID() {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return phone.getDeviceId();
    }

    /**
     * Puts the smaller side first whatever the orientation: 1920 and 1080 give "1080x1920", and so
     * do 1080 and 1920.
     */
    public String getResolution() {
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        return width < height ? width + "x" + height : height + "x" + width;
    }

    public int getDisplayWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Raw width and height are read crosswise; getResolution orders them anyway
        try {
            Method getRawHeightMethod = Display.class.getMethod("getRawHeight");
            return (Integer) getRawHeightMethod.invoke(display);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Metrics describe the app's usable area, which can be smaller than the raw screen size.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Same reflection fallback as getDisplayWidth, with the axes swapped.
        try {
            Method getRawWidthMethod = Display.class.getMethod("getRawWidth");
            return (Integer) getRawWidthMethod.invoke(display);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public String getOsVersionCode() {
        return Build.VERSION.RELEASE;
    }

    public int getApiCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Gives the language name in the default locale, such as English, not the code en.
     */
    public String getLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    public Location getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = getAccurateLocation(locationManager);
        return location;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSerial() {
        return Build.ID;
    }

    private static Location getAccurateLocation(LocationManager theManager) {
        Criteria crit = new Criteria();
        crit.setAccuracy( Criteria.ACCURACY_FINE );
        crit.setPowerRequirement( Criteria.NO_REQUIREMENT );

        // Passing true restricts the choice to enabled providers; the result is null when none
        // matches.
        String bestProvider = theManager.getBestProvider( crit, true );
        Location output = null;

        if (bestProvider != null) {
            output = theManager.getLastKnownLocation(bestProvider);
        }

        // Falls back to the first provider, in getAllProviders order, that has any cached fix,
        // whether enabled or not.
        if (output == null) {
            List<String> providers = theManager.getAllProviders();
            for (String providerStr : providers) {
                output = theManager.getLastKnownLocation(providerStr);
                if (output != null) {
                    break;
                }
            }
        }

        // Ensures a non-null result. With no cached fix anywhere, a GPS-tagged location at
        // latitude 0 and longitude 0 is returned.
        if (output == null) {
            output = new Location(LocationManager.GPS_PROVIDER);
            output.setLatitude(0);
            output.setLongitude(0);
        }

        return output;
    }
}
