/*
 * Stand-in for the YouTube player API's base activity (no registry serves that library): a plain
 * Activity, which is all VideoPlayerActivity needs of it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Passes no lifecycle events to player views, unlike the library's activity.
 */
public class YouTubeBaseActivity extends Activity {
}
