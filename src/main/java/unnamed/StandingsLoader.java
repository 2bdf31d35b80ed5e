/*
 * Fetches a league table and builds one RankingRow per team with its position, match counts, goal
 * difference and points, stored in the static standingsRows and returned. The constructor copies
 * url into the request and fetch parses the response.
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
 * Loads league table rows from the static url into the static standingsRows.
 */
public class StandingsLoader extends JsonRequestTask {
    public static List<RankingRow> standingsRows = null;
    public static String url;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public StandingsLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<RankingRow> fetch() {
        final JSONObject response = getResponse();
        try {
            // Rows come from the TablesList key rather than list.
            final JSONArray rowsJson = response.getJSONArray("TablesList");
            if (rowsJson != null) {
                // A parse failure after this keeps the rows read so far. A failure reading
                // TablesList keeps the previous run's rows.
                standingsRows = new ArrayList<RankingRow>();
                for (int i = 0; i < rowsJson.length(); i++) {
                    final JSONObject rowJson = rowsJson.getJSONObject(i);
                    final RankingRow row = new RankingRow();
                    row.setRankingTableId(rowJson.getInt("RankingTableId"));
                    // Rows keep the order of the array; Order is stored but not used to sort.
                    row.setOrder(rowJson.getInt("Order"));
                    row.setTeamName(rowJson.getString("TeamName"));
                    // Keys must match the response exactly, including MacthesCount here and
                    // Diffirence below.
                    row.setMatchesCount(rowJson.getInt("MacthesCount"));
                    row.setWinMatches(rowJson.getInt("WinMatches"));
                    row.setDrawMatches(rowJson.getInt("DrawMatches"));
                    row.setLossMatches(rowJson.getInt("LossMatches"));
                    row.setDifference(rowJson.getInt("Diffirence"));
                    row.setTotalMark(rowJson.getInt("TotalMark"));
                    standingsRows.add(row);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return standingsRows;
    }
}
