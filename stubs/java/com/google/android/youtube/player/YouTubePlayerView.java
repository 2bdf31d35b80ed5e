/*
 * Stand-in for the YouTube player API's view (the player service and renderer are not rebuilt):
 * a blank view that is its own player. a(key, listener) reports an initialised player at once,
 * and the player records the video it is asked to load in video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements c {
	/** The id of the video the player was last asked to load. */
	public String video;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Initialises the player with an API key. */
	public void a(String apiKey, c.a listener) {
		// Reports success at once, key unchecked; the library answers later and can fail.
		listener.a(this, false);
	}

	@Override
	public void a(String videoId) {
		video = videoId;
	}

	@Override
	public void a(c.b style) {
	}
}
