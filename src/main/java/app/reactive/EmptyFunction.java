/*
 * Subscribe logic that completes the observer immediately, with no values, and returns a fresh
 * handle.
 */
package app.reactive;

public final class EmptyFunction implements Function<Observer, Disposable> {
    @Override
    public final Disposable apply(Observer o) {
        o.onComplete();
        return new Disposable();
    }
}
