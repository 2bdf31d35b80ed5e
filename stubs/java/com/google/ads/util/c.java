package com.google.ads.util;

/** Stand-in for the old AdMob SDK's log calls (obfuscated names kept); their messages were dropped, so they log nothing. */
public class c {
	public static void a() {
	}

	public static void g() {
	}
}
