/*
 * Runs the wrapped task only if its disposable is still undisposed when the task executes. This
 * lets a task that was posted earlier be cancelled.
 */
package app.reactive;

public final class GuardedRunnable implements Runnable {

    public final Runnable runnable;
    public final Disposable disposable;

    public GuardedRunnable(Disposable disposable, Runnable runnable) {
        this.disposable = disposable;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        if (!disposable.isDisposed()) {
            runnable.run();
        }
    }
}
