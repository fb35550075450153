/*
 * Success continuation that maps a reply bundle to a completed task: a bundle containing the
 * "google.messenger" key becomes a null result, and anything else, null included, passes through
 * unchanged.
 */
package messenger;

import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReplyConverter implements SuccessContinuation {
    public static final ReplyConverter instance = new ReplyConverter();

    private ReplyConverter() {
    }

    @Override
    public final Task then(Object obj) {
        Bundle bundle = (Bundle) obj;
        int i = RequestStore.version;
        return bundle != null && bundle.containsKey("google.messenger") ? Tasks.forResult(null)
                : Tasks.forResult(bundle);
    }
}
