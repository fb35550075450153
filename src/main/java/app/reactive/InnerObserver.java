/*
 * Observer on the outer source of a flatMap. It maps each value to an inner observable, counts
 * that inner in the shared RefCount and subscribes a RefCountObserver to it.
 */
package app.reactive;

public final class InnerObserver extends EmptyObserver<Object> {
    public final FlatMapFunction parent;
    public final Observable.RefCount refCount;
    public final SerialDisposable disposable;
    public final Observer downstream;

    public InnerObserver(FlatMapFunction parent, Observable.RefCount refCount, SerialDisposable disposable, Observer downstream) {
        this.parent = parent;
        this.refCount = refCount;
        this.disposable = disposable;
        this.downstream = downstream;
    }

    @Override
    public final void onNext(Object value) {
        if (!parent.composite.isDisposed()) {
            Observable newFlatMapped = (Observable) parent.mapper.apply(value);
            // The count is incremented before subscribing because a synchronous inner such as
            // just() releases during subscribe. For example, the count goes from 1 to 2 and back
            // to 1; incrementing afterwards would reach 0 and complete downstream too early.
            refCount.count.getAndIncrement();
            SerialDisposable cached = new SerialDisposable();
            cached.replace(
                    newFlatMapped.subscribe(
                            new RefCountObserver(refCount, cached)
                    )
            );
        } else {
            // Once the composite is disposed, the next outer value cancels the outer subscription
            // and releases its count.
            disposable.dispose();
            refCount.release(disposable);
        }
    }

    @Override
    public final void onComplete() {
        // Outer completion releases the initial count, so downstream completes only after every
        // inner has completed too.
        refCount.release(disposable);
    }
}
