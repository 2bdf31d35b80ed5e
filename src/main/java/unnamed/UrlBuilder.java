package unnamed;

import org.json.JSONException;
import org.json.JSONStringer;

public final class UrlBuilder {
    private static String signingSecret = (new StringBuilder()).append(AppConstants.baseUrl).append("YOUR_APP_SECRET").toString();
    private static String signature;

    public static String getSignature() {
        return signature;
    }

    // The request signature is the hash of the request parameters followed by the shared secret.
    public static void updateSignature(String suffix) {
        signature = AppUtils.md5((new StringBuilder()).append(suffix).append(signingSecret).toString());
    }

    public static String getCatsListUrl() {
        updateSignature("");
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/GetCatsList/").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getArticleListUrl(String catId, String rowNum, String pageNum) {
        updateSignature(catId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/GetArticleListByCatId/").append(catId).append(",").append(rowNum).append(",").append(pageNum).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getArticleUrl(String articleId) {
        updateSignature(articleId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getArticle/").append(articleId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getAddCommentUrl() {
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/addCommentForArticle";
    }

    public static String getCommentsUrl(String articleId, int currentPage) {
        updateSignature(articleId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getCommentsByArticle/").append(articleId).append(",").append(currentPage).append(",10,").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getArticleLikeUrl(String articleId, String like) {
        updateSignature(articleId);
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/articleAddLikeOrDislike/").append(articleId).append(",").append(like).append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String getLeaguesUrl() {
        updateSignature("");
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getAllLeagues/").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getSeasonsUrl(String leagueId) {
        updateSignature(leagueId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSeasonsByLeague/").append(leagueId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getRoundsUrl(String leagueId, String seasonId) {
        updateSignature((new StringBuilder()).append(leagueId).append(seasonId).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getRoundsList/").append(leagueId).append(",").append(seasonId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getTodayMatchesUrl(String leagueId) {
        updateSignature(leagueId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTodayMatchesByLeague/").append(leagueId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getFootballSchedulesUrl(String leagueId, String seasonId, String round) {
        updateSignature((new StringBuilder()).append(leagueId).append(seasonId).append(round).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getFootballSchedules/").append(leagueId).append(",").append(seasonId).append(",").append(round).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getFootballResultUrl(String leagueId, String seasonId, String round) {
        updateSignature((new StringBuilder()).append(leagueId).append(seasonId).append(round).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getFootballResultOrFeature/").append(leagueId).append(",").append(seasonId).append(",").append(round).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getLivescoreMatchesUrl(String leagueId) {
        updateSignature(leagueId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getLivescoreMatches/").append(leagueId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getRankingTablesUrl(String leagueId, String seasonId) {
        updateSignature((new StringBuilder()).append(leagueId).append(seasonId).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getRankingTables/").append(leagueId).append(",").append(seasonId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getMatchInfoUrl(int customerId, int matchId) {
        updateSignature((new StringBuilder()).append(matchId).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getMatchInfo/").append(customerId).append(",").append(matchId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getLivescoreNotificationsUrl(String matchIdList, String eventIdList) {
        updateSignature((new StringBuilder()).append(matchIdList).append(eventIdList).toString());
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getLivescoreNotifycations/").append(matchIdList).append(",").append(eventIdList).append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String getRateUrl(String leagueId, String type, String period) {
        updateSignature((new StringBuilder()).append(leagueId).append(type).append(period).toString());
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getRate/").append(leagueId).append(",").append(type).append(",").append(period).append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String getPlayingMatchesUrl(String leagueId) {
        updateSignature(leagueId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getPlayingMatches/").append(leagueId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getMatchClipsUrl(int matchId) {
        updateSignature((new StringBuilder()).append(matchId).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getMatchClips/").append(matchId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getMatchDiscussionsUrl(int matchId, int pageIndex, int pageSize, int sortType) {
        updateSignature((new StringBuilder()).append(matchId).append(pageIndex).append(pageSize).append(sortType).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getMatchDiscussions/").append(matchId).append(",").append(pageIndex).append(",").append(pageSize).append(",").append(sortType).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getInitAccountUrl() {
        updateSignature("");
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/initAccount/").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getAccountUrl(String customerId) {
        updateSignature(customerId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getAccount/").append(customerId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getCustomerMatchPredictionsUrl(String customerId, String pageIndex) {
        updateSignature((new StringBuilder()).append(customerId).append(pageIndex).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getCustomerMatchPredictions/").append(customerId).append(",").append(pageIndex).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getInboxMessagesUrl(String customerId, String pageIndex) {
        updateSignature((new StringBuilder()).append(customerId).append(pageIndex).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getInboxMessages/").append(customerId).append(",").append(pageIndex).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getDeleteInboxMessageUrl(String customerId, String messageId) {
        updateSignature((new StringBuilder()).append(customerId).append(messageId).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/deleteCustomerInboxMessage/").append(customerId).append(",").append(messageId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getSystemInboxMessagesUrl(String customerId) {
        updateSignature(customerId);
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSystemInboxMessages/").append(customerId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getSystemInboxMessageDetailUrl(String customerId, String messageId) {
        updateSignature((new StringBuilder()).append(customerId).append(messageId).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSystemInboxMessageDetail/").append(customerId).append(",").append(messageId).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getLikeOrDislikeUrl(int matchDiscussionId) {
        updateSignature((new StringBuilder()).append(matchDiscussionId).append("1").toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/addLikeOrDisLike/").append(matchDiscussionId).append(",1,").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getTopicCommentLikeUrl(int topicCommentId) {
        updateSignature((new StringBuilder()).append(topicCommentId).append("1").toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/addLikeOrDisLikeForTopicComment/").append(topicCommentId).append(",1,").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getMatchesNotifyRegisterUrl(int customerId, String matchIdList) {
        updateSignature((new StringBuilder()).append(customerId).append(matchIdList).toString());
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/updateMatchesNotifyRegister/").append(customerId).append(",").append(matchIdList).append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String getUpdateDeviceTokenUrl() {
        return "http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/updateDeviceToken";
    }

    public static String getSmsOffAdvsUrl(int customerId) {
        updateSignature((new StringBuilder()).append(customerId).toString());
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getSMSOffAdvs/").append(customerId).append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String getRegisterReceiveNotificationUrl(int customerId, int type) {
        updateSignature((new StringBuilder()).append(customerId).append(type).toString());
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/registReviceNotifycation/").append(customerId).append(",").append(type).append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String getTopicsUrl(int pageIndex) {
        updateSignature((new StringBuilder()).append(pageIndex).toString());
        return (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTopics/").append(pageIndex).append(",").append(AppConstants.requestHeader).append(signature).toString();
    }

    public static String getTopicDiscussionsUrl(int topicId, int pageIndex) {
        updateSignature((new StringBuilder()).append(topicId).append("0").append(pageIndex).append("1").toString());
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTopicDiscussions/").append(topicId).append(",").append("0").append(",").append(pageIndex).append(",").append("1").append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String getTopicDiscussionsWithInfoUrl(int customerId, int topicId, int parentId, int pageIndex) {
        updateSignature((new StringBuilder()).append(customerId).append(topicId).append(parentId).append(pageIndex).toString());
        String url = (new StringBuilder()).append("http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getTopicDiscussionsWithTopicInfos/").append(customerId).append(",").append(topicId).append(",").append(parentId).append(",").append(pageIndex).append(",").append(AppConstants.requestHeader).append(signature).toString();
        return url;
    }

    public static String buildPredictionJson(TeamItem prediction) {
        String json = null;
        try {
            updateSignature((new StringBuilder()).append(prediction.getCustomerId()).append(prediction.getMatchId()).toString());
            json = (new JSONStringer()).object()
                    .key("customerMatchPredictionInsert").object()
                    .key("matchId").value((new StringBuilder()).append(prediction.getMatchId()).toString())
                    .key("customerId").value((new StringBuilder()).append(prediction.getCustomerId()).toString())
                    .key("rateTypeId").value((new StringBuilder()).append(prediction.getRateTypeId()).toString())
                    .key("homeWin").value((new StringBuilder()).append(prediction.getHomeWin()).toString())
                    .key("awayWin").value((new StringBuilder()).append(prediction.getAwayWin()).toString())
                    .key("draw").value((new StringBuilder()).append(prediction.getDraw()).toString())
                    .key("homeGoal").value((new StringBuilder()).append(prediction.getHomeGoal()).toString())
                    .key("awayGoal").value((new StringBuilder()).append(prediction.getAwayGoal()).toString())
                    .key("over").value((new StringBuilder()).append(prediction.getOver()).toString())
                    .key("under").value((new StringBuilder()).append(prediction.getUnder()).toString())
                    .key("identify").value(AppConstants.baseUrl)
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

    public static String buildMatchDiscussionJson(Comment comment) {
        String json = null;
        try {
            updateSignature((new StringBuilder()).append(comment.getCustomerId()).append(comment.getMatchId()).toString());
            json = (new JSONStringer()).object()
                    .key("matchDiscussionInsert").object()
                    .key("matchId").value((new StringBuilder()).append(comment.getMatchId()).toString())
                    .key("parentMatchDiscussionId").value((new StringBuilder()).append(comment.getParentMatchDiscussionId()).toString())
                    .key("customerId").value((new StringBuilder()).append(comment.getCustomerId()).toString())
                    .key("customerNickName").value(comment.getCustomerNickName())
                    .key("contents").value(comment.getContents())
                    .key("identify").value(AppConstants.baseUrl)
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

    public static String buildDeviceTokenJson(AccountInfo account) {
        String json = null;
        try {
            updateSignature((new StringBuilder()).append(account.getCustomerId()).append(account.getDeviceToken()).toString());
            json = (new JSONStringer()).object()
                    .key("customer").object()
                    .key("CustomerId").value(account.getCustomerId())
                    .key("DeviceToken").value(account.getDeviceToken())
                    .key("identify").value(AppConstants.baseUrl)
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
