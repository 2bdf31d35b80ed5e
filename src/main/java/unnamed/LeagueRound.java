/*
 * Holds one league round's header fields together with the matches shown under it. Every alias
 * getter reads one of the four fields its setter writes, so the aliases never disagree.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A league round with its matches. getId and getLeagueId return leagueId, getName and
 * getLeagueName return leagueName, getIconUrl and getImageName return leagueIcon, getSubtitle
 * returns roundName.
 */
public final class LeagueRound {
    private int leagueId;
    private String leagueName;
    private String leagueIcon;
    private String roundName;
    /**
     * matches starts empty and the reference is final, so rows are added in place; it takes plain
     * MatchInfo, whereas League.matches takes LeagueMatch.
     */
    public final List<MatchInfo> matches = new ArrayList<MatchInfo>();

    public final int getLeagueId() {
        return leagueId;
    }

    public final void setLeagueId(final int leagueId) {
        this.leagueId = leagueId;
    }

    public final int getId() { return leagueId; }

    public final String getLeagueName() {
        return leagueName;
    }

    public final void setLeagueName(final String leagueName) {
        this.leagueName = leagueName;
    }

    public final String getName() { return leagueName; }

    public final String getIconUrl() {
        return leagueIcon;
    }

    public final void setLeagueIcon(final String leagueIcon) {
        this.leagueIcon = leagueIcon;
    }

    public final String getImageName() { return leagueIcon; }

    public final String getSubtitle() {
        return roundName;
    }

    public final void setRoundName(final String roundName) {
        this.roundName = roundName;
    }
}
