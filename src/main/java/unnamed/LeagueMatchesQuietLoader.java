/*
 * Performs the same league and match parsing as LeagueMatchesLoader but keeps its results in its
 * own static leagues and reads its own static url, so the two loaders do not overwrite each
 * other's data. The constructor copies url into the request, createRequest runs fetch, and fetch
 * builds League objects with their LeagueMatch entries from the list array. A parse error ends the
 * loop without any output and leaves the leagues read so far.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueMatchesQuietLoader extends JsonRequestTask {
    public static List<League> leagues = null;
    public static String url;
    @Override
    public final Object createRequest() {
        return fetch();
    }

    /**
     * This url is separate from LeagueMatchesLoader.url and must be set on its own
     * before the task is built.
     */
    public LeagueMatchesQuietLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<League> fetch() {
        final JSONObject response = getResponse();
        // Null is returned when the list key cannot be read.
        List<League> leagues = null;
        try {
            final JSONArray leaguesJson = response.getJSONArray("list");
            if (leaguesJson != null) {
                leagues = new ArrayList<League>();
                // Replaced before parsing starts, so a failure partway drops the previous run's
                // list and keeps only the leagues completed in this run.
                LeagueMatchesQuietLoader.leagues = new ArrayList<League>();
                for (int i = 0; i < leaguesJson.length(); i++) {
                    final JSONObject leagueJson = leaguesJson.getJSONObject(i);
                    final League league = new League();

                    league.setLeagueId(leagueJson.getInt("LeagueId"));
                    league.setLeagueName(leagueJson.getString("LeagueName"));
                    league.setLeagueIcon(leagueJson.getString("LeagueIcon"));

                    // A league without l_Matches throws and stops the remaining leagues; that
                    // league itself is not added.
                    final JSONArray matchesJson = leagueJson.getJSONArray("l_Matches");
                    for (int j = 0; j < matchesJson.length(); j++) {
                        final JSONObject matchJson = matchesJson.getJSONObject(j);
                        final LeagueMatch match = new LeagueMatch();

                        match.setMatchId(matchJson.getInt("MatchId"));
                        match.setHomeName(matchJson.getString("HomeName"));
                        match.setAwayName(matchJson.getString("AwayName"));
                        match.setHomeGoals(matchJson.getInt("HomeGoals"));
                        match.setAwayGoals(matchJson.getInt("AwayGoals"));
                        match.setPlayingTime(matchJson.getString("PlayingTime"));
                        match.setStartTime(matchJson.getString("StartTime"));
                        match.setStadium(matchJson.getString("Stadium"));

                        league.matches.add(match);
                    }

                    // Both lists hold the same League instances.
                    leagues.add(league);
                    LeagueMatchesQuietLoader.leagues.add(league);
                }
            } else {
                leagues = null;
            }
        } catch (final JSONException e) {
            // parse errors are silently ignored
        }
        // On a parse error this is whatever was built before the failure, possibly an empty list.
        return leagues;
    }
}
