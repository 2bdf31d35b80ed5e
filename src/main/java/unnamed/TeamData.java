/*
 * Two parallel arrays: entry i of imageFileNames is shown with entry i of imageResIds, so both
 * arrays must keep the same length and order.
 */
package unnamed;

import com.sysalin.bongda24h.activity.R;

/**
 * The avatars: the file names that the web service and CustomerPrefs keep, and at the same index
 * the drawable that shows each.
 */
public final class TeamData {
	public static final String[] imageFileNames = { "anh1.jpg", "anh2.jpg", "anh3.jpg" };
	public static final int[] imageResIds = { R.drawable.anh1, R.drawable.anh2, R.drawable.anh3 };
}
