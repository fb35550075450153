/*
 * Moves each callback from the source onto the scheduler's Looper thread. A callback reaches
 * downstream only if the subscription's holder is still undisposed when its task runs.
 */
package app.reactive;

public final class ObserveOnObserver implements Observer<Object> {

    public final Observer downstream;
    public final ObserveOnFunction subscribeFn;
    public final SerialDisposable disposable;

    public ObserveOnObserver(ObserveOnFunction subscribeFn, SerialDisposable disposable, Observer downstream) {
        this.subscribeFn = subscribeFn;
        this.disposable = disposable;
        this.downstream = downstream;
    }

    /**
     * The scheduler must be a HandlerScheduler, or the cast throws. Tasks share one Looper queue
     * in call order, so completion arrives after the values posted before it.
     */
    @Override
    public final void onComplete() {
        ((HandlerScheduler) subscribeFn.scheduler).schedule(
                new Runnable() {

                    @Override
                    public void run() {
                        // The check happens at run time, not post time, so disposing in between
                        // drops the completion.
                        if (!disposable.isDisposed()) {
                            downstream.onComplete();
                        }
                    }
                }
        );
    }

    @Override
    public final void onNext(final Object value) {
        ((HandlerScheduler) subscribeFn.scheduler).schedule(
                new Runnable() {

                    @Override
                    public void run() {
                        // The schedule handle is discarded, so this check is the only thing that
                        // cancels a queued value.
                        if (!disposable.isDisposed()) {
                            downstream.onNext(value);
                        }
                    }
                }
        );
    }
}
