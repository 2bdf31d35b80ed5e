/*
 * Holds the display options and the completion listener shared by every ad image load. Images are
 * cached in memory and on disk. A URL is animated in over 500 ms on its first completed load and
 * is set on the view directly after that.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class AdImageConfig
{
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    public static ImageLoadingListener loadingListener = new FadeInImageListener();

    public static final class FadeInImageListener extends SimpleImageLoadingListener
    {
        /**
         * Static, so every listener instance shares this record of URLs that have already been
         * animated.
         */
        final static List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        // Fades the image in only the first time a URL is shown
        @Override
        public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
        {
            // A null bitmap leaves the view unchanged. The view must be an ImageView or the cast
            // fails.
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
                else
                    imageView.setImageBitmap(loadedImage);
            }
        }
    }
}
