/*
 * Stand-in for the old AdMob SDK's log calls (obfuscated names kept); their messages were
 * dropped, so they log nothing.
 */
package com.google.ads.util;

public class c {
	public static void a() {
	}

	public static void g() {
	}
}
