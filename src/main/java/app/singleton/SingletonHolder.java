/*
 * Holds a volatile reference, starting at the EMPTY sentinel, whose updates every thread sees.
 */
package app.singleton;

public final class SingletonHolder {
    public static final Empty EMPTY = new Empty();
    public static volatile Empty current = SingletonHolder.EMPTY;

    private SingletonHolder() {
    }

    public static final class Empty {
        private Empty() {
        }
    }
}
