/*
 * Continuation that unwraps a successful task's Bundle result and turns any failure into an
 * IOException "SERVICE_NOT_AVAILABLE" that carries the task's exception as its cause.
 */
package messenger;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class ResponseParser implements Continuation {
    public static final ResponseParser instance = new ResponseParser();

    private ResponseParser() {
    }

    @Override
    public final Object then(Task task) throws IOException {
        if (task.isSuccessful()) {
            return (Bundle) task.getResult();
        }
        if (Log.isLoggable("Rpc", 3)) {
            String valueOf = String.valueOf((Object) task.getException());
            // Capacity 22 is the length of the "Error making request: " prefix; the builder still
            // grows if the exception text needs more room.
            StringBuilder sb = new StringBuilder(valueOf.length() + 22);
            sb.append("Error making request: ");
            sb.append(valueOf);
            Log.d("Rpc", sb.toString());
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
    }
}
