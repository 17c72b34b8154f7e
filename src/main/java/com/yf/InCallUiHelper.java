/*
 * Returns the in-call UI package name when the device brand matches brand, otherwise null.
 */
package com.yf;

import android.os.Build;

public class InCallUiHelper {
    public static String brand="samsung";

    private static String inCallUiPackage="com.android.incallui";
    public static String getInCallUiPackage()
    {
        return brand.equals(Build.BRAND)?inCallUiPackage:null;
    }


}
