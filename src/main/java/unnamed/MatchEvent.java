/*
 * Stores the home and away event data side by side as plain strings. Every value has two setters
 * that write the same field, so whichever runs last wins, and each has one getter; no value is
 * checked or derived.
 */
package unnamed;

/**
 * One goal or card event of a match, for the home or the away side. The event list reads
 * playerName as name, timePlaying as time, eventIcon as logo (an image URL) and eventName as
 * icon.
 */
public final class MatchEvent {
    private String homePlayerName;
    private String homeEventName;
    private String homeEventIcon;
    private String homeTimePlaying;
    private String awayPlayerName;
    private String awayEventName;
    private String awayEventIcon;
    private String awayTimePlaying;

    public final String getHomeName() {
        return homePlayerName;
    }

    public final void setHomePlayerName(final String homePlayerName) {
        this.homePlayerName = homePlayerName;
    }

    /**
     * setHomeName and setHomePlayerName overwrite each other.
     */
    public final void setHomeName(final String homePlayerName) { this.homePlayerName = homePlayerName; }

    /**
     * getHomeIcon returns the event-name text, not an image; the image URL is read through
     * getHomeLogo.
     */
    public final String getHomeIcon() {
        return homeEventName;
    }

    public final void setHomeEventName(final String homeEventName) {
        this.homeEventName = homeEventName;
    }

    /**
     * setHomeIcon writes homeEventName, so it replaces whatever setHomeEventName stored.
     */
    public final void setHomeIcon(final String homeEventName) { this.homeEventName = homeEventName; }

    public final String getHomeLogo() {
        return homeEventIcon;
    }

    public final void setHomeEventIcon(final String homeEventIcon) {
        this.homeEventIcon = homeEventIcon;
    }

    /**
     * setHomeLogo writes homeEventIcon, the URL that getHomeLogo returns.
     */
    public final void setHomeLogo(final String homeEventIcon) { this.homeEventIcon = homeEventIcon; }

    public final String getHomeTime() {
        return homeTimePlaying;
    }

    public final void setHomeTimePlaying(final String homeTimePlaying) {
        this.homeTimePlaying = homeTimePlaying;
    }

    /**
     * setHomeTime and setHomeTimePlaying overwrite each other.
     */
    public final void setHomeTime(final String homeTimePlaying) { this.homeTimePlaying = homeTimePlaying; }

    public final String getAwayName() {
        return awayPlayerName;
    }

    public final void setAwayPlayerName(final String awayPlayerName) {
        this.awayPlayerName = awayPlayerName;
    }

    public final void setAwayName(final String awayPlayerName) { this.awayPlayerName = awayPlayerName; }

    /**
     * As on the home side, getAwayIcon returns event-name text and getAwayLogo returns the image
     * URL.
     */
    public final String getAwayIcon() {
        return awayEventName;
    }

    public final void setAwayEventName(final String awayEventName) {
        this.awayEventName = awayEventName;
    }

    /**
     * setAwayIcon and setAwayEventName write the same field, as do setAwayLogo and
     * setAwayEventIcon.
     */
    public final void setAwayIcon(final String awayEventName) { this.awayEventName = awayEventName; }

    public final String getAwayLogo() {
        return awayEventIcon;
    }

    public final void setAwayEventIcon(final String awayEventIcon) {
        this.awayEventIcon = awayEventIcon;
    }

    public final void setAwayLogo(final String awayEventIcon) { this.awayEventIcon = awayEventIcon; }

    public final String getAwayTime() {
        return awayTimePlaying;
    }

    public final void setAwayTimePlaying(final String awayTimePlaying) {
        this.awayTimePlaying = awayTimePlaying;
    }

    /**
     * setAwayTime and setAwayTimePlaying write the same field; the last call wins.
     */
    public final void setAwayTime(final String awayTimePlaying) { this.awayTimePlaying = awayTimePlaying; }
}
