package com.tortavo.classcommonlib.utils.speed;

/**
 * Posted on the EventBus when the measured network delay is bad.
 */
public class NedBadEvent {

    private final double delay;

    public NedBadEvent(double delay) {
        this.delay = delay;
    }

    public double getDelay() {
        return delay;
    }
}
