/*
 * Holds one league's id, name and icon URL together with the list of its live matches; the alias
 * getters read the same fields the setters write.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A league with its live matches. getId and getLeagueId return leagueId, getName returns
 * leagueName, getLogoUrl returns leagueIcon.
 */
public final class League {
    private int leagueId;
    private String leagueName;
    private String leagueIcon;
    /**
     * matches starts empty and its reference cannot be replaced, so callers fill it by adding
     * LeagueMatch rows directly and always get a non-null list.
     */
    public final List<LeagueMatch> matches = new ArrayList<LeagueMatch>();

    public final int getLeagueId() {
        return leagueId;
    }

    public final void setLeagueId(final int leagueId) {
        this.leagueId = leagueId;
    }

    public final int getId() { return leagueId; }

    public final String getName() {
        return leagueName;
    }

    public final void setLeagueName(final String leagueName) {
        this.leagueName = leagueName;
    }

    public final String getLogoUrl() {
        return leagueIcon;
    }

    public final void setLeagueIcon(final String leagueIcon) {
        this.leagueIcon = leagueIcon;
    }
}
