/*
 * Holds a match's odds on top of the MatchInfo fields it extends: three total-goals values and
 * three Asian-handicap values. Each value is kept as the String it was set with and is never
 * parsed or checked here. Every value has one setter and two getters that return the same field,
 * so a screen reading either name sees what the last setter call stored, or null before any call.
 */
package unnamed;

/**
 * A match with its odds (Tai = over, Xiu = under, Chu = home, Khach = away, TyLe = line).
 * Total goals: getRateTai/getTaiRate return totalGoalsOver, getRateTyLe2/getTyle2Rate
 * totalGoalsRate, getRateXiu/getXiuRate totalGoalsUnder. Asian handicap: getRateChu/getChuRate
 * return asiaHome, getRateKhach/getKhachRate asiaAway, getRateTyLe/getTyle1Rate asiaRate.
 */
public final class MatchRate extends MatchInfo {
    /**
     * Total-goals market: the over price, the line and the under price. All three stay null until
     * set.
     */
    private String totalGoalsOver;
    private String totalGoalsRate;
    private String totalGoalsUnder;
    /**
     * Asian-handicap market, set and read separately from the total-goals fields above.
     */
    private String asiaHome;
    private String asiaAway;
    private String asiaRate;

    public final String getRateTai() {
        return totalGoalsOver;
    }

    public final void setTotalGoalsOver(final String totalGoalsOver) {
        this.totalGoalsOver = totalGoalsOver;
    }

    public final String getTaiRate() { return totalGoalsOver; }

    public final String getRateTyLe2() {
        return totalGoalsRate;
    }

    public final void setTotalGoalsRate(final String totalGoalsRate) {
        this.totalGoalsRate = totalGoalsRate;
    }

    public final String getTyle2Rate() { return totalGoalsRate; }

    public final String getRateXiu() {
        return totalGoalsUnder;
    }

    public final void setTotalGoalsUnder(final String totalGoalsUnder) {
        this.totalGoalsUnder = totalGoalsUnder;
    }

    public final String getXiuRate() { return totalGoalsUnder; }

    public final String getRateChu() {
        return asiaHome;
    }

    public final void setAsiaHome(final String asiaHome) {
        this.asiaHome = asiaHome;
    }

    public final String getChuRate() { return asiaHome; }

    public final String getRateKhach() {
        return asiaAway;
    }

    public final void setAsiaAway(final String asiaAway) {
        this.asiaAway = asiaAway;
    }

    public final String getKhachRate() { return asiaAway; }

    public final String getRateTyLe() {
        return asiaRate;
    }

    public final void setAsiaRate(final String asiaRate) {
        this.asiaRate = asiaRate;
    }

    public final String getTyle1Rate() { return asiaRate; }
}
