/*
 * Reuses CustomerInfoService's request and parsing, changing only the request URL to the
 * account-creation one.
 */
package unnamed;

import com.sysalin.bongda24h.service.base.TaskListener;

/**
 * Creates a new account (initAccount) when none is saved. The reply is the same customer object
 * that CustomerInfoService parses, into the same static customer.
 */
public class AccountTask extends CustomerInfoService {

	/**
	 * Built once at class load; the constructor copies the current value into each new task.
	 */
	public static String url = UrlBuilder.getInitAccountUrl();

	public AccountTask(final TaskListener listener) {
		super(listener);
		this.requestUrl = url;
	}
}
