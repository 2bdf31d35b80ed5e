/*
 * Fetches one match's details and builds a MatchInfo with the teams, score, logos, the events for
 * each side and three betting summaries. The response object itself is the match, unlike the
 * loaders that read a list key. fetch writes its result to the static matchDetail and also
 * publishes the event lists in the static awayEvents and homeEvents. Every key is required: any
 * missing key throws, and the catch then sets matchDetail to null, so callers see a failed load as
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailLoader extends JsonRequestTask {
    /**
     * Null after a parse failure; left untouched when the response is null, so the earlier match
     * is returned in that case.
     */
    public static MatchInfo matchDetail = null;
    /**
     * Only replaced when the response has a non-empty away_MatchDetails array, so after a match
     * with no away events this still holds the previous match's list while the new matchDetail has
     * none set.
     */
    public static List<MatchEvent> awayEvents = null;
    public static List<MatchEvent> homeEvents = null;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public MatchDetailLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private MatchInfo fetch() {
        final JSONObject matchJson = getResponse();
        if (matchJson != null) {
            try {
                // Created before parsing so that the catch can discard a partly filled object.
                matchDetail = new MatchInfo();
                matchDetail.setStartTime(matchJson.getString("StartTime"));
                matchDetail.setHomeName(matchJson.getString("HomeName"));
                matchDetail.setHomeGoals(matchJson.getInt("HomeGoals"));
                matchDetail.setAwayGoals(matchJson.getInt("AwayGoals"));
                matchDetail.setAwayName(matchJson.getString("AwayName"));
                matchDetail.setHomeLogo(matchJson.getString("HomeLogo"));
                matchDetail.setStadium(matchJson.getString("Stadium"));
                matchDetail.setArbitration(matchJson.getString("Arbitration"));
                matchDetail.setAwayLogo(matchJson.getString("AwayLogo"));
                matchDetail.setPlayingTime(matchJson.getString("PlayingTime"));
                matchDetail.setCustomerVoted(matchJson.getInt("CustomerVoted"));
                matchDetail.setLeagueName(matchJson.getString("LeagueName"));

                final JSONArray awayDetailsJson = matchJson.getJSONArray("away_MatchDetails");
                // An empty array leaves the away events unset on matchDetail.
                if (awayDetailsJson != null && awayDetailsJson.length() > 0) {
                    awayEvents = new ArrayList<MatchEvent>();
                    for (int i = 0; i < awayDetailsJson.length(); i++) {
                        final JSONObject eventJson = awayDetailsJson.getJSONObject(i);

                        final MatchEvent awayEvent = new MatchEvent();
                        // Each away event fills only the away-side fields of MatchEvent; the
                        // home-side setters are not called for it.
                        awayEvent.setAwayPlayerName(eventJson.getString("PlayerName"));
                        awayEvent.setAwayEventName(eventJson.getString("EventName"));
                        awayEvent.setAwayEventIcon(eventJson.getString("EventIcon"));
                        awayEvent.setAwayTimePlaying(eventJson.getString("TimePlaying"));
                        awayEvents.add(awayEvent);
                    }
                    matchDetail.setAwayEvents(awayEvents);
                }
                final JSONArray homeDetailsJson = matchJson.getJSONArray("home_MatchDetails");
                if (homeDetailsJson != null && homeDetailsJson.length() > 0) {
                    homeEvents = new ArrayList<MatchEvent>();
                    for (int i = 0; i < homeDetailsJson.length(); i++) {
                        final JSONObject eventJson = homeDetailsJson.getJSONObject(i);

                        final MatchEvent homeEvent = new MatchEvent();
                        // Home events fill only the home-side fields, mirroring the away loop
                        // above.
                        homeEvent.setHomePlayerName(eventJson.getString("PlayerName"));
                        homeEvent.setHomeEventName(eventJson.getString("EventName"));
                        homeEvent.setHomeEventIcon(eventJson.getString("EventIcon"));
                        homeEvent.setHomeTimePlaying(eventJson.getString("TimePlaying"));
                        homeEvents.add(homeEvent);
                    }
                    matchDetail.setHomeEvents(homeEvents);
                }

                // getJSONObject throws when asiaHandicap is absent or not an object, which makes
                // the whole match load fail rather than skipping the handicap.
                final JSONObject asiaHandicapJson = matchJson.getJSONObject("asiaHandicap");
                if (asiaHandicapJson != null) {
                    final AsiaHandicap asiaHandicap = new AsiaHandicap();
                    asiaHandicap.setAway(asiaHandicapJson.getString("Away"));
                    asiaHandicap.setHandicap(asiaHandicapJson.getString("Handicap"));
                    asiaHandicap.setHome(asiaHandicapJson.getString("Home"));
                    matchDetail.setAsiaHandicap(asiaHandicap);
                }

                final JSONObject asiaHandicapStatisticJson = matchJson.getJSONObject("asiaHandicapStatistic");
                if (asiaHandicapStatisticJson != null) {
                    final AsiaHandicapStatistic asiaHandicapStatistic = new AsiaHandicapStatistic();
                    asiaHandicapStatistic.setAwayWin(asiaHandicapStatisticJson.getInt("AwayWin"));
                    asiaHandicapStatistic.setDraw(asiaHandicapStatisticJson.getInt("Draw"));
                    asiaHandicapStatistic.setHomeWin(asiaHandicapStatisticJson.getInt("HomeWin"));
                    asiaHandicapStatistic.setMatchId(asiaHandicapStatisticJson.getInt("MatchId"));
                    // All five statistic values are read as ints, so a non-numeric value throws
                    // and fails the whole load.
                    asiaHandicapStatistic.setWidthPercent(asiaHandicapStatisticJson.getInt("WidthPercent"));
                    matchDetail.setAsiaHandicapStatistic(asiaHandicapStatistic);
                }
                final JSONObject totalGoalsHandicapJson = matchJson.getJSONObject("totalGoalsHandicap");
                if (totalGoalsHandicapJson != null) {
                    // The total goals handicap is carried in a PlayerProfile: Handicap goes
                    // through setName, Over through setAvatarUrl and Under through setEmail, so
                    // readers must use the matching getters to get these values back.
                    final PlayerProfile totalGoalsHandicap = new PlayerProfile();
                    totalGoalsHandicap.setName(totalGoalsHandicapJson.getString("Handicap"));
                    totalGoalsHandicap.setAvatarUrl(totalGoalsHandicapJson.getString("Over"));
                    totalGoalsHandicap.setEmail(totalGoalsHandicapJson.getString("Under"));
                    matchDetail.setTotalGoalsHandicap(totalGoalsHandicap);
                }

            } catch (final JSONException e) {
                e.printStackTrace();
                // A failed parse yields null even though awayEvents or homeEvents may already have
                // been replaced by this run.
                matchDetail = null;
            }
        }
        return matchDetail;
    }
}
