/*
 * Stand-in for the app's renamed empty image-loading listener: Universal Image Loader's.
 */
package unnamed;

public class SimpleImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
		implements ImageLoadingListener {
}
