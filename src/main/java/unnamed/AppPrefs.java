package unnamed;

import android.content.Context;

/**
 * @desc Application preferences
 */
public final class AppPrefs {

	/**
	 * This is shared across screens. SettingFragment reads its flag and sets it to null after
	 * upgrades and status changes.
	 */
	public static AdInfo cache = null;
	public static int defaultWidth = 320;

	/**
	 * @desc Get font size
	 */
	public static int getFontSize(Context context) {
		// When nothing is stored, the defaults are a font size of 16 and a notification status of
		// 1.
		return CustomerPrefs.getIntSetting(context, "fontSize", 16);
	}

	/**
	 * @desc Set font size
	 */
	public static void setFontSize(Context context, int fontSize) {
		CustomerPrefs.setIntSetting(context, "fontSize", fontSize);
	}

	/**
	 * @desc Set registry notification status
	 */
	public static void setRegNotifyStatus(Context context, int regNotifyStatus) {
		CustomerPrefs.setIntSetting(context, "RegNotifyStatus", regNotifyStatus);
	}

	/**
	 * @desc Get registry notification status
	 */
	public static int getRegNotifyStatus(Context context) {
		return CustomerPrefs.getIntSetting(context, "RegNotifyStatus", 1);
	}
}
