/*
 * Singleton wrapper over the system clock: currentTime gives epoch milliseconds, and sleep pauses
 * the calling thread, printing any interruption instead of throwing it.
 */
package app.crypto;

public final class Clock {

    private static final LogTag logTag = Log2.createTag(Clock.class, 2080171618);

    private static final Clock instance = new Clock();

    public static final Clock getInstance() {
        return instance;
    }

    private Clock() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and the instance keeps no state.
     */
    public void setActive(boolean active) {
    }
}
