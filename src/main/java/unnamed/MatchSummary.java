package unnamed;

/**
 * Plain holder for one ranked match entry. The fields have package-private access, so classes in
 * this package can read and write them without the accessors. total has a setter but no getter
 * here.
 */
public final class MatchSummary {
    String title;
    String url;
    /**
     * score, total and rank are plain ints and stay 0 until set. Nothing here checks their range
     * or how score relates to total, so callers must not rely on either.
     */
    int score;
    int total;
    String summary;

    /**
     * The rank.
     */
    int rank;

    /**
     * Returns the title.
     *
     * @return a {@code String} object representing the title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Sets the title.
     *
     * @param title
     *            a {@code String} object representing the title
     */
    public final void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Returns the url.
     *
     * @return a {@code String} object representing the url
     */
    public final String getUrl() {
        return this.url;
    }

    /**
     * Sets the url.
     *
     * @param url
     *            a {@code String} object representing the url
     */
    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Returns the score.
     *
     * @return a {@code int} object representing the score
     */
    public final int getScore() {
        return this.score;
    }

    /**
     * Sets the score.
     *
     * @param score
     *            a {@code int} object representing the score
     */
    public final void setScore(final int score) {
        this.score = score;
    }

    /**
     * Sets the total.
     *
     * @param total
     *            a {@code int} object representing the total
     */
    public final void setTotal(final int total) {
        this.total = total;
    }

    /**
     * Returns the summary.
     *
     * @return a {@code String} object representing summary
     */
    public final String getSummary() {
        return this.summary;
    }

    /**
     * Sets the summary.
     *
     * @param summary
     *            a {@code String} object representing summary
     */
    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    /**
     * Returns the rank.
     *
     * @return a {@code int} object representing rank
     */
    public final int getRank() {
        return this.rank;
    }

    /**
     * Sets the rank.
     *
     * @param rank
     *            a {@code int} object representing rank
     */
    public final void setRank(final int rank) {
        this.rank = rank;
    }

}
