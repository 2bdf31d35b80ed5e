/*
 * Fetches the Leagues array from the URL built by UrlBuilder.getLeaguesUrl and stores each entry
 * as a MatchSummary in the static leagues field, which createRequest returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class LeagueListService extends JsonRequestTask {

    public static List<MatchSummary> leagues = null;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public LeagueListService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.requestUrl = UrlBuilder.getLeaguesUrl();
    }

    private List<MatchSummary> fetch() {
        JSONObject json = getResponse();

        try {
            JSONArray list = json.getJSONArray("Leagues");

            if (list != null) {
                leagues = new ArrayList<MatchSummary>();

                for (int i = 0; i < list.length(); ++i) {
                    JSONObject item = list.getJSONObject(i);

                    // MatchSummary fields are reused for league data: LeagueId goes to rank,
                    // LeagueName to summary and LeagueIcon to title.
                    MatchSummary league = new MatchSummary();
                    league.setRank(item.getInt("LeagueId"));
                    league.setSummary(item.getString("LeagueName"));
                    league.setTitle(item.getString("LeagueIcon"));

                    leagues.add(league);
                }
            }
        } catch (JSONException e) {
        }

        // JSON errors are dropped without a trace, so leagues may hold a previous list, a partly
        // filled one, or null.
        return leagues;
    }

}
