/*
 * Fetches live-score notifications for the given match and event id lists and gathers them in a
 * LiveEventList. The response echoes matchIdList and eventIdList, which are stored on the result
 * before the LivescoreNotifycations array is turned into LiveEvent entries.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LivescoreNotificationParser {

    public static LiveEventList parseNotifications(final String matchIdList,
            final String eventIdList) {
        // The result exists before any network or parse step, and every Exception is caught. The
        // caller therefore gets a non-null list holding whatever was read before a failure.
        LiveEventList list = new LiveEventList();

        try {
            JSONObject jsonObject = AppUtils
                    .fetchJson(UrlBuilder.getLivescoreNotificationsUrl(
                            matchIdList, eventIdList), false);

            list.setMatchIdList(jsonObject.getString("matchIdList"));
            list.setEventIdList(jsonObject.getString("eventIdList"));

            JSONArray jsonArray = jsonObject
                    .getJSONArray("LivescoreNotifycations");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject eventJson = jsonArray.getJSONObject(i);

                    LiveEvent event = new LiveEvent();
                    event.setLeagueName(eventJson.getString("LeagueName"));
                    event.setMatchId(eventJson.getInt("MatchId"));
                    event.setTitle(eventJson.getString("Title"));
                    event.setMessage(eventJson.getString("Message"));

                    list.addEvent(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
