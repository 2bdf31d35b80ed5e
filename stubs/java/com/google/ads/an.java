/*
 * Stand-in for the old AdMob SDK's ad state (obfuscated name kept), with only the members
 * unnamed.AdWebView reads: its settings (d), its context (b) and the view that holds the ad (j).
 */
package com.google.ads;

import android.content.Context;
import android.view.ViewGroup;

public class an {
	public Value<am> d;
	public Value<Context> b;
	public Value<ViewGroup> j;

	/** A value read with a(). */
	public static final class Value<T> {
		private final T value;

		public Value(T value) {
			this.value = value;
		}

		public T a() {
			return value;
		}
	}
}
