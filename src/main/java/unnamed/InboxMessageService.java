/*
 * Fetches a customer's inbox through JsonRequestTask and converts each entry of the response's
 * list array into an InboxMessage. The constructor copies the static url, so it must be set first.
 * Results go to the static messages field, which createRequest returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class InboxMessageService extends JsonRequestTask {

    public static String url;
    public static List<InboxMessage> messages = null;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public InboxMessageService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.requestUrl = url;
    }

    private List<InboxMessage> fetch() {

        JSONObject json = getResponse();

        try {
            JSONArray list = json.getJSONArray("list");

            if (list != null) {
                // messages is replaced only once list is found. If that lookup fails, the previous
                // list is returned; a bad entry leaves the new list holding the messages read
                // before it.
                messages = new ArrayList<InboxMessage>();

                for (int i = 0; i < list.length(); ++i) {
                    JSONObject item = list.getJSONObject(i);

                    InboxMessage message = new InboxMessage();

                    message.setMessageId(item.getInt("CustomerInboxMessageId"));
                    message.setCustomerId(item.getInt("CustomerId"));
                    message.setFromId(item.getInt("MessageFromId"));
                    message.setMessageDesc(item.getString("MessageDesc"));
                    message.setTypeId(item.getInt("MessageTypeId"));
                    message.setToId(item.getInt("MessageToId"));
                    message.setCrDateTime(item.getString("CrDateTime"));
                    message.setStatus(item.getInt("Status"));
                    // The read flag does not come from the response; every parsed message starts
                    // at 0.
                    message.setReadFlag(0);

                    messages.add(message);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messages;
    }

}
