/*
 * Current wall-clock time in milliseconds since the epoch.
 */
package app.ui2;

public final class Clock {

    public static long now() {
        return System.currentTimeMillis();
    }
}
