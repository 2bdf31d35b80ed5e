/*
 * Reads the saved account into a fresh AccountInfo and returns its customer id as decimal text.
 */
package unnamed;

import android.content.Context;

/**
 * The saved customer's id as text, "0" when none is saved.
 */
public final class CustomerIdStore {

	public static String getCustomerId(Context context) {
		AccountInfo account = new AccountInfo();
		CustomerPrefs.loadCustomer(account);
		return String.valueOf(account.getCustomerId());
	}
}
