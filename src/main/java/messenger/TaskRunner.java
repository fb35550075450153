/*
 * A single Runnable that performs one of several deferred jobs, chosen by the kind fixed at
 * construction and applied to the target object. The jobs are failing a completion with a timeout,
 * driving a connection worker or coordinator, running a wrapped runnable, force-releasing a wake
 * lock, firing a dispatcher callback, and two passes over asset pack directories. Any kind without
 * its own case, 2 among them, falls to the pack scan, so the target must then be a PackScanner.
 */
package messenger;

import android.util.Log;

import assetpack.PackLocation;
import assetpack.PackScanner;
import assetpack.PackServiceClient;
import assetpack.SyncFailureListener;
import assetpack.SyncSuccessListener;

import com.google.android.gms.common.ConnectionResult;

import connection.ConnectionCoordinator;
import connection.ConnectionWorker;
import connection.CoordinatorCallbackHandler;
import connection.CoordinatorCallbacks;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Executor;

import playtasks.PlayTask;

import tasks.Callback;
import tasks.CompletionSource;
import tasks.Dispatcher;

import wakelock.WakeLock;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public TaskRunner(Runnable runnable) {
        this.kind = 4;
        this.target = runnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CompletionSource completionSource = (CompletionSource) this.target;
                // The warning is logged only when trySetException returns true, so a refused
                // timeout leaves no log entry.
                if (completionSource.trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 1:
                ((ConnectionWorker) this.target).process();
                return;
            case 3:
                CoordinatorCallbacks callbacks = ((ConnectionCoordinator) this.target).callbacks;
                // The result is built with code 4 and two null arguments, and the coordinator's
                // callbacks must be a CoordinatorCallbackHandler for the cast to hold.
                ConnectionResult connectionResult = new ConnectionResult(4, null, null);
                ((CoordinatorCallbackHandler) callbacks).onConnectionResult(connectionResult);
                return;
            case 4:
                // Resets the current thread to the default Android priority, 0, before running the
                // wrapped task on it.
                android.os.Process.setThreadPriority(0);
                ((Runnable) this.target).run();
                return;
            case 5:
                WakeLock wakeLock = (WakeLock) this.target;
                synchronized (wakeLock.lock) {
                    // Runs under the wake lock's own lock, so the held check and both releases are
                    // not interleaved with other code that synchronizes on that lock.
                    if (wakeLock.isHeld()) {
                        String valueOf = String.valueOf(wakeLock.tag);
                        Log.e("WakeLock", valueOf.concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.release();
                        // If one release was not enough, refCount is set to 1 so that the second
                        // release starts from a count of one.
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            case 6:
                Dispatcher dispatcher = (Dispatcher) this.target;
                // The callback is read and invoked while the dispatcher lock is held, so it runs
                // to completion before the lock is released; a null callback does nothing.
                synchronized (dispatcher.lock) {
                    Callback callback = (Callback) dispatcher.callback;
                    if (callback != null) {
                        callback.invoke();
                    }
                }
                return;
            case 7:
                com.google.android.play.core.assetpacks.c_2 packStorage = (com.google.android.play.core.assetpacks.c_2) this.target;
                Iterator dirIterator = packStorage.h().iterator();
                while (dirIterator.hasNext()) {
                    File file = (File) dirIterator.next();
                    // File.listFiles returns null for entries that are not directories or cannot
                    // be read, and those entries are skipped.
                    if (file.listFiles() != null) {
                        com.google.android.play.core.assetpacks.c_2.i(file);
                        long version = com.google.android.play.core.assetpacks.c_2.d(file, false);
                        // When the value d gives for this directory differs from b.a(), an empty
                        // stale.tmp is created in the subdirectory named by that value; a failed
                        // write is only logged.
                        if (packStorage.b.a() != version) {
                            File versionDir = new File(file, String.valueOf(version));
                            File marker = new File(versionDir, "stale.tmp");
                            try {
                                marker.createNewFile();
                            } catch (IOException unused) {
                                com.google.android.play.core.assetpacks.c_2.c.c("Could not write staleness marker.");
                            }
                        }
                        // Every child entry, files and subdirectories alike, is passed to i.
                        for (File child : file.listFiles()) {
                            com.google.android.play.core.assetpacks.c_2.i(child);
                        }
                    }
                }
                return;
            default:
                PackScanner scanner = (PackScanner) this.target;
                PackServiceClient client = (PackServiceClient) scanner.clientProvider.get();
                com.google.android.play.core.assetpacks.c_2 storage = scanner.storage;
                Objects.requireNonNull(storage);
                HashMap hashMap = new HashMap();
                HashMap locations = new HashMap();
                // One try covers the whole loop, so an IOException from getCanonicalPath ends the
                // scan but keeps the locations gathered so far.
                try {
                    for (File packDir : storage.h()) {
                        String u = storage.u(packDir.getName());
                        // Directories for which u returns null are skipped; a directory whose path
                        // lacks an assets subdirectory is logged and left out.
                        if (u != null) {
                            File assetsDir = new File(u, "assets");
                            PackLocation location;
                            if (assetsDir.isDirectory()) {
                                location = new PackLocation(0, u, assetsDir.getCanonicalPath());
                            } else {
                                com.google.android.play.core.assetpacks.c_2.c.c("Failed to find assets directory: %s", assetsDir);
                                location = null;
                            }
                            if (location != null) {
                                locations.put(packDir.getName(), location);
                            }
                        }
                    }
                } catch (IOException e) {
                    com.google.android.play.core.assetpacks.c_2.c.c("Could not process directory while scanning installed packs: %s", e);
                }
                // Only names that got a location reach the map sent to syncPacks, each paired with
                // the value l returns for it.
                Iterator keyIterator = locations.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String str = (String) keyIterator.next();
                    hashMap.put(str, storage.l(str));
                }
                PlayTask task = client.syncPacks(hashMap);
                Executor executor = (Executor) scanner.executorProvider.get();
                com.google.android.play.core.assetpacks.c_2 listenerStorage = scanner.storage;
                Objects.requireNonNull(listenerStorage);
                task.addOnSuccessListener(executor, new SyncSuccessListener(listenerStorage));
                task.addOnFailureListener((Executor) scanner.executorProvider.get(), SyncFailureListener.instance);
                return;
        }
    }
}
