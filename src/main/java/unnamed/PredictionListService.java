/*
 * Fetches a customer's match predictions through JsonRequestTask and turns each entry of the
 * response's list array into a TeamItem. The constructor copies the static url, so it must be set
 * before construction. createRequest returns the static predictions field that the parse fills.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class PredictionListService extends JsonRequestTask {

    public static String url;
    public static List<TeamItem> predictions = null;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public PredictionListService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.requestUrl = url;
    }

    private List<TeamItem> fetch() {
        JSONObject json = getResponse();

        try {
            JSONArray list = json.getJSONArray("list");

            if (list != null) {
                // predictions is replaced only when list is found. A failed lookup returns the
                // previous list or null, and a bad entry stops the loop with the earlier items
                // kept.
                predictions = new ArrayList<TeamItem>();

                for (int i = 0; i < list.length(); ++i) {
                    JSONObject item = list.getJSONObject(i);

                    TeamItem prediction = new TeamItem();
                    prediction.setPredictionId(item.getInt(
                            "CustomerMatchPredictionId"));
                    prediction.setCustomerId(item.getInt("CustomerId"));
                    prediction.setMatchId(item.getInt("MatchId"));
                    prediction.setRateTypeId(item.getInt("RateTypeId"));
                    prediction.setHomeWin(item.getInt("HomeWin"));
                    prediction.setAwayWin(item.getInt("AwayWin"));
                    prediction.setDraw(item.getInt("Draw"));
                    prediction.setHomeGoal(item.getInt("HomeGoal"));
                    prediction.setAwayGoal(item.getInt("AwayGoal"));
                    prediction.setOver(item.getInt("Over"));
                    prediction.setUnder(item.getInt("Under"));
                    prediction.setPoints(item.getInt("Points"));
                    // Unlike the other keys, totalPoints begins with a lower-case letter, and
                    // org.json lookups are case-sensitive.
                    prediction.setTotalPoints(item.getInt("totalPoints"));
                    prediction.setCrDateTime(item.getString("CrDateTime"));
                    prediction.setMatchDesc(item.getString("MatchDesc"));

                    predictions.add(prediction);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return predictions;
    }

}
