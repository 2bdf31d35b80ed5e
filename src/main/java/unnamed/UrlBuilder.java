/*
 * Builds the signed request URLs and JSON request bodies for a web service. Each signing builder
 * first calls updateSignature with its parameters joined without separators. That hashes them with
 * a per-device secret into a shared static field, which is then appended right after
 * AppConstants.requestHeader at the end of a comma-separated path. The JSON builders sign the same
 * way and embed the signature as appKey. Because the signature lives in one shared field, the
 * value read always belongs to whichever builder call ran most recently.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONStringer;

public final class UrlBuilder {
    /**
     * Fixed when the class is initialised, using AppConstants.deviceId. If the device id is
     * assigned later, the secret keeps the value it had when this class was first loaded.
     */
    private static String signingSecret = AppConstants.deviceId + "YOUR_APP_SECRET";
    /**
     * Written by every signing builder and read straight after. getSignature returns null until
     * the first signing call.
     */
    private static String signature;

    public static String getSignature() {
        return signature;
    }

    // The request signature is the hash of the request parameters followed by the shared secret.
    public static void updateSignature(String suffix) {
        // The result is stored rather than returned, so callers must read signature after this
        // call and before any other builder runs. Nothing here is synchronized, so builders called
        // from different threads at once can overwrite each other's value.
        signature = AppUtils.md5(suffix + signingSecret);
    }

    public static String getCatsListUrl() {
        // With no parameters the hash covers only the secret, so this URL gets the same signature
        // on every call from one device.
        updateSignature("");
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/GetCatsList/" + AppConstants.requestHeader + signature;
    }

    public static String getArticleListUrl(String catId, String rowNum, String pageNum) {
        // Only the category id is signed; rowNum and pageNum appear in the path but not in the
        // hash.
        updateSignature(catId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/GetArticleListByCatId/" + catId + "," + rowNum + "," + pageNum + "," + AppConstants.requestHeader + signature;
    }

    public static String getArticleUrl(String articleId) {
        updateSignature(articleId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getArticle/" + articleId + "," + AppConstants.requestHeader + signature;
    }

    /**
     * Returns a bare endpoint with no parameters, as getUpdateDeviceTokenUrl does, and leaves the
     * shared signature unchanged.
     */
    public static String getAddCommentUrl() {
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/addCommentForArticle";
    }

    public static String getCommentsUrl(String articleId, int currentPage) {
        // Only the article id is signed. The page index and the fixed page size of 10 appear in
        // the path but not in the signature.
        updateSignature(articleId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getCommentsByArticle/" + articleId + "," + currentPage + ",10," + AppConstants.requestHeader + signature;
    }

    public static String getArticleLikeUrl(String articleId, String like) {
        updateSignature(articleId);
        // The like value appears in the path but is not signed.
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/articleAddLikeOrDislike/" + articleId + "," + like + "," + AppConstants.requestHeader + signature;
    }

    public static String getLeaguesUrl() {
        updateSignature("");
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getAllLeagues/" + AppConstants.requestHeader + signature;
    }

    public static String getSeasonsUrl(String leagueId) {
        updateSignature(leagueId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSeasonsByLeague/" + leagueId + "," + AppConstants.requestHeader + signature;
    }

    public static String getRoundsUrl(String leagueId, String seasonId) {
        // The ids are joined with no separator for the hash but with commas in the path. For
        // example, leagueId "12" and seasonId "2015" sign "122015".
        updateSignature(leagueId + seasonId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getRoundsList/" + leagueId + "," + seasonId + "," + AppConstants.requestHeader + signature;
    }

    public static String getTodayMatchesUrl(String leagueId) {
        updateSignature(leagueId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTodayMatchesByLeague/" + leagueId + "," + AppConstants.requestHeader + signature;
    }

    public static String getFootballSchedulesUrl(String leagueId, String seasonId, String round) {
        updateSignature(leagueId + seasonId + round);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getFootballSchedules/" + leagueId + "," + seasonId + "," + round + "," + AppConstants.requestHeader + signature;
    }

    public static String getFootballResultUrl(String leagueId, String seasonId, String round) {
        updateSignature(leagueId + seasonId + round);
        // For equal arguments the signed text is the same as in getFootballSchedulesUrl; only the
        // endpoint differs.
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getFootballResultOrFeature/" + leagueId + "," + seasonId + "," + round + "," + AppConstants.requestHeader + signature;
    }

    public static String getLivescoreMatchesUrl(String leagueId) {
        updateSignature(leagueId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getLivescoreMatches/" + leagueId + "," + AppConstants.requestHeader + signature;
    }

    public static String getRankingTablesUrl(String leagueId, String seasonId) {
        updateSignature(leagueId + seasonId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getRankingTables/" + leagueId + "," + seasonId + "," + AppConstants.requestHeader + signature;
    }

    public static String getMatchInfoUrl(int customerId, int matchId) {
        // Only the match id is signed, and the customer id goes into the path unsigned. The
        // leading empty string turns the int into text.
        updateSignature("" + matchId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getMatchInfo/" + customerId + "," + matchId + "," + AppConstants.requestHeader + signature;
    }

    public static String getLivescoreNotificationsUrl(String matchIdList, String eventIdList) {
        updateSignature(matchIdList + eventIdList);
        // Both lists are joined as given, so any commas inside them become part of both the signed
        // text and the path.
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getLivescoreNotifycations/" + matchIdList + "," + eventIdList + "," + AppConstants.requestHeader + signature;
    }

    public static String getRateUrl(String leagueId, String type, String period) {
        updateSignature(leagueId + type + period);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getRate/" + leagueId + "," + type + "," + period + "," + AppConstants.requestHeader + signature;
    }

    public static String getPlayingMatchesUrl(String leagueId) {
        updateSignature(leagueId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getPlayingMatches/" + leagueId + "," + AppConstants.requestHeader + signature;
    }

    public static String getMatchClipsUrl(int matchId) {
        updateSignature("" + matchId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getMatchClips/" + matchId + "," + AppConstants.requestHeader + signature;
    }

    public static String getMatchDiscussionsUrl(int matchId, int pageIndex, int pageSize, int sortType) {
        // The leading empty string makes every + a string join rather than integer addition. For
        // example, matchId 5, pageIndex 1, pageSize 20 and sortType 0 sign "51200", not the sum
        // 26.
        updateSignature("" + matchId + pageIndex + pageSize + sortType);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getMatchDiscussions/" + matchId + "," + pageIndex + "," + pageSize + "," + sortType + "," + AppConstants.requestHeader + signature;
    }

    public static String getInitAccountUrl() {
        updateSignature("");
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/initAccount/" + AppConstants.requestHeader + signature;
    }

    public static String getAccountUrl(String customerId) {
        updateSignature(customerId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getAccount/" + customerId + "," + AppConstants.requestHeader + signature;
    }

    public static String getCustomerMatchPredictionsUrl(String customerId, String pageIndex) {
        updateSignature(customerId + pageIndex);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getCustomerMatchPredictions/" + customerId + "," + pageIndex + "," + AppConstants.requestHeader + signature;
    }

    public static String getInboxMessagesUrl(String customerId, String pageIndex) {
        updateSignature(customerId + pageIndex);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getInboxMessages/" + customerId + "," + pageIndex + "," + AppConstants.requestHeader + signature;
    }

    public static String getDeleteInboxMessageUrl(String customerId, String messageId) {
        updateSignature(customerId + messageId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/deleteCustomerInboxMessage/" + customerId + "," + messageId + "," + AppConstants.requestHeader + signature;
    }

    public static String getSystemInboxMessagesUrl(String customerId) {
        updateSignature(customerId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSystemInboxMessages/" + customerId + "," + AppConstants.requestHeader + signature;
    }

    public static String getSystemInboxMessageDetailUrl(String customerId, String messageId) {
        updateSignature(customerId + messageId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSystemInboxMessageDetail/" + customerId + "," + messageId + "," + AppConstants.requestHeader + signature;
    }

    public static String getLikeOrDislikeUrl(int matchDiscussionId) {
        // Adding the string "1" to the int joins them as text, so id 7 signs "71". This matches
        // the fixed 1 written after the id in the path.
        updateSignature(matchDiscussionId + "1");
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/addLikeOrDisLike/" + matchDiscussionId + ",1," + AppConstants.requestHeader + signature;
    }

    public static String getTopicCommentLikeUrl(int topicCommentId) {
        updateSignature(topicCommentId + "1");
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/addLikeOrDisLikeForTopicComment/" + topicCommentId + ",1," + AppConstants.requestHeader + signature;
    }

    public static String getMatchesNotifyRegisterUrl(int customerId, String matchIdList) {
        // An int plus a String is a string join, so customerId 3 and list "8,9" sign "38,9".
        updateSignature(customerId + matchIdList);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/updateMatchesNotifyRegister/" + customerId + "," + matchIdList + "," + AppConstants.requestHeader + signature;
    }

    public static String getUpdateDeviceTokenUrl() {
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/updateDeviceToken";
    }

    public static String getSmsOffAdvsUrl(int customerId) {
        updateSignature("" + customerId);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSMSOffAdvs/" + customerId + "," + AppConstants.requestHeader + signature;
    }

    public static String getRegisterReceiveNotificationUrl(int customerId, int type) {
        updateSignature("" + customerId + type);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/registReviceNotifycation/" + customerId + "," + type + "," + AppConstants.requestHeader + signature;
    }

    public static String getTopicsUrl(int pageIndex) {
        updateSignature("" + pageIndex);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTopics/" + pageIndex + "," + AppConstants.requestHeader + signature;
    }

    public static String getTopicDiscussionsUrl(int topicId, int pageIndex) {
        // The hash follows the path order, including the fixed 0 and 1 around the page index. For
        // example, topicId 4 with pageIndex 2 signs "4021".
        updateSignature(topicId + "0" + pageIndex + "1");
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTopicDiscussions/" + topicId + ",0," + pageIndex + ",1," + AppConstants.requestHeader + signature;
    }

    public static String getTopicDiscussionsWithInfoUrl(int customerId, int topicId, int parentId, int pageIndex) {
        // All four ints are signed in path order. For example, customerId 1, topicId 2, parentId 0
        // and pageIndex 3 sign "1203".
        updateSignature("" + customerId + topicId + parentId + pageIndex);
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTopicDiscussionsWithTopicInfos/" + customerId + "," + topicId + "," + parentId + "," + pageIndex + "," + AppConstants.requestHeader + signature;
    }

    /**
     * Signs the customer id followed by the match id. It then wraps the prediction under a single
     * "customerMatchPredictionInsert" key, turns every number into a string and sets appKey to the
     * fresh signature. A JSONException is printed and null is returned, so callers must handle a
     * null body.
     */
    public static String buildPredictionJson(TeamItem prediction) {
        String json = null;
        try {
            // Must run before the JSONStringer chain, because appKey reads the static signature as
            // the chain is built.
            updateSignature("" + prediction.getCustomerId() + prediction.getMatchId());
            json = (new JSONStringer()).object()
                    .key("customerMatchPredictionInsert").object()
                    .key("matchId").value("" + prediction.getMatchId())
                    .key("customerId").value("" + prediction.getCustomerId())
                    .key("rateTypeId").value("" + prediction.getRateTypeId())
                    .key("homeWin").value("" + prediction.getHomeWin())
                    .key("awayWin").value("" + prediction.getAwayWin())
                    .key("draw").value("" + prediction.getDraw())
                    .key("homeGoal").value("" + prediction.getHomeGoal())
                    .key("awayGoal").value("" + prediction.getAwayGoal())
                    .key("over").value("" + prediction.getOver())
                    .key("under").value("" + prediction.getUnder())
                    .key("identify").value(AppConstants.deviceId)
                    .key("appId").value("YOUR_APP_ID")
                    .key("platform").value("Android")
                    .key("userId").value("YOUR_USER_ID")
                    .key("password").value("YOUR_PASSWORD")
                    .key("writeLog").value("0")
                    .key("appKey").value(signature)
                    .endObject()
                    .endObject()
                    .toString();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the body for a match discussion post, wrapped under "matchDiscussionInsert". Nickname
     * and contents are passed as given, while the ids are turned into strings. Returns null if the
     * JSON cannot be built.
     */
    public static String buildMatchDiscussionJson(Comment comment) {
        String json = null;
        try {
            // Signs in the same customer-then-match order as the prediction body. So one customer
            // commenting on one match always gets the same signature, whatever the contents.
            updateSignature("" + comment.getCustomerId() + comment.getMatchId());
            json = (new JSONStringer()).object()
                    .key("matchDiscussionInsert").object()
                    .key("matchId").value("" + comment.getMatchId())
                    .key("parentMatchDiscussionId").value("" + comment.getParentMatchDiscussionId())
                    .key("customerId").value("" + comment.getCustomerId())
                    .key("customerNickName").value(comment.getCustomerNickName())
                    .key("contents").value(comment.getContents())
                    .key("identify").value(AppConstants.deviceId)
                    .key("appId").value("YOUR_APP_ID")
                    .key("platform").value("Android")
                    .key("userId").value("YOUR_USER_ID")
                    .key("password").value("YOUR_PASSWORD")
                    .key("writeLog").value("0")
                    .key("appKey").value(signature)
                    .endObject()
                    .endObject()
                    .toString();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return json;
    }

    /**
     * Signs the customer id joined with the device token. Unlike the other bodies, CustomerId goes
     * to the stringer without the empty-string prefix, so it keeps its own type instead of being
     * turned into text.
     */
    public static String buildDeviceTokenJson(AccountInfo account) {
        String json = null;
        try {
            updateSignature("" + account.getCustomerId() + account.getDeviceToken());
            json = (new JSONStringer()).object()
                    .key("customer").object()
                    .key("CustomerId").value(account.getCustomerId())
                    .key("DeviceToken").value(account.getDeviceToken())
                    .key("identify").value(AppConstants.deviceId)
                    .key("appId").value("YOUR_APP_ID")
                    .key("platform").value("Android")
                    .key("userId").value("YOUR_USER_ID")
                    .key("password").value("YOUR_PASSWORD")
                    .key("writeLog").value("0")
                    .key("appKey").value(signature)
                    .endObject()
                    .endObject()
                    .toString();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return json;
    }
}
