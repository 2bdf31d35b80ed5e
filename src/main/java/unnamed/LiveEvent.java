/*
 * Holds one live-score notification's match id, league name, title and message text, each stored
 * unchanged.
 */
package unnamed;

/**
 * One live-score notification. getId returns matchId.
 */
public final class LiveEvent {
    private int matchId;
    private String leagueName;
    private String title;
    private String message;

    /**
     * getId identifies the match, not the event, so several events of the same match return the
     * same id.
     */
    public final int getId() {
        return matchId;
    }

    public final void setMatchId(final int matchId) {
        this.matchId = matchId;
    }

    public final void setLeagueName(final String leagueName) {
        this.leagueName = leagueName;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }
}
