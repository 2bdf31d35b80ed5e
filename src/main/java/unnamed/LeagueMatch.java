/*
 * Adds short accessor names over the inherited MatchInfo fields for list rows. It stores nothing
 * of its own, and because MatchInfo's accessors are final it can only add names, not override
 * them.
 */
package unnamed;

/**
 * A live-score match row. getId returns the match id, getStatusHtml the playing time (the
 * status) and getTime the start time.
 */
public final class LeagueMatch extends MatchInfo {
    public final int getId() { return getMatchId(); }

    public final String getStatusHtml() { return getStatus(); }

    public final String getTime() { return getStartTime(); }
}
