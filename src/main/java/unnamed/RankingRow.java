/*
 * Holds one team's standings line exactly as the caller sets it. Nothing here checks that played
 * equals wins plus draws plus losses, or that the points follow from them.
 */
package unnamed;

/**
 * One row of a standings table. getRank returns order, getPlayed returns matchesCount,
 * getGoalDiff returns difference, getPoints returns totalMark.
 */
public final class RankingRow {
    /**
     * rankingTableId and the win, draw and loss counts have setters only, so they cannot be read
     * back through this class.
     */
    private int rankingTableId;
    private int order;
    private String teamName;
    private int matchesCount;
    private int winMatches;
    private int drawMatches;
    private int lossMatches;
    /**
     * An int, so a negative goal difference such as -3 is stored as given.
     */
    private int difference;
    private int totalMark;

    public final void setRankingTableId(final int rankingTableId) {
        this.rankingTableId = rankingTableId;
    }

    public final int getRank() {
        return order;
    }

    public final void setOrder(final int order) {
        this.order = order;
    }

    public final String getTeamName() {
        return teamName;
    }

    public final void setTeamName(final String teamName) {
        this.teamName = teamName;
    }

    public final int getPlayed() {
        return matchesCount;
    }

    public final void setMatchesCount(final int matchesCount) {
        this.matchesCount = matchesCount;
    }

    public final void setWinMatches(final int winMatches) {
        this.winMatches = winMatches;
    }

    public final void setDrawMatches(final int drawMatches) {
        this.drawMatches = drawMatches;
    }

    public final void setLossMatches(final int lossMatches) {
        this.lossMatches = lossMatches;
    }

    public final int getGoalDiff() {
        return difference;
    }

    public final void setDifference(final int difference) {
        this.difference = difference;
    }

    public final int getPoints() {
        return totalMark;
    }

    public final void setTotalMark(final int totalMark) {
        this.totalMark = totalMark;
    }
}
