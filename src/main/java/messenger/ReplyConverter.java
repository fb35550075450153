package messenger;

import android.os.Bundle;

import tasks.Converter;
import tasks.Task;
import tasks.Tasks;

public final class ReplyConverter implements Converter {
    public static final ReplyConverter instance = new ReplyConverter();

    private ReplyConverter() {
    }

    @Override
    public final Task convert(Object obj) {
        Bundle bundle = (Bundle) obj;
        int i = RequestStore.version;
        return bundle != null && bundle.containsKey("google.messenger") ? Tasks.forResult(null)
                : Tasks.forResult(bundle);
    }
}
