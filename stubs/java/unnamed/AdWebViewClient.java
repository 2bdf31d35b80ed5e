/*
 * Stand-in for the ad SDK's web view client under unnamed.AdWebView: a plain WebViewClient.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebViewClient;

public class AdWebViewClient extends WebViewClient {

	public static AdWebViewClient create(Context context, String adFormat, boolean a, boolean b) {
		return new AdWebViewClient();
	}
}
