/*
 * Reads isLike and message from a JSON string into a Tag. Any error is printed, and a Tag holding
 * whatever fields were set is still returned, never null.
 */
package unnamed;

import org.json.JSONObject;

public final class LikeResponseParser {

    public static Tag parseLikeResponse(final String json) {
        Tag tag = new Tag();

        try {
            JSONObject jsonObj = new JSONObject(json);
            tag.setNumber(jsonObj.getInt("isLike"));
            tag.setText(jsonObj.getString("message"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tag;
    }

}
