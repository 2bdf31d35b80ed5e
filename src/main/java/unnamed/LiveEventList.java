/*
 * Collects the events of one notification poll in the order they are added, along with the two id
 * lists returned by the poll. The id lists are kept as single strings and are not split here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a live-score notification poll: the new dash-joined match and event id lists and
 * the events. getMatchIds and getEventIds return matchIdList and eventIdList.
 */
public final class LiveEventList {
    private String matchIdList;
    private String eventIdList;
    /**
     * events starts empty, so getEvents never returns null; it returns the live list, so changes
     * made through it show up in getEvent.
     */
    private List<LiveEvent> events = new ArrayList<LiveEvent>();

    public final String getMatchIds() {
        return matchIdList;
    }

    public final void setMatchIdList(final String matchIdList) {
        this.matchIdList = matchIdList;
    }

    public final String getEventIds() {
        return eventIdList;
    }

    public final void setEventIdList(final String eventIdList) {
        this.eventIdList = eventIdList;
    }

    public final List<LiveEvent> getEvents() {
        return events;
    }

    /**
     * An index outside 0 to size minus one throws IndexOutOfBoundsException from the list.
     */
    public final LiveEvent getEvent(final int index) {
        return events.get(index);
    }

    public final void addEvent(final LiveEvent event) {
        events.add(event);
    }
}
