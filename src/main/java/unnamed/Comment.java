/*
 * Holds one discussion comment, either as loaded or as built for posting, and exposes each field
 * under several getter and setter names so different readers can share one object. Every alias
 * reads or writes the same single field, so the names never diverge and the last write through any
 * alias wins. Nothing is validated, and the counts are stored as given, not computed.
 */
package unnamed;

/**
 * One comment of a match or topic discussion, or a reply to one. Callers use three sets of
 * names for the same values:
 * <ul>
 * <li>matchDiscussionId: getCommentId, getId;</li>
 * <li>matchId (the match or topic): setTopicId, setTargetId, getTargetId;</li>
 * <li>parentMatchDiscussionId (0 for a top-level comment): setParentId, getParentId, setType,
 * getType;</li>
 * <li>customerId: setUserId;</li>
 * <li>customerNickName: setUserName, getNickName;</li>
 * <li>contents: setContent, getContent;</li>
 * <li>customerAvatar: getAvatar; crDateTime: getCreatedDate, getTime; likes: getLikeCount;
 * replies: getReplyCount.</li>
 * </ul>
 */
public final class Comment {
    private int matchDiscussionId;
    private int matchId;
    /**
     * MatchCommentFragment tests this value against zero to choose the top-level row layout over
     * the indented reply layout.
     */
    private int parentMatchDiscussionId;
    private int customerId;
    private String customerNickName;
    private String customerAvatar;
    private String contents;
    private String crDateTime;
    private int likes;
    private int disLikes;
    private int replies;

    public final int getCommentId() {
        return matchDiscussionId;
    }

    public final void setMatchDiscussionId(final int matchDiscussionId) {
        this.matchDiscussionId = matchDiscussionId;
    }

    public final int getId() { return matchDiscussionId; }

    public final int getMatchId() {
        return matchId;
    }

    public final void setMatchId(final int matchId) {
        this.matchId = matchId;
    }

    public final int getTargetId() { return matchId; }

    /**
     * setMatchId, setTopicId and setTargetId all overwrite matchId, so whichever runs last decides
     * the target; MatchCommentFragment sets it through setTargetId before building the post body.
     */
    public final void setTopicId(final int matchId) { this.matchId = matchId; }

    public final void setTargetId(final int matchId) { this.matchId = matchId; }

    public final int getParentMatchDiscussionId() {
        return parentMatchDiscussionId;
    }

    public final void setParentMatchDiscussionId(final int parentMatchDiscussionId) {
        this.parentMatchDiscussionId = parentMatchDiscussionId;
    }

    public final int getParentId() { return parentMatchDiscussionId; }

    /**
     * getType returns the parent id, so a type check and a parent check see the same number;
     * setType below overwrites the parent id as well.
     */
    public final int getType() { return parentMatchDiscussionId; }

    public final void setParentId(final int parentMatchDiscussionId) { this.parentMatchDiscussionId = parentMatchDiscussionId; }

    public final void setType(final int parentMatchDiscussionId) { this.parentMatchDiscussionId = parentMatchDiscussionId; }

    public final int getCustomerId() {
        return customerId;
    }

    public final void setCustomerId(final int customerId) {
        this.customerId = customerId;
    }

    public final void setUserId(final int customerId) { this.customerId = customerId; }

    public final String getCustomerNickName() {
        return customerNickName;
    }

    public final void setCustomerNickName(final String customerNickName) {
        this.customerNickName = customerNickName;
    }

    public final String getNickName() { return customerNickName; }

    public final void setUserName(final String customerNickName) { this.customerNickName = customerNickName; }

    /**
     * Only this getter reads the avatar; MatchCommentFragment passes it to AppUtils.getDrawableId
     * to pick the row image.
     */
    public final String getAvatar() {
        return customerAvatar;
    }

    public final void setCustomerAvatar(final String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    public final String getContents() {
        return contents;
    }

    public final void setContents(final String contents) {
        this.contents = contents;
    }

    public final String getContent() { return contents; }

    public final void setContent(final String contents) { this.contents = contents; }

    public final String getCreatedDate() {
        return crDateTime;
    }

    public final void setCrDateTime(final String crDateTime) {
        this.crDateTime = crDateTime;
    }

    public final String getTime() { return crDateTime; }

    public final int getLikeCount() {
        return likes;
    }

    /**
     * MatchCommentFragment calls this with getLikeCount() + 1 right after sending a like, so the
     * shown count rises locally without waiting for the server.
     */
    public final void setLikes(final int likes) {
        this.likes = likes;
    }

    public final void setDisLikes(final int disLikes) {
        this.disLikes = disLikes;
    }

    /**
     * replies is a stored count as loaded; this class never derives it from a reply list and never
     * changes it.
     */
    public final int getReplyCount() {
        return replies;
    }

    public final void setReplies(final int replies) {
        this.replies = replies;
    }
}
