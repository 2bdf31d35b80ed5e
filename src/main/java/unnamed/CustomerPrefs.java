/*
 * Stores a logged-in account's profile in the private "CUSTOMER" preferences file and restores it
 * into an AccountInfo, and offers typed get/set helpers over a separate "SETTING" file. The
 * customer methods use a Context captured once at class load, while the setting helpers use
 * whichever Context the caller passes. Every write is committed synchronously, so a value is on
 * disk when the setter returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysalin.bongda24h.activity.FootballApplication;

public final class CustomerPrefs {
    /**
     * Read once when the class is first initialised, so a later assignment to the application
     * field is not seen here. If that field was still null at that moment, every customer call
     * fails inside its try block.
     */
    private static Context appContext = FootballApplication.appContext;

    /**
     * Writes all eighteen fields through one editor and one commit. An exception, including one
     * from a null account, is printed and swallowed, so the caller gets no sign that nothing was
     * saved.
     */
    public static void saveCustomer(AccountInfo account) {
        try {
            SharedPreferences customerPrefs = appContext.getSharedPreferences("CUSTOMER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = customerPrefs.edit();
            editor.putString("Address", account.getAddress());
            editor.putString("Avatar", account.getAvatar());
            editor.putInt("Balance", account.getBalance());
            editor.putString("CrDateTime", account.getCrDateTime());
            editor.putInt("CustomerId", account.getCustomerId());
            editor.putString("DateOfBirth", account.getDateOfBirth());
            editor.putString("Email", account.getEmail());
            editor.putInt("FanClubId", account.getFanClubId());
            editor.putString("FullName", account.getFullName());
            editor.putInt("GenderId", account.getGenderId());
            editor.putString("Mobile", account.getMobile());
            editor.putInt("NewInboxMessages", account.getNewInboxMessages());
            editor.putString("NickName", account.getNickName());
            editor.putString("Password", account.getPassword());
            editor.putInt("Points", account.getPoints());
            editor.putInt("ProvinceId", account.getProvinceId());
            editor.putInt("TotalPlayCount", account.getTotalPlayCount());
            editor.putInt("WinCount", account.getWinCount());
            editor.commit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns true only when a nonzero CustomerId and a non-empty NickName are stored. The id and
     * nickname are written into the account before those checks, so a false result can still leave
     * them changed. For example, with CustomerId 42 and no NickName stored, the account gets id 42
     * and nickname "" and its other fields stay as they were.
     */
    public static boolean loadCustomer(AccountInfo account) {
        boolean isRead = false;
        try {
            SharedPreferences customerPrefs = appContext.getSharedPreferences("CUSTOMER", Context.MODE_PRIVATE);
            account.setCustomerId(customerPrefs.getInt("CustomerId", 0));
            if (account.getCustomerId() != 0) {
                account.setNickName(customerPrefs.getString("NickName", ""));
                if (!AppUtils.isEmpty(account.getNickName())) {
                    account.setAddress(customerPrefs.getString("Address", ""));
                    // A missing avatar falls back to a fixed default image name rather than to an
                    // empty string.
                    account.setAvatar(customerPrefs.getString("Avatar", "anh1.jpg"));
                    account.setBalance(customerPrefs.getInt("Balance", 0));
                    account.setCrDateTime(customerPrefs.getString("CrDateTime", ""));
                    account.setDateOfBirth(customerPrefs.getString("DateOfBirth", ""));
                    account.setEmail(customerPrefs.getString("Email", ""));
                    account.setFanClubId(customerPrefs.getInt("FanClubId", 0));
                    account.setFullName(customerPrefs.getString("FullName", ""));
                    account.setGenderId(customerPrefs.getInt("GenderId", 0));
                    account.setMobile(customerPrefs.getString("Mobile", ""));
                    account.setNewInboxMessages(customerPrefs.getInt("NewInboxMessages", 0));
                    account.setPassword(customerPrefs.getString("Password", ""));
                    account.setPoints(customerPrefs.getInt("Points", 0));
                    account.setProvinceId(customerPrefs.getInt("ProvinceId", 0));
                    account.setTotalPlayCount(customerPrefs.getInt("TotalPlayCount", 0));
                    account.setWinCount(customerPrefs.getInt("WinCount", 0));
                    isRead = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return isRead;
    }

    /**
     * Only ever stores true, since no helper here clears a flag. getFlag reports false for any key
     * that was never set.
     */
    public static void setFlag(Context context, final String key) {
        getSettingsEditor(context).putBoolean(key, true).commit();
    }

    public static boolean getFlag(Context context, String key) {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setIntSetting(Context context, String key, int value) {
        getSettingsEditor(context).putInt(key, value).commit();
    }

    public static int getIntSetting(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setStringSetting(Context context, String key, String value) {
        getSettingsEditor(context).putString(key, value).commit();
    }

    public static String getStringSetting(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * All setters go through this, so they use the same "SETTING" file name as the getters. Each
     * call starts a fresh editor that the setter then commits.
     */
    private static SharedPreferences.Editor getSettingsEditor(Context context) {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit();
    }
}
