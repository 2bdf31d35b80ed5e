/*
 * Plain holder of one prediction. Several fields can be written or read under two names that reach
 * the same field, and the choice setters only raise flags. Nothing here ties the flags, goals and
 * points together.
 */
package unnamed;

/**
 * One customer match prediction: a row of the prediction diary, or a vote to send.
 * setAccountId sets customerId; getHomeFlag, getDrawFlag and setChoiceHome/Draw/Away use
 * homeWin, draw and awayWin; getScore returns points; getDate returns crDateTime;
 * getTeamsHtml returns matchDesc.
 */
public final class TeamItem {
    /**
     * predictionId and totalPoints have setters only, so they cannot be read back through this
     * class.
     */
    private int predictionId;
    private int customerId;
    private int matchId;
    private int rateTypeId;
    /**
     * The three outcome fields are ints. The choice setters below store 1 in them, and nothing
     * here resets them to 0.
     */
    private int homeWin;
    private int awayWin;
    private int draw;
    private int homeGoal;
    private int awayGoal;
    private int over;
    private int under;
    private int points;
    private int totalPoints;
    private String crDateTime;
    private String matchDesc;

    public final void setPredictionId(final int predictionId) {
        this.predictionId = predictionId;
    }

    public final int getCustomerId() {
        return customerId;
    }

    public final void setCustomerId(final int customerId) {
        this.customerId = customerId;
    }

    /**
     * Writes the same field as setCustomerId, so whichever is called last wins.
     */
    public final void setAccountId(final int customerId) { this.customerId = customerId; }

    public final int getMatchId() {
        return matchId;
    }

    public final void setMatchId(final int matchId) {
        this.matchId = matchId;
    }

    public final int getRateTypeId() {
        return rateTypeId;
    }

    public final void setRateTypeId(final int rateTypeId) {
        this.rateTypeId = rateTypeId;
    }

    public final int getHomeWin() {
        return homeWin;
    }

    public final void setHomeWin(final int homeWin) {
        this.homeWin = homeWin;
    }

    /**
     * Returns the same field as getHomeWin; getDrawFlag likewise mirrors getDraw.
     */
    public final int getHomeFlag() { return homeWin; }

    public final int getAwayWin() {
        return awayWin;
    }

    public final void setAwayWin(final int awayWin) {
        this.awayWin = awayWin;
    }

    public final int getDraw() {
        return draw;
    }

    public final void setDraw(final int draw) {
        this.draw = draw;
    }

    public final int getDrawFlag() { return draw; }

    public final int getHomeGoal() {
        return homeGoal;
    }

    public final void setHomeGoal(final int homeGoal) {
        this.homeGoal = homeGoal;
    }

    public final int getAwayGoal() {
        return awayGoal;
    }

    public final void setAwayGoal(final int awayGoal) {
        this.awayGoal = awayGoal;
    }

    public final int getOver() {
        return over;
    }

    public final void setOver(final int over) {
        this.over = over;
    }

    public final int getUnder() {
        return under;
    }

    public final void setUnder(final int under) {
        this.under = under;
    }

    /**
     * Reads points, not totalPoints.
     */
    public final int getScore() {
        return points;
    }

    public final void setPoints(final int points) {
        this.points = points;
    }

    public final void setTotalPoints(final int totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Returns crDateTime as the stored String; no date parsing happens here.
     */
    public final String getDate() {
        return crDateTime;
    }

    public final void setCrDateTime(final String crDateTime) {
        this.crDateTime = crDateTime;
    }

    public final String getTeamsHtml() {
        return matchDesc;
    }

    public final void setMatchDesc(final String matchDesc) {
        this.matchDesc = matchDesc;
    }

    /**
     * Each choice setter touches only its own flag, so calling setChoiceHome and then
     * setChoiceDraw leaves both at 1. To hold a single choice, a vote needs a fresh object, or
     * explicit calls to setHomeWin, setDraw and setAwayWin with 0.
     */
    public final void setChoiceHome() {
        homeWin = 1;
    }

    public final void setChoiceDraw() {
        draw = 1;
    }

    public final void setChoiceAway() {
        awayWin = 1;
    }
}
