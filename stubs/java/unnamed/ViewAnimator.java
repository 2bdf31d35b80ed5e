/*
 * Stand-in for the app's renamed image animations: Universal Image Loader's fade-in.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public final class ViewAnimator {

	public static void fadeIn(ImageView view, int durationMillis) {
		FadeInBitmapDisplayer.animate(view, durationMillis);
	}
}
