/*
 * Stand-in for LocationManager v2 (com.yayandroid.locationmanager) written for this project.
 * DefaultProviderConfiguration: how the platform providers (GPS, network) are asked: update time
 * and distance, how old and how inaccurate a last known location may be to be used at once, and
 * how long to wait for a fix (per provider type; LocationManager waits for the longest given).
 * gpsMessage is accepted without effect: this stand-in asks the user nothing.
 */
package com.yayandroid.locationmanager.configuration;

import java.util.HashMap;
import java.util.Map;

public class DefaultProviderConfiguration {
    private static final long DEFAULT_WAIT_PERIOD = 20 * 1000;

    private final long requiredTimeInterval;
    private final long requiredDistanceInterval;
    private final float acceptableAccuracy;
    private final long acceptableTimePeriod;
    private final Map<Integer, Long> waitPeriods;

    private DefaultProviderConfiguration(Builder builder) {
        requiredTimeInterval = builder.requiredTimeInterval;
        requiredDistanceInterval = builder.requiredDistanceInterval;
        acceptableAccuracy = builder.acceptableAccuracy;
        acceptableTimePeriod = builder.acceptableTimePeriod;
        waitPeriods = new HashMap<>(builder.waitPeriods);
    }

    public long requiredTimeInterval() {
        return requiredTimeInterval;
    }

    public long requiredDistanceInterval() {
        return requiredDistanceInterval;
    }

    public float acceptableAccuracy() {
        return acceptableAccuracy;
    }

    public long acceptableTimePeriod() {
        return acceptableTimePeriod;
    }

    /** The longest wait set for any provider type. */
    public long waitPeriod() {
        long longest = 0;
        for (long period : waitPeriods.values()) {
            longest = Math.max(longest, period);
        }
        return waitPeriods.isEmpty() ? DEFAULT_WAIT_PERIOD : longest;
    }

    public static class Builder {
        private long requiredTimeInterval;
        private long requiredDistanceInterval;
        private float acceptableAccuracy = 5.0f;
        private long acceptableTimePeriod = 5 * 60 * 1000;
        private final Map<Integer, Long> waitPeriods = new HashMap<>();

        public Builder requiredTimeInterval(long milliseconds) {
            requiredTimeInterval = milliseconds;
            return this;
        }

        public Builder requiredDistanceInterval(long meters) {
            requiredDistanceInterval = meters;
            return this;
        }

        public Builder acceptableAccuracy(float meters) {
            acceptableAccuracy = meters;
            return this;
        }

        public Builder acceptableTimePeriod(long milliseconds) {
            acceptableTimePeriod = milliseconds;
            return this;
        }

        public Builder gpsMessage(String message) {
            return this;
        }

        public Builder setWaitPeriod(int providerType, long milliseconds) {
            waitPeriods.put(providerType, milliseconds);
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
