/*
 * Holds one article comment's fields as loaded; setters store values unchanged, and the getters
 * return content, date and sender as last set, or null before any set.
 */
package unnamed;

/**
 * One comment on an article.
 */
public final class DiscussionItem {
    private int id;
    private String content;
    /**
     * like and dislike are whole-number counts stored as given; this class never adjusts them.
     */
    private int like;
    private int dislike;
    private String date;
    private String sender;

    public final void setId(final int id) {
        this.id = id;
    }

    public final String getContent() { return content; }

    public final String getDate() { return date; }

    public final String getSender() { return sender; }

    public final void setContent(final String content) {
        this.content = content;
    }

    public final void setLike(final int like) {
        this.like = like;
    }

    public final void setDislike(final int dislike) {
        this.dislike = dislike;
    }

    public final void setDate(final String date) {
        this.date = date;
    }

    public final void setSender(final String sender) {
        this.sender = sender;
    }
}
