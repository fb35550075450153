/*
 * Runs on the scheduler thread to subscribe the source and add the resulting handle to the shared
 * composite. If that composite is already disposed, the handle is disposed immediately.
 */
package app.reactive;

public final class SubscribeTask implements Runnable {

    public final SubscribeOnFunction function;
    public final CompositeDisposable composite;
    public final Observer observer;

    public SubscribeTask(SubscribeOnFunction function, CompositeDisposable composite, Observer observer) {
        this.function = function;
        this.composite = composite;
        this.observer = observer;
    }

    @Override
    public final void run() {
        composite.add(function.source.subscribe(observer));
    }
}
