/*
 * Plain holder for one article-list entry, with no logic of its own.
 */
package unnamed;

/**
 * One entry of an article list. ArticleListService stores ClipUrl in title, IconUrl in date, Lead
 * in summary, PDate in imageUrl and Title in link; the getters below name the values they return.
 */
public final class NewsItem {
    private int id;
    private String title;
    private String date;
    private String summary;
    private String imageUrl;
    private String link;

    public final int getId() {
        return id;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Only id and title are read back through accessors that match their setters. Each of the four
     * getters here returns a field filled by a setter with a different name, so renaming or
     * reordering either side must keep the pairing that the class comment gives.
     */
    public final String getHeadline() { return link; }

    public final String getPubDate() { return imageUrl; }

    public final String getIconUrl() { return date; }

    public final String getLead() { return summary; }

    public final void setDate(final String date) {
        this.date = date;
    }

    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    public final void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLink(final String link) {
        this.link = link;
    }
}
