/*
 * Holds one league round's id, name and description as loaded, with three getter names over the
 * same name field.
 */
package unnamed;

/**
 * A round of a league. getRoundName, getLabel and getName return roundName.
 */
public final class LeagueSummary {
    private int roundId;
    private String roundName;
    private String roundDesc;

    public final int getRoundId() {
        return roundId;
    }

    public final void setRoundId(final int roundId) {
        this.roundId = roundId;
    }

    public final String getRoundName() {
        return roundName;
    }

    public final void setRoundName(final String roundName) {
        this.roundName = roundName;
    }

    /**
     * Because getLabel, getName and getRoundName share roundName, a single setRoundName call
     * changes all three.
     */
    public final String getLabel() { return roundName; }

    public final String getName() { return roundName; }

    public final void setRoundDesc(final String roundDesc) {
        this.roundDesc = roundDesc;
    }
}
