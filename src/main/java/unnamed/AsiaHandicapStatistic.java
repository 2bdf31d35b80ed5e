/*
 * Holds a match's three prediction counts, read through getHome, getDraw and getAway; matchId and
 * widthPercent can be set but are not readable through this class.
 */
package unnamed;

/**
 * Prediction counts of a match: home wins, draws and away wins.
 */
public final class AsiaHandicapStatistic {
    private int homeWin;
    private int draw;
    private int awayWin;
    private int matchId;
    private int widthPercent;

    /**
     * Returns homeWin, the value set by setHomeWin.
     */
    public final int getHome() {
        return homeWin;
    }

    public final void setHomeWin(final int homeWin) {
        this.homeWin = homeWin;
    }

    public final int getDraw() {
        return draw;
    }

    public final void setDraw(final int draw) {
        this.draw = draw;
    }

    public final int getAway() {
        return awayWin;
    }

    public final void setAwayWin(final int awayWin) {
        this.awayWin = awayWin;
    }

    public final void setMatchId(final int matchId) {
        this.matchId = matchId;
    }

    public final void setWidthPercent(final int widthPercent) {
        this.widthPercent = widthPercent;
    }
}
