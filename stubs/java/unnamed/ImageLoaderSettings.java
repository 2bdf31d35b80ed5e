/*
 * Stand-in for the app's renamed image-loader settings: Universal Image Loader's configuration.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class ImageLoaderSettings {
	final ImageLoaderConfiguration configuration;

	ImageLoaderSettings(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static final class ImageLoaderSettingsBuilder {
		private final ImageLoaderConfiguration.Builder builder;

		public ImageLoaderSettingsBuilder(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		public ImageLoaderSettings build() {
			return new ImageLoaderSettings(builder.build());
		}
	}
}
