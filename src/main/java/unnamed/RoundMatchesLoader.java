/*
 * Fetches league rounds with their matches and builds LeagueRound objects that each hold MatchInfo
 * entries. fetch reads the list array, rebuilds the static roundMatches and returns it. MatchInfo
 * is the same type MatchDetailLoader fills, but here only the summary fields are set, and no
 * events or betting data are set.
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
 * Loads league rounds, each with its matches, from the static url into the static roundMatches.
 */
public class RoundMatchesLoader extends JsonRequestTask {
    /**
     * Keeps the previous run's rounds if the list key cannot be read.
     */
    public static List<LeagueRound> roundMatches = null;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    /**
     * url is read when the task is built, so it must be set first.
     */
    public RoundMatchesLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<LeagueRound> fetch() {
        final JSONObject response = getResponse();
        try {
            final JSONArray leagueRoundsJson = response.getJSONArray("list");
            if (leagueRoundsJson != null) {
                // A JSONException partway leaves the rounds completed so far. The round being
                // parsed is dropped, because it is added only after all its matches.
                roundMatches = new ArrayList<LeagueRound>();
                for (int i = 0; i < leagueRoundsJson.length(); i++) {
                    final JSONObject leagueRoundJson = leagueRoundsJson.getJSONObject(i);
                    final LeagueRound leagueRound = new LeagueRound();
                    leagueRound.setLeagueIcon(leagueRoundJson.getString("LeagueIcon"));
                    leagueRound.setLeagueName(leagueRoundJson.getString("LeagueName"));
                    leagueRound.setRoundName(leagueRoundJson.getString("RoundName"));
                    leagueRound.setLeagueId(leagueRoundJson.getInt("LeagueId"));

                    // Every round must carry l_Matches; a missing key stops the parse.
                    final JSONArray matchesJson = leagueRoundJson.getJSONArray("l_Matches");
                    for (int j = 0; j < matchesJson.length(); j++) {
                        final JSONObject matchJson = matchesJson.getJSONObject(j);
                        final MatchInfo match = new MatchInfo();
                        // All eleven keys are required; any missing one throws and ends the parse.
                        match.setMatchId(matchJson.getInt("MatchId"));
                        match.setArbitration(matchJson.getString("Arbitration"));
                        match.setAwayGoals(matchJson.getInt("AwayGoals"));
                        match.setAwayLogo(matchJson.getString("AwayLogo"));
                        match.setAwayName(matchJson.getString("AwayName"));
                        match.setHomeGoals(matchJson.getInt("HomeGoals"));
                        match.setHomeLogo(matchJson.getString("HomeLogo"));
                        match.setHomeName(matchJson.getString("HomeName"));
                        match.setPlayingTime(matchJson.getString("PlayingTime"));
                        match.setStadium(matchJson.getString("Stadium"));
                        match.setStartTime(matchJson.getString("StartTime"));
                        leagueRound.matches.add(match);
                    }

                    roundMatches.add(leagueRound);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Returns the static list itself rather than a separate list.
        return roundMatches;
    }
}
