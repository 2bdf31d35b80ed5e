package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class VoteMatchService extends JsonRequestTask {

    public static String voteJson;
    public static ApiResponse result;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public VoteMatchService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.postBody = true;
        this.requestUrl = "http://apps.example/webservices/Service_vs2.svc/addVoteMatch";
        // voteJson is static and is copied at construction, so it must be assigned before the
        // service is created.
        this.requestBody = voteJson;
    }

    private ApiResponse fetch() {
        result = null;
        try {
            JSONObject json = getResponse();

            if (json != null) {
                JSONObject resultJson = json
                        .getJSONObject("addVoteMatchResult");

                if (resultJson != null) {
                    result = new ApiResponse();
                    result.setStatus(resultJson.getInt("Status"));
                    result.setMessage(resultJson.getString("Message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // result is static; it is cleared first, so a null response or a failed parse never
        // returns the previous call's value.
        return result;
    }

}
