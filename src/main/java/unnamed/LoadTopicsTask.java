/*
 * Parses the task's JSON response into two parallel static lists: the topics, filled by
 * DiscussionLoader.fillTopic, and their ids in the same order. The constructor copies the static
 * url into the task, and createRequest does the parsing, so result and topicIds hold a page only
 * after it has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads one page of community topics (getTopics, newest first) into static fields: the topics,
 * filled like DiscussionLoader's topic, and their TopicIds in the same order.
 */
public class LoadTopicsTask extends JsonRequestTask {
    public static String url;
    public static List<MatchDetail> result;
    public static ArrayList<Integer> topicIds;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public LoadTopicsTask(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.requestUrl = url;
    }

    private List<MatchDetail> fetch() {
        // Fresh lists are created on every parse, so a caller still holding the previous lists
        // keeps the old page.
        result = new ArrayList<MatchDetail>();
        topicIds = new ArrayList<Integer>();
        try {
            JSONArray topicsJson = getResponse().getJSONArray("list");
            for (int i = 0; i < topicsJson.length(); i++) {
                final MatchDetail topic = new MatchDetail();
                DiscussionLoader.fillTopic(topic, topicsJson.getJSONObject(i));
                topicIds.add(topic.getMinute());
                result.add(topic);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
