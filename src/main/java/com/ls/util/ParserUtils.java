/*
 * Converts strings and ints to primitive values, using caller-supplied defaults when a number
 * cannot be parsed.
 */
package com.ls.util;

public class ParserUtils {

    public static final boolean getBoolean(String theBoolean) {
        return Boolean.parseBoolean(theBoolean);
    }

    /**
     * A null, empty or non-numeric value such as "12a" yields the default, and the stack trace is
     * printed. getLongValue behaves the same way.
     */
    public static int getIntValue(String theValue, int theDefaultValue) {
        int outputValue;
        try {
            outputValue = Integer.parseInt(theValue);
        }
        catch (NumberFormatException e) {
            outputValue = theDefaultValue;
            e.printStackTrace();
        }

        return outputValue;
    }

    public static long getLongValue(String theValue, long theDefaultValue) {
        long outputValue;
        try {
            outputValue = Long.parseLong(theValue);
        }
        catch (NumberFormatException e) {
            outputValue = theDefaultValue;
            e.printStackTrace();
        }

        return outputValue;
    }

    public static int getIntFromBool(boolean theValue) {
        return theValue ? 1: 0 ;
    }

    /**
     * Any value of 1 or more is true, and 0 or negatives are false, so getIntFromBool's 0 and 1
     * round-trip.
     */
    public static boolean getBoolFromInt(int theValue) {
        return theValue >= 1;
    }
}
