package com.GarveVo;

/**
 * A task's progress config: at least interval ms between reports, and at most count reports over
 * the whole body (every read when count is 0).
 */
public class ProgressConfig {
    private final int interval;
    private final int count;
    private int tick = 0;
    /**
     * Starts at 0, so the first read is never held back by interval.
     */
    private long lastTick = 0;

    public ProgressConfig(int interval, int count) {
        this.interval = interval;
        this.count = count;
    }

    /** Whether a read that brings the body to progress (0 to 1) is reported; counts it if so. */
    public boolean shouldReport(float progress) {
        long now = System.currentTimeMillis();
        // With count 4, progress 0.6 gives step 2; with count 0 every call proposes the next step.
        int step = count > 0 ? (int) (progress * count) : tick + 1;
        // A report needs both a step past the last reported one and at least interval ms since it.
        if (step <= tick || now - lastTick < interval) {
            return false;
        }
        tick = step;
        lastTick = now;
        return true;
    }
}
