package com.google.ads;

/** Stand-in for the old AdMob SDK's holder of the ad-format type a (obfuscated names kept). */
public class ag {
	public enum a {
	}
}
