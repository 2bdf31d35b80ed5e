/*
 * Wraps AppUtils.fetchUrlText so that an IOException becomes a null return instead of propagating
 * to the caller.
 */
package unnamed;

import java.io.IOException;

/**
 * A plain GET returning the reply's text, or null when it fails (the callers treat null as failure).
 */
public final class HttpFetcher {

	public static String fetch(String url) {
		try { return AppUtils.fetchUrlText(url); } catch (IOException e) { return null; }
	}
}
