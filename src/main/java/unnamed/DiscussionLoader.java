/*
 * Fetches a discussion thread as JSON and turns it into a flat list of Comment objects plus an
 * optional topic, all kept in static fields that other code reads. The constructor copies the
 * static url into the request, createRequest runs fetch, and fetch parses the response from
 * getResponse. It replaces comments and commentIds and, when a topic object is present, also
 * replaces topic. Because the results live in statics, each run overwrites what the previous run
 * left, so url must be set before a loader is constructed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionLoader extends JsonRequestTask {
    /**
     * Replies are flattened into this list right after their parent: for a parent A with replies
     * A1 and A2 followed by B, the list is A, A1, A2, B.
     */
    public static List<Comment> comments = null;
    public static MatchDetail topic;
    public static String url;
    /**
     * Holds one id per entry in comments, in the same order, taken from getCommentId after the
     * other fields are set.
     */
    public static ArrayList<Integer> commentIds = null;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public DiscussionLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        // url is copied here, so later changes to it do not affect a task already built.
        requestUrl = url;
    }

    private List<Comment> fetch() {
        final JSONObject response = getResponse();
        try {
            // With a null response nothing is replaced and the previous static comments are
            // returned.
            if (response != null) {
                // Both lists are replaced before parsing, so a JSONException partway leaves them
                // holding only the entries read up to that point, and that partial list is
                // returned.
                comments = new ArrayList<Comment>();
                commentIds = new ArrayList<Integer>();
                JSONObject commentJson;
                // In org.json a missing or non-array list key throws JSONException, which also
                // skips the topic below.
                JSONArray commentsJson = response.getJSONArray("list");
                if (commentsJson != null && commentsJson.length() > 0) {

                    for (int i = 0; i < commentsJson.length(); i++) {
                        commentJson = commentsJson.getJSONObject(i);
                        final Comment comment = new Comment();
                        comment.setContents(commentJson.getString("Contents"));
                        comment.setCrDateTime(commentJson.getString("CrDateTime"));
                        comment.setCustomerAvatar(commentJson.getString("CustomerAvatar"));
                        comment.setCustomerId(commentJson.getInt("CustomerId"));
                        comment.setCustomerNickName(commentJson.getString("CustomerNickName"));
                        comment.setDisLikes(commentJson.getInt("DisLikes"));
                        comment.setLikes(commentJson.getInt("Likes"));
                        comment.setMatchDiscussionId(commentJson.getInt("MatchDiscussionId"));
                        comment.setMatchId(commentJson.getInt("MatchId"));
                        comment.setParentMatchDiscussionId(commentJson.getInt("ParentMatchDiscussionId"));
                        comment.setReplies(commentJson.getInt("Replies"));
                        commentIds.add(comment.getCommentId());
                        comments.add(comment);
                        // Each top-level comment must carry an l_Comments array; its absence
                        // throws and ends parsing after the parent has already been added.
                        JSONArray childCommentsJson = commentJson.getJSONArray("l_Comments");
                        if (childCommentsJson != null && childCommentsJson.length() > 0) {

                            for (int j = 0; j < childCommentsJson.length(); j++) {
                                // commentJson is reused for each child, so it no longer refers to
                                // the parent after this point.
                                commentJson = childCommentsJson.getJSONObject(j);
                                final Comment childComment = new Comment();
                                childComment.setContents(commentJson.getString("Contents"));
                                childComment.setCrDateTime(commentJson.getString("CrDateTime"));
                                childComment.setCustomerAvatar(commentJson.getString("CustomerAvatar"));
                                childComment.setCustomerId(commentJson.getInt("CustomerId"));
                                childComment.setCustomerNickName(commentJson.getString("CustomerNickName"));
                                childComment.setDisLikes(commentJson.getInt("DisLikes"));
                                childComment.setLikes(commentJson.getInt("Likes"));
                                childComment.setMatchDiscussionId(commentJson.getInt("MatchDiscussionId"));
                                childComment.setMatchId(commentJson.getInt("MatchId"));
                                childComment.setParentMatchDiscussionId(commentJson.getInt("ParentMatchDiscussionId"));
                                childComment.setReplies(commentJson.getInt("Replies"));
                                commentIds.add(childComment.getCommentId());
                                comments.add(childComment);
                            }
                        }
                    }

                }
                // topic is only replaced when the key exists; otherwise the topic from an earlier
                // run stays in place.
                if (response.has("topic")) {
                    JSONObject topicJson = response.getJSONObject("topic");
                    if (topicJson != null) {
                        DiscussionLoader.topic = new MatchDetail();
                        fillTopic(topic, topicJson);
                    }
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Returns the static list itself, so the caller and the static field share one list.
        return comments;
    }

    /**
     * Each topic key is stored through the setter on its line. Readers of a topic (this class's
     * topic, LoadTopicsTask's rows) must follow this mapping, not the setter names.
     */
    static void fillTopic(final MatchDetail topic, final JSONObject topicJson) throws JSONException {
        topic.setHomeId(topicJson.getInt("CommentsNo"));
        topic.setHomeName(topicJson.getString("CrDateTime"));
        topic.setAwayId(topicJson.getInt("IsHot"));
        topic.setHomeGoals(topicJson.getInt("IsNew"));
        topic.setAwayGoals(topicJson.getInt("RelateClubId"));
        topic.setStatus(topicJson.getInt("RelateMatchId"));
        topic.setVenue(topicJson.getString("TopicDesc"));
        topic.setReferee(topicJson.getString("TopicIcon"));
        topic.setMinute(topicJson.getInt("TopicId"));
        topic.setStadium(topicJson.getString("TopicName"));
    }
}
