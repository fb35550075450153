/*
 * Subscribe logic behind flatMap. It subscribes to the source held by the weak reference, and
 * InnerObserver subscribes to each mapped inner observable. A RefCount tracks when downstream may
 * complete, and the shared composite collects the subscriptions and is returned as the handle.
 */
package app.reactive;

import java.lang.ref.WeakReference;

public final class FlatMapFunction implements Function<Observer, Disposable> {

    public final CompositeDisposable composite;
    public final WeakReference reference;
    public final Function mapper;

    public FlatMapFunction(CompositeDisposable composite, WeakReference reference, Function mapper) {
        this.composite = composite;
        this.reference = reference;
        this.mapper = mapper;
    }

    @Override
    public final Disposable apply(Observer downstream) {
        Observable.RefCount refCount = new Observable.RefCount(downstream, composite);
        Disposable returnValue;
        Observable eventual = (Observable) reference.get();
        // If the source has already been collected, the stream simply completes.
        if (eventual == null) {
            downstream.onComplete();
            returnValue = new Disposable();
        } else {
            SerialDisposable cached = new SerialDisposable();
            // The holder is registered before subscribing. If the composite is disposed during a
            // synchronous subscribe, the holder gets disposed, and replace then disposes the
            // source handle.
            composite.add(cached);
            Disposable sourceDisposable = eventual.subscribe(
                    new InnerObserver(this, refCount, cached, downstream)
            );
            cached.replace(sourceDisposable);
            returnValue = composite;
        }
        return returnValue;
    }
}
