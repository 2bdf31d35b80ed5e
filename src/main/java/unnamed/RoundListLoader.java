/*
 * Fetches the list of rounds and builds LeagueSummary objects holding a round id, name and
 * description, stored in the static rounds and returned. The constructor copies url into the
 * request, and fetch parses the response.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the round list from the static url into the static rounds.
 */
public class RoundListLoader extends JsonRequestTask {
    public static List<LeagueSummary> rounds = null;
    /**
     * This url is separate from RoundMatchesLoader.url.
     */
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public RoundListLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<LeagueSummary> fetch() {
        final JSONObject response = getResponse();
        try {
            // The key here is List with a capital L, unlike the list key the other loaders read;
            // org.json matches keys case-sensitively.
            final JSONArray roundsJson = response.getJSONArray("List");
            if (roundsJson != null) {
                // Replaced only once the array is read, so a failure later returns the rounds
                // parsed so far, and a failure reading List keeps the previous run's rounds.
                rounds = new ArrayList<LeagueSummary>();
                for (int i = 0; i < roundsJson.length(); i++) {
                    final JSONObject roundJson = roundsJson.getJSONObject(i);
                    final LeagueSummary round = new LeagueSummary();
                    round.setRoundId(roundJson.getInt("RoundId"));
                    round.setRoundName(roundJson.getString("RoundName"));
                    round.setRoundDesc(roundJson.getString("RoundDesc"));
                    rounds.add(round);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return rounds;
    }
}
