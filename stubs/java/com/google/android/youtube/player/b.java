/*
 * Stand-in for the YouTube player API's initialisation result, under its obfuscated name: a()
 * tells whether the user can resolve the error, a(Activity) gives the dialog that does it. The
 * stand-in view always initialises, so it never hands one out.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public final class b {
	public boolean a() {
		return false;
	}

	public Dialog a(Activity activity) {
		// A blank dialog; the library's offers to resolve the error.
		return new Dialog(activity);
	}
}
