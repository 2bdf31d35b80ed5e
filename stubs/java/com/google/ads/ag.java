/*
 * Stand-in for the old AdMob SDK's holder of the ad-format type a (obfuscated names kept).
 */
package com.google.ads;

public class ag {
	public enum a {
	}
}
