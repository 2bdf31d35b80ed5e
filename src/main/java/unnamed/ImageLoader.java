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
		Drawable d = null;
		if (imageCache.containsKey(imageUrl)) {
			d = imageCache.get(imageUrl);
		} else {
			try {
				InputStream imageStream = openImageStream(imageUrl);
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				final BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inSampleSize = 1;
				Bitmap bitmap = null;
				if (imageStream != null) {
					bitmap = BitmapFactory.decodeStream(imageStream,
							null, options1);
					imageStream.close();
					d = new BitmapDrawable(bitmap);
				} else {
					d = null;
				}
				if (d != null) {
					if (imageCache.size() > 100) {
						imageCache.clear();
					}
					imageCache.put(imageUrl, d);
				} else {
					ImageLoader.class.getSimpleName();
					AppUtils.logLoadFailure();
				}
			} catch (MalformedURLException mURLe) {
				ImageLoader.class.getSimpleName();
				AppUtils.logLoadException();
				d = null;
			} catch (IOException ioe) {
				ImageLoader.class.getSimpleName();
				AppUtils.logLoadException();
				d = null;
			} catch (Exception e) {
				ImageLoader.class.getSimpleName();
				AppUtils.logLoadException();
				d = null;
			} catch (Error er) {
				ImageLoader.class.getSimpleName();
				d = null;
			}
		}

		return d;
	}

    public static void displayImage(final String imageUrl, final ImageView imageView, final int resId) {
        if (ImageLoader.imageCache.containsKey(imageUrl)) {
            imageView.setImageDrawable(ImageLoader.imageCache.get(imageUrl));
        } else {
            final Handler handler = new Handler() {
                @Override
                public final void handleMessage(final Message message) {
                    final Drawable drawable = (Drawable) message.obj;
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        final Bitmap bm = BitmapFactory.decodeResource(FootballApplication.appContext.getResources(), resId);
                        imageView.setImageBitmap(Bitmap.createScaledBitmap(bm, 80, 80, true));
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
