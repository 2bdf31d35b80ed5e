/*
 * Holds the three values of an Asian handicap line, kept as strings with no parsing.
 */
package unnamed;

/**
 * Asian handicap odds: home, handicap line (the middle value) and away.
 */
public final class AsiaHandicap {
    private String home;
    private String handicap;
    private String away;

    /**
     * Getters use other names than the setters: getHomeValue, getMiddleValue and getAwayValue
     * return home, handicap and away.
     */
    public final String getHomeValue() {
        return home;
    }

    public final void setHome(final String home) {
        this.home = home;
    }

    public final String getMiddleValue() {
        return handicap;
    }

    public final void setHandicap(final String handicap) {
        this.handicap = handicap;
    }

    public final String getAwayValue() {
        return away;
    }

    public final void setAway(final String away) {
        this.away = away;
    }
}
