/*
 * Stand-in for the app's renamed image display options: Universal Image Loader's options.
 */
package unnamed;

public final class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static final class DisplayImageOptionsBuilder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public DisplayImageOptionsBuilder cacheInMemory() {
			builder.cacheInMemory(true);
			return this;
		}

		public DisplayImageOptionsBuilder cacheOnDisc() {
			builder.cacheOnDisk(true);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
