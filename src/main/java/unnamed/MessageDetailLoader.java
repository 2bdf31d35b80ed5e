/*
 * Parses one system message with the shared SystemInboxService.parse, then replaces its title with
 * the Content string. The URL must be stored in the static requestUrl before construction, because
 * the constructor copies it into the inherited field.
 */
package unnamed;

import org.json.JSONException;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

/**
 * One system message (getSystemInboxMessageDetail): the list's fields, and its HTML content as
 * the title.
 */
public class MessageDetailLoader extends JsonRequestTask {

    /** Hides the inherited instance field: the URL is set here before the task is created. */
    public static String requestUrl;
    /**
     * Shared by all instances. If parsing throws, the value from a previous load, or null, is
     * returned.
     */
    public static MatchSummary message = null;

    public MessageDetailLoader(final TaskListener listener) {
        this.callback = listener;
        super.requestUrl = requestUrl;
    }

    @Override
    public final Object createRequest() {
        try {
            message = SystemInboxService.parse(getResponse());
            message.setTitle(getResponse().getString("Content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
