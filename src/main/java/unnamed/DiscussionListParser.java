/*
 * Parses a JSON string holding an ArticleDiscussionsList array into a list of DiscussionItem, one
 * per entry, in array order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscussionListParser {

    public static List<DiscussionItem> parseDiscussions(final String json) {
        // The list stays null unless the string parses and the array is found, so callers must
        // handle a null result; an empty array gives an empty list.
        List<DiscussionItem> list = null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONArray jsonArray = jsonObject
                    .getJSONArray("ArticleDiscussionsList");

            if (jsonArray != null) {
                list = new ArrayList<DiscussionItem>();

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject discussionObj = jsonArray.getJSONObject(i);

                    DiscussionItem discussion = new DiscussionItem();
                    // Keys must match exactly as written, including ArticleDiscussionid and
                    // DisLike, because org.json key lookup is case-sensitive.
                    discussion.setId(discussionObj.getInt("ArticleDiscussionid"));
                    discussion.setContent(discussionObj.getString("Content"));
                    discussion.setDislike(discussionObj.getInt("DisLike"));
                    discussion.setLike(discussionObj.getInt("Like"));
                    discussion.setDate(discussionObj.getString("PDate"));
                    discussion.setSender(discussionObj.getString("Sender"));

                    list.add(discussion);
                }
            }
        } catch (JSONException e) {
            // null if parsing failed before the list was created, otherwise the items read so far
            return list;
        }

        return list;
    }

}
