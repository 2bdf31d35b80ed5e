/*
 * Stand-in for the ad SDK's base web view under unnamed.AdWebView: a WebView on the ad's
 * context.
 */
package unnamed;

import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.ads.an;

public class BaseWebView extends WebView {
	protected final an adRequest;

	public BaseWebView(an adRequest, AttributeSet attrs) {
		super(adRequest.b.a(), attrs);
		this.adRequest = adRequest;
	}

	/** The ad SDK's work-arounds for old devices; the stand-in has none. */
	protected void applyCompatibilityMode() {
	}
}
