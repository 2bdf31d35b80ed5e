package unnamed;

/**
 * Mutable holder for one match. Every int field starts at 0 and every String at null until its
 * setter runs. No setter checks or copies its argument.
 */
public final class MatchDetail {

    private String status;
    private String venue;
    private String stadium;
    private String homeName;
    private int referee;
    private int awayGoals;
    /**
     * minute takes any int. A value of 0 cannot be told apart from one that was never set.
     */
    private int minute;
    /**
     * homeGoals and awayGoals accept negative values, because nothing here checks them.
     */
    private int homeGoals;
    /**
     * homeId and awayId default to 0, so an unset id looks the same as an id of 0. Callers that
     * use 0 as a real id need another way to tell them apart.
     */
    private int homeId;
    private int awayId;
    

    /**
     * Returns the home id.
     *
     * @return a {@code int} object representing home id
     */
    public final int getHomeId() {
        return this.homeId;
    }

    /**
     * Set the home id.
     *
     * @param homeId
     *            a {@code int} object representing home id
     */
    public final void setHomeId(final int homeId) {
        this.homeId = homeId;
    }

    /**
     * Returns the home name.
     *
     * @return a {@code String} object representing home name
     */
    public final String getHomeName() {
        return this.homeName;
    }

    /**
     * Set the home name.
     *
     * @param homeName
     *            a {@code String} object representing home name
     */
    public final void setHomeName(final String homeName) {
        this.homeName = homeName;
    }

    /**
     * Returns the away id.
     *
     * @return a {@code int} object representing away id
     */
    public final int getAwayId() {
        return this.awayId;
    }

    /**
     * Set the away id.
     *
     * @param awayId
     *            a {@code int} object representing away id
     */
    public final void setAwayId(final int awayId) {
        this.awayId = awayId;
    }

    /**
     * Returns the home score.
     *
     * @return a {@code int} object representing home score
     */
    public final int getHomeGoals() {
        return this.homeGoals;
    }

    /**
     * Set the home score.
     *
     * @param homeScore
     *            a {@code int} object representing home score
     */
    public final void setHomeGoals(final int homeScore) {
        this.homeGoals = homeScore;
    }

    /**
     * Set the away score.
     *
     * @param awayScore
     *            a {@code int} object representing away score
     */
    public final void setAwayGoals(final int awayScore) {
        this.awayGoals = awayScore;
    }

    /**
     * Returns the referee.
     *
     * @return a {@code int} object representing referee
     */
    public final int getReferee() {
        return this.referee;
    }

    /**
     * Set the referee.
     *
     * @param referee
     *            a {@code int} object representing referee
     */
    public final void setStatus(final int referee) {
        this.referee = referee;
    }

    /**
     * Set the venue.
     *
     * @param venue
     *            a {@code String} object representing venue
     */
    public final void setVenue(final String venue) {
        this.venue = venue;
    }

    /**
     * Returns the stadium.
     *
     * @return a {@code String} object representing stadium
     */
    public final String getStatus() {
        return this.stadium;
    }

    /**
     * Set the stadium.
     *
     * @param stadium
     *            a {@code String} object representing stadium
     */
    public final void setReferee(final String stadium) {
        this.stadium = stadium;
    }

    /**
     * Returns the minute.
     *
     * @return a {@code int} object representing minute
     */
    public final int getMinute() {
        return this.minute;
    }

    /**
     * Set the minute.
     *
     * @param minute
     *            a {@code int} object representing minute
     */
    public final void setMinute(final int minute) {
        this.minute = minute;
    }

    /**
     * Returns the status.
     *
     * @return a {@code String} obejct representing status
     */
    public final String getStadium() {
        return this.status;
    }

    /**
     * Set the status.
     *
     * @param status
     *            a {@code String} obejct representing status
     */
    public final void setStadium(final String status) {
        this.status = status;
    }

}
