/*
 * Stand-in for the ad SDK's settings read by unnamed.AdWebView.
 */
package unnamed;

public class AdConfig {
	public static String adFormat = "banner";
}
