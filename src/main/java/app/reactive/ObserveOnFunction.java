/*
 * Subscribe logic that observes on a scheduler. It subscribes the source with an ObserveOnObserver
 * that reposts each callback, and it returns a SerialDisposable that wraps the source
 * subscription.
 */
package app.reactive;

public final class ObserveOnFunction implements Function<Observer, Disposable> {

    public final Observable source;
    public final Scheduler scheduler;

    public ObserveOnFunction(Observable source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }
    @Override
    public final Disposable apply(Observer observer) {
        SerialDisposable cached = new SerialDisposable();
        Disposable sourceDisposable = source.subscribe(
                new ObserveOnObserver(this, cached, observer)
        );
        // Disposing the returned holder also silences callbacks already queued, because each
        // posted task checks this holder.
        cached.replace(sourceDisposable);
        return cached;
    }
}
