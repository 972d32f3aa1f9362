package com.google.firebase;

/**
 * Stand-in for Firebase's Timestamp: a point in time in seconds and nanoseconds.
 */
public final class Timestamp {

    public final long seconds;

    public final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public static Timestamp now() {
        long millis = System.currentTimeMillis();
        return new Timestamp(millis / 1000, (int) (millis % 1000) * 1000000);
    }
}
