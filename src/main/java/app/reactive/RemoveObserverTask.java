/*
 * Removes one observer from an ObserverRegistry's observers. The removal is skipped when the
 * collection is empty at the time of the check.
 */
package app.reactive;

public final class RemoveObserverTask implements Runnable {

    public final ObserverRegistry registry;
    public final Observer observer;

    public RemoveObserverTask(ObserverRegistry registry, Observer observer) {
        this.registry = registry;
        this.observer = observer;
    }

    @Override
    public final void run() {
        boolean removed = false;
        synchronized (registry) {
            if (registry.observers.size() > 0) {
                removed = true;
            }
        }
        if (removed) {
            registry.observers.remove(observer);
        }
    }
}
