/*
 * Stand-in for the old AdMob SDK's ad request (obfuscated name kept): it carries nothing.
 */
package com.google.ads;

public class c {
}
