/*
 * Subscribe logic that plays the source and, when it completes, subscribes the fallback to the
 * same downstream through ForwardingObserver. Both subscriptions go into one shared composite.
 */
package app.reactive;

public final class ConcatFunction implements Function<Observer, Disposable> {

    public final CompositeDisposable composite;
    public final Observable source;
    public final Observable fallback;

    public ConcatFunction(CompositeDisposable composite, Observable source, Observable fallback) {
        this.composite = composite;
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public final Disposable apply(Observer downstream) {
        composite.add(
                source.subscribe(
                        new ForwardingObserver(this, downstream)
                )
        );
        // The returned handle disposes the whole composite, which cancels whichever of source or
        // fallback is active.
        return new Disposable(
                new DisposeTask(this)
        );
    }
}
