package unnamed;

/** Stand-in for the ad SDK's settings read by unnamed.AdWebView. */
public class AdConfig {
	public static String adFormat = "banner";
}
