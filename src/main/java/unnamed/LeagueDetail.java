/*
 * Holds one season's id and name as loaded; setters store values unchanged.
 */
package unnamed;

/**
 * A season of a league: getRank returns the season id, getSummary and getName the season name.
 */
public final class LeagueDetail {
    private int seasonId;
    private String seasonName;

    public final int getRank() {
        return seasonId;
    }

    public final void setSeasonId(final int seasonId) {
        this.seasonId = seasonId;
    }

    public final String getSummary() {
        return seasonName;
    }

    /**
     * getName and getSummary read the same field, so they always return the same text.
     */
    public final String getName() { return seasonName; }

    public final void setSeasonName(final String seasonName) {
        this.seasonName = seasonName;
    }
}
