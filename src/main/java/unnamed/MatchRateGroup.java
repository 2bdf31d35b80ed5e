/*
 * Groups the odds of one league round: the league id, name and icon and the round name as plain
 * fields, plus the MatchRate rows of that round.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A league round with the odds of its matches. getLogoUrl returns leagueIcon, getSubtitle
 * returns roundName.
 */
public final class MatchRateGroup {
    private int leagueId;
    private String leagueName;
    private String leagueIcon;
    private String roundName;
    /**
     * Created empty with the group and never reassigned. Callers add rows to this list directly,
     * so the group owns it and its order is the order of insertion.
     */
    public final List<MatchRate> matches = new ArrayList<MatchRate>();

    public final int getLeagueId() {
        return leagueId;
    }

    public final void setLeagueId(final int leagueId) {
        this.leagueId = leagueId;
    }

    public final String getLeagueName() {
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

    public final String getSubtitle() {
        return roundName;
    }

    public final void setRoundName(final String roundName) {
        this.roundName = roundName;
    }
}
