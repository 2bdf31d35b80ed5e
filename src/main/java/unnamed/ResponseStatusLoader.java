/*
 * Sends a request to the static url and reads a status code and message into an ApiResponse kept
 * in the static responseStatus. Of the loaders here, it is the only one that sets secureFlag in
 * its constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class ResponseStatusLoader extends JsonRequestTask {
    public static ApiResponse responseStatus;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public ResponseStatusLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        secureFlag = true;
        requestUrl = url;
    }

    private ApiResponse fetch() {
        try {
            final JSONObject statusJson = getResponse();
            if (statusJson != null) {
                responseStatus = new ApiResponse();
                responseStatus.setMessage(statusJson.getString("Message"));
                responseStatus.setStatus(statusJson.getInt("Status"));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // A null response returns the previous ApiResponse, or null. A missing key leaves a new
        // ApiResponse holding only the fields read before that key.
        return responseStatus;
    }
}
