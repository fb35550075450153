package messenger;

import android.os.Bundle;
import android.util.Log;

import tasks.Parser;
import tasks.Task;

import java.io.IOException;

public final class ResponseParser implements Parser {
    public static final ResponseParser instance = new ResponseParser();

    private ResponseParser() {
    }

    @Override
    public final Object parseResponse(Task task) throws IOException {
        if (task.isSuccessful()) {
            return (Bundle) task.getResult();
        }
        if (Log.isLoggable("Rpc", 3)) {
            String valueOf = String.valueOf((Object) task.getException());
            StringBuilder sb = new StringBuilder(valueOf.length() + 22);
            sb.append("Error making request: ");
            sb.append(valueOf);
            Log.d("Rpc", sb.toString());
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
    }
}
