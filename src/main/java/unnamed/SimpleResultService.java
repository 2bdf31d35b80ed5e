/*
 * Reads a top-level Status and Message pair from the response at the static url into the static
 * result field.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class SimpleResultService extends JsonRequestTask {

    public static ApiResponse result;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public SimpleResultService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.requestUrl = url;
    }

    private ApiResponse fetch() {
        try {
            JSONObject json = getResponse();

            // result is not cleared first, so a null response returns the value from the previous
            // call. A missing Message leaves a new result with only Status set.
            if (json != null) {
                result = new ApiResponse();
                result.setStatus(json.getInt("Status"));
                result.setMessage(json.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
