/*
 * Fetches a list of leagues, each with its matches, and builds League objects holding LeagueMatch
 * entries. fetch fills two lists side by side: a local one that is returned and the static
 * leagues. Both lists reference the same League objects. The static list is replaced each time the
 * list array is read successfully.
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
 * Loads leagues with their matches from url, returns them, and also keeps them in the
 * static leagues field.
 */
public class LeagueMatchesLoader extends JsonRequestTask {
    public static String url;
    public static List<League> leagues = null;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    /**
     * The URL is read from url here, so it must be set before the task is built.
     * Changing it later does not affect this task.
     */
    public LeagueMatchesLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<League> fetch() {
        final JSONObject response = getResponse();
        // Stays null if reading the list key throws, so the caller receives null in that case.
        List<League> leagues = null;
        try {
            final JSONArray leaguesJson = response.getJSONArray("list");
            if (leaguesJson != null) {
                leagues = new ArrayList<League>();
                // Replaced here, before any league is parsed; a JSONException later leaves this
                // list and the returned list holding the leagues completed so far, without the
                // league that failed.
                LeagueMatchesLoader.leagues = new ArrayList<League>();
                for (int i = 0; i < leaguesJson.length(); i++) {
                    final JSONObject leagueJson = leaguesJson.getJSONObject(i);
                    final League league = new League();

                    league.setLeagueId(leagueJson.getInt("LeagueId"));
                    league.setLeagueName(leagueJson.getString("LeagueName"));
                    league.setLeagueIcon(leagueJson.getString("LeagueIcon"));

                    // Every league needs an l_Matches array; a missing key throws and stops all
                    // remaining leagues.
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

                        // Matches are appended in the order of the array, and the league is added
                        // to the lists only after all of its matches are in.
                        league.matches.add(match);
                    }

                    // The same League instance goes into both lists, so changes made through one
                    // are seen through the other.
                    leagues.add(league);
                    LeagueMatchesLoader.leagues.add(league);
                }
            } else {
                leagues = null;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return leagues;
    }
}
