package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

/**
 * Sends a match or topic comment and parses the reply. The static url (the endpoint) and
 * commentJson (the posted body) are copied in the constructor, so they must be set before it runs.
 */
public class AddCommentService extends JsonRequestTask {

    public static ApiResponse result;
    public static String commentJson;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public AddCommentService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.postBody = true;
        this.requestUrl = url;
        this.requestBody = commentJson;
    }

    private ApiResponse fetch() {
        result = null;
        try {
            JSONObject json = getResponse();

            if (json != null) {
                JSONObject resultJson;
                // A match result key takes precedence. Without it the topic key is required, and
                // its absence throws JSONException.
                if (json.has("addCommentForMatchResult")) {
                    resultJson = json.getJSONObject("addCommentForMatchResult");
                } else {
                    resultJson = json
                            .getJSONObject("addCommentForTopicResult");
                }

                if (resultJson != null) {
                    result = new ApiResponse();
                    result.setStatus(resultJson.getInt("Status"));
                    result.setMessage(resultJson.getString("Message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call starts from null, so a null response or a missing result object returns null,
        // not an earlier call's value; a missing field is left unset.
        return result;
    }

}
