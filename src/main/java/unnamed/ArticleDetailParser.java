/*
 * Turns one article-detail JSON string into a UserProfile, passing each article field to a profile
 * setter; a parse error prints its trace and the method returns what it has built.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleDetailParser {

    public static UserProfile parseArticleDetail(final String json) {
        UserProfile profile = null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            // The profile is created only after the string parses, so invalid JSON returns null,
            // while a missing or mistyped field returns a partly filled profile.
            profile = new UserProfile();
            profile.setAge(jsonObject.getInt("ArticleId"));
            profile.setPhone(jsonObject.getString("Content"));
            profile.setEmail(jsonObject.getString("PDate"));
            profile.setFullName(jsonObject.getString("Like"));
            profile.setAddress(jsonObject.getString("Dislike"));
            profile.setAvatarUrl(jsonObject.getString("CommentNo"));
            profile.setId(jsonObject.getString("Title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profile;
    }

}
