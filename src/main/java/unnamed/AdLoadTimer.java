/*
 * Collects timings and counters around ad requests, all read from SystemClock.elapsedRealtime in
 * milliseconds. Each instance keeps paired lists of start and end times, a base and a reference
 * time, and paired intervals and formats measured from a mark, and reports them as comma-separated
 * strings. The request, fail, retry and total counters are static and shared by every instance.
 * Callers must record starts and ends in matching order, because durations pair them by index.
 */
package unnamed;

import android.os.SystemClock;

import java.util.LinkedList;

public final class AdLoadTimer {
    private static long totalCount = 0L;
    private static long requestCount = 0L;
    private static long failCount = 0L;
    private static long retryCount = 0L;
    private String ticket;
    private long referenceTime;
    private long baseTime;
    private long markTime;
    private long lastTime;
    /**
     * -1 means elapsedSinceFirstCall has not run yet.
     */
    private static long startMillis = -1L;
    private boolean failed;
    private boolean complete;
    private final LinkedList<Long> startTimes = new LinkedList<Long>();
    private final LinkedList<Long> endTimes = new LinkedList<Long>();
    private final LinkedList<Long> intervals = new LinkedList<Long>();
    private final LinkedList<com.google.ads.ag.a> formats = new LinkedList<com.google.ads.ag.a>();

    public AdLoadTimer() {
        this.failed = false;
        this.complete = false;
        this.reset();
    }

    /**
     * Clears this instance's timings only; the static counters keep their values.
     */
    protected final synchronized void reset() {
        this.startTimes.clear();
        this.baseTime = 0L;
        this.lastTime = 0L;
        this.referenceTime = 0L;
        this.endTimes.clear();
        // -1 means no request start has been marked. recordFormat would then measure from -1 and
        // store the uptime plus 1.
        this.markTime = -1L;
        this.intervals.clear();
        this.formats.clear();
        this.complete = false;
        this.failed = false;
    }

    public final synchronized void clearRecords() {
        this.intervals.clear();
        this.formats.clear();
    }

    public final synchronized void markRequestStart() {
        this.markTime = SystemClock.elapsedRealtime();
    }

    /**
     * Each interval is measured from the latest markRequestStart, so several formats recorded
     * after one mark share that start.
     */
    public final synchronized void recordFormat(com.google.ads.ag.a format) {
        final long now = SystemClock.elapsedRealtime();
        intervals.add(now - markTime);
        formats.add(format);
    }

    public final synchronized String getIntervals() {
        final StringBuilder sb = new StringBuilder();
        for (final Long interval : intervals) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(interval.longValue());
        }
        return sb.toString();
    }

    /**
     * Writes each format's enum ordinal in the order recorded, for example "0,2".
     */
    public final synchronized String getFormats() {
        final StringBuilder sb = new StringBuilder();
        for (final com.google.ads.ag.a format : formats) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(format.ordinal());
        }
        return sb.toString();
    }

    protected final void recordStartTime() {
        com.google.ads.util.c.g();
        this.startTimes.add(SystemClock.elapsedRealtime());
    }

    protected final void recordBaseTime() {
        com.google.ads.util.c.g();
        this.baseTime = SystemClock.elapsedRealtime();
    }

    protected final synchronized void recordLastTime() {
        com.google.ads.util.c.g();
        this.lastTime = SystemClock.elapsedRealtime();
    }

    protected final void recordReferenceTime() {
        com.google.ads.util.c.g();
        this.referenceTime = SystemClock.elapsedRealtime();
        // Each reference time adds to the static total shared by all instances.
        ++AdLoadTimer.totalCount;
    }

    /**
     * Returns -1 while a start has no matching end, for example after two starts and one end.
     */
    protected final long getCount() {
        long n;
        if (this.startTimes.size() != this.endTimes.size()) {
            n = -1L;
        } else {
            n = this.startTimes.size();
        }
        return n;
    }

    /**
     * Durations pair starts and ends by index: starts 100 and 300 with ends 150 and 420 give
     * "50,120". Returns null when nothing has started or the two counts differ.
     */
    protected final String getDurations() {
        String durationsString;
        if (this.startTimes.isEmpty() || this.startTimes.size() != this.endTimes.size()) {
            durationsString = null;
        } else {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.startTimes.size(); ++i) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(Long.toString(this.endTimes.get(i) - this.startTimes.get(i)));
            }
            durationsString = sb.toString();
        }
        return durationsString;
    }

    /**
     * Offsets are measured from baseTime: with a base of 90, starts 100 and 300 give "10,210". If
     * recordBaseTime never ran, the base is 0 and raw uptimes appear.
     */
    protected final String getOffsets() {
        String offsetsString;
        if (this.startTimes.isEmpty()) {
            offsetsString = null;
        } else {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.startTimes.size(); ++i) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(Long.toString(this.startTimes.get(i) - this.baseTime));
            }
            offsetsString = sb.toString();
        }
        return offsetsString;
    }

    /**
     * The fields start at 0, so an unrecorded base yields the negative reference, and an
     * unrecorded reference yields the raw base uptime.
     */
    protected final long getBaseDelay() {
        return this.baseTime - this.referenceTime;
    }

    protected final synchronized long getLastDelay() {
        return this.lastTime - this.referenceTime;
    }

    protected static long getTotalCount() {
        return AdLoadTimer.totalCount;
    }

    protected final synchronized long getRequestCount() {
        return AdLoadTimer.requestCount;
    }

    protected final synchronized void incrementRequestCount() {
        com.google.ads.util.c.g();
        ++AdLoadTimer.requestCount;
    }

    protected final synchronized void resetRequestCount() {
        AdLoadTimer.requestCount = 0L;
    }

    protected final synchronized long getFailCount() {
        return AdLoadTimer.failCount;
    }

    protected final synchronized void incrementFailCount() {
        ++AdLoadTimer.failCount;
    }

    protected final synchronized void resetFailCount() {
        AdLoadTimer.failCount = 0L;
    }

    protected final synchronized long getRetryCount() {
        return AdLoadTimer.retryCount;
    }

    protected final synchronized void incrementRetryCount() {
        ++AdLoadTimer.retryCount;
    }

    protected final synchronized void resetRetryCount() {
        AdLoadTimer.retryCount = 0L;
    }

    protected final boolean isComplete() {
        return this.complete;
    }

    protected final void markComplete() {
        com.google.ads.util.c.g();
        this.complete = true;
    }

    protected final boolean isFailed() {
        return this.failed;
    }

    protected final void markFailed() {
        com.google.ads.util.c.g();
        this.failed = true;
    }

    public final void recordEndTime() {
        com.google.ads.util.c.g();
        this.endTimes.add(SystemClock.elapsedRealtime());
    }

    protected final String getTicket() {
        return this.ticket;
    }

    public final void setTicket(final String ticket) {
        com.google.ads.util.c.g();
        this.ticket = ticket;
    }

    /**
     * The first call starts the clock and returns 0; later calls return the milliseconds since
     * then.
     */
    public static long elapsedSinceFirstCall() {
        long n;
        if (AdLoadTimer.startMillis == -1L) {
            AdLoadTimer.startMillis = SystemClock.elapsedRealtime();
            n = 0L;
        } else {
            n = SystemClock.elapsedRealtime() - AdLoadTimer.startMillis;
        }
        return n;
    }
}
