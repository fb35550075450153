/*
 * Posts each task to the given Looper's thread through a new Handler. The returned handle does not
 * remove the task from the queue; disposing it makes the task skip itself if it has not run yet.
 */
package app.reactive;

import android.os.Handler;
import android.os.Looper;

public final class HandlerScheduler implements Scheduler {

    public final Looper looper;

    public HandlerScheduler(Looper looper) {
        this.looper = looper;
    }

    public final Disposable schedule(Runnable runnable) {
        Disposable disposable = new Disposable();
        Handler handler = new Handler(looper);
        GuardedRunnable guarded = new GuardedRunnable(disposable, runnable);
        handler.post(guarded);
        return disposable;
    }
}
