/*
 * Observer for the first half of a concat. It passes values straight through, and on completion it
 * subscribes the fallback to the same downstream instead of completing it.
 */
package app.reactive;

public final class ForwardingObserver implements Observer<Object> {
    public final ConcatFunction parent;
    public final Observer downstream;

    public ForwardingObserver(ConcatFunction parent, Observer downstream) {
        this.parent = parent;
        this.downstream = downstream;
    }

    @Override
    public final void onNext(Object value) {
        downstream.onNext(value);
    }

    @Override
    public final void onComplete() {
        // Adding the fallback's subscription to the composite lets the concat's dispose handle
        // cancel it as well.
        parent.composite.add(
                parent.fallback.subscribe(
                        downstream
                )
        );
    }
}
