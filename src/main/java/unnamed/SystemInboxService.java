/*
 * Loads the system message list into the static messages, converting each entry with parse.
 * MessageDetailLoader also uses parse for a single message. As with the other loaders, url must be
 * set before construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

/**
 * The system messages (getSystemInboxMessages), one MatchSummary each: score = message id,
 * summary = title, url = date, rank = read flag (1 = read).
 */
public class SystemInboxService extends JsonRequestTask {

    public static String url;
    public static List<MatchSummary> messages = null;

    public SystemInboxService(final TaskListener listener) {
        this.callback = listener;
        this.requestUrl = url;
    }

    @Override
    public final Object createRequest() {
        try {
            JSONArray list = getResponse().getJSONArray("list");
            // A fresh list is made on each call. If an entry lacks a key, the entries before it
            // are kept and returned.
            messages = new ArrayList<MatchSummary>();
            for (int i = 0; i < list.length(); ++i) {
                messages.add(parse(list.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * All four keys are required: getInt and getString throw JSONException when one is missing,
     * and a non-numeric IsRead also throws.
     */
    static MatchSummary parse(JSONObject item) throws JSONException {
        MatchSummary message = new MatchSummary();
        message.setScore(item.getInt("SystemMessageId"));
        message.setSummary(item.getString("Title"));
        message.setUrl(item.getString("CrDateTime"));
        message.setRank(item.getInt("IsRead"));
        return message;
    }
}
