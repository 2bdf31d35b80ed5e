/*
 * Stand-in for the YouTube player API's player interface, under the obfuscated names its callers
 * use: a(String) loads a video, a(b) sets the player style; c.a is the initialisation listener.
 */
package com.google.android.youtube.player;

public interface c {
	void a(String videoId);

	void a(b style);

	/** Told whether the player could be initialised. */
	interface a {
		void a(com.google.android.youtube.player.b result);

		void a(c player, boolean wasRestored);
	}

	/** Player styles. */
	enum b {
		/**
		 * Only DEFAULT here; the library also has MINIMAL and CHROMELESS.
		 */
		DEFAULT
	}
}
