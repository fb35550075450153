/*
 * Routes IPC requests into a RequestQueue for a process-wide client, or acts as a task completion
 * listener, depending on which constructor built it. enqueue feeds the current queue and hands the
 * request's completer task back to the caller. As a listener, mode 0 clears a pending-request
 * entry and cancels its timeout; other modes resume a continuation with one of two stored values.
 */
package messenger;

import android.content.Context;
import android.util.Log;

import coroutine.Continuation;

import flow.FlowSource;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

import tasks.OnCompleteListener;
import tasks.Task;
import threading.NamedThreadFactory;

// The fields are shared by several roles; what they hold depends on mode.
public final class MessengerIpcClient implements OnCompleteListener {
    /**
     * Set lazily by getInstance and kept as the one client from then on.
     */
    public static MessengerIpcClient instance;
    public final Object context;
    public final Object executor;
    public Object queue;
    public int mode;

    public MessengerIpcClient(Object context, Object executor, Object queue, int mode) {
        this.mode = mode;
        this.context = context;
        this.executor = executor;
        this.queue = queue;
    }

    /**
     * Stores the application context rather than the context passed in; mode 1 sends onComplete to
     * its continuation branch.
     */
    public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
        this.queue = new RequestQueue(this);
        this.mode = 1;
        this.executor = executor;
        this.context = context.getApplicationContext();
    }

    public MessengerIpcClient(FlowSource flow, int capacity, BufferOverflow overflow, CoroutineContext coroutineContext) {
        this.context = flow;
        this.mode = capacity;
        this.executor = overflow;
        this.queue = coroutineContext;
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        MessengerIpcClient messengerIpcClient;
        synchronized (MessengerIpcClient.class) {
            if (instance == null) {
                // A one-thread scheduled pool whose threads get the client's name, wrapped so
                // callers cannot reconfigure it.
                instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
            }
            messengerIpcClient = instance;
        }
        return messengerIpcClient;
    }

    public synchronized Task enqueue(IpcRequest request) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            String valueOf = String.valueOf((Object) request);
            // Capacity 9 is the length of the "Queueing " prefix, so the builder fits the prefix
            // plus the request text.
            StringBuilder sb = new StringBuilder(valueOf.length() + 9);
            sb.append("Queueing ");
            sb.append(valueOf);
            Log.d("MessengerIpcClient", sb.toString());
        }
        // Casts queue to RequestQueue, so only instances built with a RequestQueue can enqueue;
        // when add refuses, a fresh queue replaces the old one, and the second add's result is not
        // checked.
        if (!((RequestQueue) this.queue).add(request)) {
            RequestQueue requestQueue = new RequestQueue(this);
            this.queue = requestQueue;
            requestQueue.add(request);
        }
        return request.completer.task;
    }

    @Override
    public void onComplete(Task task) {
        switch (mode) {
            case 0:
                {
                    RequestStore store = (RequestStore) this.context;
                    String key = (String) this.executor;
                    Future timeout = (ScheduledFuture) this.queue;
                    // The entry is removed under the map's own lock before the timeout is
                    // cancelled; cancel(false) lets a timeout that is already running finish
                    // rather than interrupting it.
                    synchronized (store.pendingRequests) {
                        store.pendingRequests.remove(key);
                    }
                    timeout.cancel(false);
                    return;
                }
            default:
                // Success resumes with the value stored in executor and failure with the one in
                // queue; the task's own result is never read.
                if (task.isSuccessful()) {
                    Continuation continuation = (Continuation) this.context;
                    continuation.resumeWith(this.executor);
                } else {
                    Continuation continuation = (Continuation) this.context;
                    continuation.resumeWith(this.queue);
                }
                return;
        }
    }
}
