/*
 * Stand-in for the app's renamed image loader: hands the work on to Universal Image Loader,
 * whose init ignores a second configuration with a warning.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageLoader2 {
	private static final ImageLoader2 instance = new ImageLoader2();

	public static ImageLoader2 getInstance() {
		return instance;
	}

	public void init(ImageLoaderSettings settings) {
		ImageLoader.getInstance().init(settings.configuration);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, view, options.options, listener);
	}
}
