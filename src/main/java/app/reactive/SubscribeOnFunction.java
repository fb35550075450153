/*
 * Subscribe logic that posts the actual subscription to the scheduler's thread through
 * SubscribeTask. It returns a composite right away; the composite holds the posted task's handle
 * and later the source subscription.
 */
package app.reactive;

public final class SubscribeOnFunction implements Function<Observer, Disposable> {

    public final Observable source;
    public final Scheduler scheduler;

    public SubscribeOnFunction(Observable source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public final Disposable apply(Observer observer) {
        CompositeDisposable composite = new CompositeDisposable();
        // Disposing before the task runs skips it, because HandlerScheduler guards the task with
        // this handle.
        composite.add(
                ((HandlerScheduler) scheduler).schedule(
                        new SubscribeTask(this, composite, observer)
                )
        );
        return composite;
    }
}
