/*
 * Fetches rate groups, one per league round, each carrying MatchRate entries with match facts and
 * betting rates. fetch reads the list array from the response, rebuilds the static matchRateGroups
 * and returns that same list. The constructor copies url into the request, so url must already be
 * set.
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
 * Loads match rates grouped by league round from the static url into the static matchRateGroups.
 */
public class MatchRatesLoader extends JsonRequestTask {
    /**
     * Replaced at the start of each parse of the list array; it keeps the previous run's groups
     * when that key cannot be read.
     */
    public static List<MatchRateGroup> matchRateGroups = null;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public MatchRatesLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<MatchRateGroup> fetch() {
        final JSONObject response = getResponse();
        try {
            final JSONArray rateGroupsJson = response.getJSONArray("list");
            if (rateGroupsJson != null) {
                // A JSONException after this point leaves the list with the groups completed so
                // far, and that partial list is returned.
                matchRateGroups = new ArrayList<MatchRateGroup>();
                for (int i = 0; i < rateGroupsJson.length(); i++) {
                    final JSONObject rateLeagueJson = rateGroupsJson.getJSONObject(i);
                    final MatchRateGroup rateLeagueGroup = new MatchRateGroup();
                    rateLeagueGroup.setLeagueIcon(rateLeagueJson.getString("LeagueIcon"));
                    rateLeagueGroup.setLeagueName(rateLeagueJson.getString("LeagueName"));
                    rateLeagueGroup.setRoundName(rateLeagueJson.getString("RoundName"));
                    rateLeagueGroup.setLeagueId(rateLeagueJson.getInt("LeagueId"));
                    // Each group must carry l_MatchRates; a missing key ends the whole parse and
                    // that group is not added.
                    final JSONArray matchRatesJson = rateLeagueJson.getJSONArray("l_MatchRates");
                    for (int j = 0; j < matchRatesJson.length(); j++) {
                        final JSONObject rateJson = matchRatesJson.getJSONObject(j);
                        final MatchRate matchRate = new MatchRate();

                        matchRate.setMatchId(rateJson.getInt("MatchId"));
                        matchRate.setArbitration(rateJson.getString("Arbitration"));
                        matchRate.setAwayGoals(rateJson.getInt("AwayGoals"));
                        matchRate.setAwayLogo(rateJson.getString("AwayLogo"));
                        matchRate.setAwayName(rateJson.getString("AwayName"));
                        matchRate.setHomeGoals(rateJson.getInt("HomeGoals"));
                        matchRate.setHomeLogo(rateJson.getString("HomeLogo"));
                        matchRate.setHomeName(rateJson.getString("HomeName"));
                        matchRate.setPlayingTime(rateJson.getString("PlayingTime"));
                        matchRate.setStadium(rateJson.getString("Stadium"));
                        matchRate.setStartTime(rateJson.getString("StartTime"));
                        // The six rate values are read as strings, so their text is kept as sent.
                        // The TongBanThang_ keys go to the total goals setters and the TyLeChauA_
                        // keys go to the asia setters, each on its own line.
                        matchRate.setTotalGoalsOver(rateJson.getString("TongBanThang_Tai"));
                        matchRate.setTotalGoalsRate(rateJson.getString("TongBanThang_TyLe"));
                        matchRate.setTotalGoalsUnder(rateJson.getString("TongBanThang_Xiu"));
                        matchRate.setAsiaHome(rateJson.getString("TyLeChauA_Chu"));
                        matchRate.setAsiaAway(rateJson.getString("TyLeChauA_Khach"));
                        matchRate.setAsiaRate(rateJson.getString("TyLeChauA_TyLe"));

                        // Appends to the group's own matches list, so the group is complete before
                        // it is added below.
                        rateLeagueGroup.matches.add(matchRate);
                    }

                    matchRateGroups.add(rateLeagueGroup);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Returns the static list itself, so changes made by the caller also change the shared
        // list.
        return matchRateGroups;
    }
}
