/*
 * Holds one match as loaded: teams, score, venue, status text, start time, the customer's vote,
 * league name, event lists and handicap objects. All accessors are final, so subclasses such as
 * LeagueMatch can only add aliases, and every alias reads the same field as its main getter, so
 * the names never disagree.
 */
package unnamed;

import java.util.List;

/**
 * One match. Readers use other names for some values: getMatId returns matchId; getHomeGoal and
 * getHomeScore return homeGoals (the same for away); getStatus returns playingTime;
 * getStartTimeText returns startTime; getPredictStatus returns customerVoted; getLeague returns
 * leagueName.
 */
public class MatchInfo {
    private int matchId;
    private String homeName;
    private String awayName;
    /**
     * Goals are ints that start at 0, so a match whose scores were never set reads 0-0 through
     * every score getter.
     */
    private int homeGoals;
    private int awayGoals;
    private String homeLogo;
    private String awayLogo;
    private String stadium;
    private String arbitration;
    /**
     * playingTime is free text returned unchanged; getStatus and LeagueMatch.getStatusHtml both
     * hand it out.
     */
    private String playingTime;
    private String startTime;
    /**
     * customerVoted starts at 0 and getPredictStatus returns it as is.
     */
    private int customerVoted;
    private String leagueName;
    /**
     * The event lists have no initializer and stay null until set, unlike League.matches, so
     * readers must allow for null.
     */
    private List<MatchEvent> homeEvents;
    private List<MatchEvent> awayEvents;
    /**
     * The handicap objects are likewise null until their setters run.
     */
    private AsiaHandicap asiaHandicap;
    private AsiaHandicapStatistic asiaHandicapStatistic;
    private PlayerProfile totalGoalsHandicap;

    public final int getMatchId() {
        return matchId;
    }

    public final void setMatchId(final int matchId) {
        this.matchId = matchId;
    }

    /**
     * getMatId, getMatchId and LeagueMatch.getId all return this same matchId.
     */
    public final int getMatId() { return matchId; }

    public final String getHomeName() {
        return homeName;
    }

    public final void setHomeName(final String homeName) {
        this.homeName = homeName;
    }

    public final String getAwayName() {
        return awayName;
    }

    public final void setAwayName(final String awayName) {
        this.awayName = awayName;
    }

    public final int getHomeGoals() {
        return homeGoals;
    }

    public final void setHomeGoals(final int homeGoals) {
        this.homeGoals = homeGoals;
    }

    public final int getHomeGoal() { return homeGoals; }

    public final int getHomeScore() { return homeGoals; }

    public final int getAwayGoals() {
        return awayGoals;
    }

    public final void setAwayGoals(final int awayGoals) {
        this.awayGoals = awayGoals;
    }

    public final int getAwayGoal() { return awayGoals; }

    public final int getAwayScore() { return awayGoals; }

    public final String getHomeLogo() {
        return homeLogo;
    }

    public final void setHomeLogo(final String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public final String getAwayLogo() {
        return awayLogo;
    }

    public final void setAwayLogo(final String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public final String getStadium() {
        return stadium;
    }

    public final void setStadium(final String stadium) {
        this.stadium = stadium;
    }

    public final String getArbitration() {
        return arbitration;
    }

    public final void setArbitration(final String arbitration) {
        this.arbitration = arbitration;
    }

    public final String getPlayingTime() {
        return playingTime;
    }

    public final void setPlayingTime(final String playingTime) {
        this.playingTime = playingTime;
    }

    public final String getStatus() { return playingTime; }

    public final String getStartTime() {
        return startTime;
    }

    public final void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    /**
     * getStartTimeText returns the stored string unformatted, the same string that
     * LeagueMatch.getTime returns.
     */
    public final String getStartTimeText() { return startTime; }

    public final int getPredictStatus() {
        return customerVoted;
    }

    public final void setCustomerVoted(final int customerVoted) {
        this.customerVoted = customerVoted;
    }

    public final String getLeague() {
        return leagueName;
    }

    /**
     * setLeagueName writes the field that getLeague reads.
     */
    public final void setLeagueName(final String leagueName) {
        this.leagueName = leagueName;
    }

    public final List<MatchEvent> getHomeEvents() {
        return homeEvents;
    }

    /**
     * The list reference is stored, not copied, so later changes to the caller's list show through
     * getHomeEvents; setAwayEvents works the same way.
     */
    public final void setHomeEvents(final List<MatchEvent> homeEvents) {
        this.homeEvents = homeEvents;
    }

    public final List<MatchEvent> getAwayEvents() {
        return awayEvents;
    }

    public final void setAwayEvents(final List<MatchEvent> awayEvents) {
        this.awayEvents = awayEvents;
    }

    public final AsiaHandicap getAsiaHandicap() {
        return asiaHandicap;
    }

    /**
     * The handicap setters store references as given, null included.
     */
    public final void setAsiaHandicap(final AsiaHandicap asiaHandicap) {
        this.asiaHandicap = asiaHandicap;
    }

    public final AsiaHandicapStatistic getAsiaHandicapStatistic() {
        return asiaHandicapStatistic;
    }

    public final void setAsiaHandicapStatistic(final AsiaHandicapStatistic asiaHandicapStatistic) {
        this.asiaHandicapStatistic = asiaHandicapStatistic;
    }

    public final PlayerProfile getTotalGoalsHandicap() {
        return totalGoalsHandicap;
    }

    public final void setTotalGoalsHandicap(final PlayerProfile totalGoalsHandicap) {
        this.totalGoalsHandicap = totalGoalsHandicap;
    }
}
