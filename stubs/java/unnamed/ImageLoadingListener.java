/*
 * Stand-in for the app's renamed image-loading listener: Universal Image Loader's.
 */
package unnamed;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
