/*
 * Reads the array under "list" from the response and turns each entry's SeasonId and SeasonName
 * into a LeagueDetail. The resulting list is stored in the static seasons, which callers read
 * after the task ends. The static url must be set before construction, because the constructor
 * copies it into requestUrl.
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
 * Loads a league's seasons, current first, from the static url into the static seasons.
 */
public class SeasonLoader extends JsonRequestTask {
    public static List<LeagueDetail> seasons = null;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public SeasonLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<LeagueDetail> fetch() {
        try {
            // A missing "list" throws before a new list is made, so the previous seasons, or null,
            // is returned. A bad entry partway through leaves in place the entries already added.
            final JSONArray seasonsJson = getResponse().getJSONArray("list");
            seasons = new ArrayList<LeagueDetail>();
            for (int i = 0; i < seasonsJson.length(); i++) {
                final JSONObject seasonJson = seasonsJson.getJSONObject(i);
                final LeagueDetail season = new LeagueDetail();
                season.setSeasonId(seasonJson.getInt("SeasonId"));
                season.setSeasonName(seasonJson.getString("SeasonName"));
                seasons.add(season);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return seasons;
    }
}
