/*
 * Builds an AccountInfo2 from the response's five fields and publishes it in the static result,
 * which createRequest also returns.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

/**
 * Reads the remove-ads SMS offer (getSMSOffAdvs) into the static result. Input: static url.
 */
public class LoadUpdateTask extends JsonRequestTask {

    /**
     * The constructor copies this into requestUrl, so it must be set before the task is created.
     */
    public static String url;
    public static AccountInfo2 result;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public LoadUpdateTask(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.requestUrl = url;
    }

    private AccountInfo2 fetch() {
        // Cleared first so that a null response or a parse error leaves result null rather than
        // holding the previous offer.
        result = null;
        JSONObject json = getResponse();
        try {
            if (json != null) {
                AccountInfo2 offer = new AccountInfo2();
                offer.setTemplate(json.getString("Template"));
                offer.setCommand(json.getString("Command"));
                offer.setPrefix(json.getString("Prefix"));
                offer.setFee(json.getInt("Fee"));
                offer.setCustomerId(json.getInt("CustomerId"));
                // Assigned only after all five keys have been read, because a missing or mistyped
                // key throws JSONException before this line is reached.
                result = offer;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
