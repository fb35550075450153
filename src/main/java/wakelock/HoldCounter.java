/*
 * Wraps one public int count, which is zero until a caller sets it.
 */
package wakelock;

public final class HoldCounter {
    public int count;

    private HoldCounter() {
    }

    public HoldCounter(CounterAccess access) {
    }
}
