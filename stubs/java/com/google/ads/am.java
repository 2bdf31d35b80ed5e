/*
 * Stand-in for the old AdMob SDK's shared settings (obfuscated names kept): a() the shared
 * instance, c its main-thread handler, b its settings (a) with c a minimum API level.
 */
package com.google.ads;

import android.os.Handler;
import android.os.Looper;

public class am {
	private static final am shared = new am();
	public final an.Value<Handler> c = new an.Value<Handler>(new Handler(Looper.getMainLooper()));
	public final an.Value<a> b = new an.Value<a>(new a());

	public static am a() {
		return shared;
	}

	public static class a {
		public final an.Value<Integer> c = new an.Value<Integer>(0);
	}
}
