package com.google.ads;

/** Stand-in for the old AdMob SDK's ad request (obfuscated name kept): it carries nothing. */
public class c {
}
