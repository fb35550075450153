/*
 * Cancellation handle with an optional action that runs on dispose. After dispose, isDisposed
 * reports true.
 */
package app.reactive;

public class Disposable {

    public Runnable action;
    public boolean disposed = false;

    public Disposable() {
    }

    synchronized public final boolean isDisposed() {
        return disposed;
    }

    synchronized public void dispose() {
        if (action != null) {
            action.run();
            // Clearing the action after it runs stops a repeated dispose from running it again.
            action = null;
        }
        disposed = true;
    }

    public Disposable(Runnable action) {
        this.action = action;
    }
}
