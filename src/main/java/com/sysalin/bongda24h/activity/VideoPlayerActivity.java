/*
 * Plays one clip chosen from a list of URLs passed in the starting intent, keeping the screen on
 * while it plays. A URL containing a given host string plays in a MediaPlayer drawn on a
 * SurfaceView. Any other non-empty URL goes to the YouTube player view, whose callbacks are the
 * two a methods. On the MediaPlayer path, the player is built when the surface is created, and
 * playback starts only once both the prepared flag and the known-size flag are set. resetState
 * clears those flags. Pausing, destroying and Back each release the player.
 */
package com.sysalin.bongda24h.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.b;
import com.google.android.youtube.player.c;

import java.util.ArrayList;

import unnamed.AppUtils;

public class VideoPlayerActivity extends YouTubeBaseActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, c.a {

	private int videoHeight;
	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private int duration;
	/**
	 * This and playerReady must both be true before startPlayback runs; whichever callback comes
	 * second starts playback.
	 */
	private boolean videoSizeReady = false;
	private boolean playerReady = false;
	private String videoUrl;
	private int videoWidth;
	private int position;
	private ArrayList<String> urlList = new ArrayList<String>();
	private ProgressBar loadingBar;
	private YouTubePlayerView youtubePlayerView;
	private String youtubeVideoUrl;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.video);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		youtubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		loadingBar.setVisibility(View.VISIBLE);
		try {
			Intent in = getIntent();
			// With no "position" extra, index 0 is used. A missing list or a bad index throws, the
			// outer catch prints it, and the loading bar stays shown.
			position = in.getIntExtra("position", 0);
			urlList = in.getStringArrayListExtra("ArticleClipUrlList");
			videoUrl = urlList.get(position);
			// A URL that neither contains the host string nor is non-empty changes neither view,
			// and the loading bar stays shown.
			if (videoUrl.contains("video-host.example")) {
				youtubePlayerView.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
				surfaceHolder = surfaceView.getHolder();
				// The MediaPlayer is built later, in surfaceCreated, once the surface exists.
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			} else if (!AppUtils.isEmpty(videoUrl)) {
				youtubePlayerView.setVisibility(View.VISIBLE);
				surfaceView.setVisibility(View.GONE);
				try {
					// Stored before the call so that a(c, boolean) can hand it to the player it
					// receives.
					youtubeVideoUrl = videoUrl;
					youtubePlayerView.a("YOUR_YOUTUBE_API_KEY", this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {

	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		// When the clip ends, a message is shown and the activity closes.
		Toast.makeText(this, getString(R.string.finished), Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
		// A zero width or height is ignored, leaving videoSizeReady false so playback does not
		// start at size 0.
		if (width == 0 || height == 0) {
			return;
		}
		videoSizeReady = true;
		videoWidth = width;
		videoHeight = height;
		if (playerReady && videoSizeReady) {
			startPlayback();
		}
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// If the size is already known, this call starts playback; otherwise onVideoSizeChanged
		// will.
		playerReady = true;
		if (playerReady && videoSizeReady) {
			startPlayback();
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		try {
			try {
				// Flags left by an earlier player are cleared first, so the new player cannot
				// start on old readiness.
				resetState();
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.prepare();
				duration = mediaPlayer.getDuration();
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnVideoSizeChangedListener(this);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The bar is hidden as soon as prepare returns, even though playback is still
				// waiting on the two flags.
				loadingBar.setVisibility(View.GONE);
			} catch (final Exception e) {
				e.printStackTrace();
				// A source that cannot be opened ends the wait with a message.
				loadingBar.setVisibility(View.GONE);
				AppUtils.showError(this, e);
			}
		} catch (final IllegalArgumentException e) {
			e.printStackTrace();
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Released on pause; when the surface is created again, surfaceCreated builds a fresh
			// player.
			releasePlayer();
			resetState();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			releasePlayer();
			resetState();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void releasePlayer() {
		try {
			// The null check lets onPause, onDestroy and onBackPressed all release; later calls
			// find null and do nothing.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void resetState() {
		videoWidth = 0;
		videoHeight = 0;
		playerReady = false;
		videoSizeReady = false;
	}

	private void startPlayback() {
		try {
			// The surface is sized to the clip's reported width and height before start.
			surfaceHolder.setFixedSize(videoWidth, videoHeight);
			mediaPlayer.start();
			loadingBar.setVisibility(View.GONE);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void a(final b youTubeInitializationResult) {
		// Hides the loading bar, then shows the dialog from youTubeInitializationResult.a(this)
		// when a() is true, or otherwise a toast built from the result's text.
		loadingBar.setVisibility(View.GONE);
		if (youTubeInitializationResult.a()) { // YouTube error is resolvable
			youTubeInitializationResult.a(this).show();
		} else { // YouTube is not available or outdated
			Toast.makeText(this, String.format(getString(R.string.error_player), youTubeInitializationResult.toString()),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void a(final c youTubeplayer, final boolean wasRestored) {
		try {
			// The stored URL is handed to the player only on a fresh start, not when it was
			// restored.
			if (!wasRestored) {
				youTubeplayer.a(youtubeVideoUrl);
				youTubeplayer.a(c.b.DEFAULT);
				loadingBar.setVisibility(View.GONE);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 1 repeats the initialization with the same key and this activity as
		// callback.
		if (requestCode == 1) {
			YouTubePlayerView youTubePlayerView = null;
			try {
				youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
				youTubePlayerView.a("YOUR_YOUTUBE_API_KEY", this);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Released here before super, which finishes the activity.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onBackPressed();
	}
}
