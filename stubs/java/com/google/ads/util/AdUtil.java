/*
 * Stand-in for the old AdMob SDK's AdUtil: a_3 is the device's API level.
 */
package com.google.ads.util;

import android.os.Build;

public class AdUtil {
	public static int a_3 = Build.VERSION.SDK_INT;
}
