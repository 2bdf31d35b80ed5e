/*
 * Fetches images over HTTP, decodes them into Drawables and keeps them in a shared in-memory cache
 * keyed by URL. displayImage shows a cached image at once. Otherwise it starts a worker thread
 * that calls loadDrawable and passes the result back through a Handler to the calling thread,
 * which shows either the image or a scaled placeholder resource. openImageStream makes the network
 * request and reports any failure after connecting as a null stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sysalin.bongda24h.activity.FootballApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	// Cache of loaded images, keyed by URL; the loading threads share it
	public static final Map<String, Drawable> imageCache = Collections.synchronizedMap(new HashMap<String, Drawable>());

	public static Drawable loadDrawable(String imageUrl) {
		Drawable drawable = null;
		if (imageCache.containsKey(imageUrl)) {
			drawable = imageCache.get(imageUrl);
		} else {
			try {
				InputStream imageStream = openImageStream(imageUrl);
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes the image at full resolution, with no downscaling.
				options.inSampleSize = 1;
				Bitmap bitmap = null;
				if (imageStream != null) {
					bitmap = BitmapFactory.decodeStream(imageStream,
							null, options);
					imageStream.close();
					drawable = new BitmapDrawable(bitmap);
				} else {
					drawable = null;
				}
				if (drawable != null) {
					// The cache has no per-entry eviction: once it holds more than 100 entries,
					// the next insert empties it entirely. So with 101 images cached, the 102nd
					// starts a fresh cache holding one entry.
					if (imageCache.size() > 100) {
						imageCache.clear();
					}
					imageCache.put(imageUrl, drawable);
				} else {
					AppUtils.logLoadFailure();
				}
			} catch (MalformedURLException e) {
				AppUtils.logLoadException();
				drawable = null;
			} catch (IOException e) {
				AppUtils.logLoadException();
				drawable = null;
			} catch (Exception e) {
				AppUtils.logLoadException();
				drawable = null;
			} catch (Error e) {
				// Errors such as running out of memory while decoding also become a null result,
				// but unlike exceptions they are not logged.
				drawable = null;
			}
		}

		return drawable;
	}

    public static void displayImage(final String imageUrl, final ImageView imageView, final int resId) {
        if (ImageLoader.imageCache.containsKey(imageUrl)) {
            imageView.setImageDrawable(ImageLoader.imageCache.get(imageUrl));
        } else {
            // Created on the calling thread, so that thread must have a Looper. Message handling
            // and every ImageView update then run on that thread, not on the worker.
            final Handler handler = new Handler() {
                @Override
                public final void handleMessage(final Message message) {
                    final Drawable drawable = (Drawable) message.obj;
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        final Bitmap placeholder = BitmapFactory.decodeResource(FootballApplication.appContext.getResources(), resId);
                        // On each failure the placeholder is decoded from resources again and
                        // scaled to 80 by 80 pixels.
                        imageView.setImageBitmap(Bitmap.createScaledBitmap(placeholder, 80, 80, true));
                    }
                }
            };

            new Thread() {
                @Override
                public final void run() {
                    final Drawable drawable = loadDrawable(imageUrl);
                    // A null drawable makes the handler show the placeholder
                    final Message message = handler.obtainMessage(1, drawable);
                    handler.sendMessage(message);
                }
            }.start();
        }
    }

	/**
	 * new URL and openConnection can still throw to the caller. Later failures give null instead:
	 * a connection that fails the HttpURLConnection cast, a non-200 status or a connect error.
	 */
	private static InputStream openImageStream(String imageUrl)
			throws IOException {
		InputStream inputStream = null;

		URL url = new URL(imageUrl);
		URLConnection connection = url.openConnection();
		try {
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = httpConnection.getInputStream();
			} else {
				httpConnection.disconnect();
			}
		} catch (Exception ex) {
		}
		return inputStream;
	}
}
