/*
 * Subscribe logic that reads payload rows, optionally filtered by type, synchronously on the
 * subscribing thread. It then emits the resulting set as one value through SubscribeOnFunction on
 * the database handler thread's Looper. Only delivery moves to that thread; the query itself runs
 * during subscribe. The request carries the Database first and the type filter second.
 */
package app.reactive;

import android.database.Cursor;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import storage.Database;
import storage.Payload;
import storage.QueryHelper;
import util.PayloadQuery;

public final class PayloadQueryFunction implements Function<Observer, Disposable> {
    public final PayloadQuery request;

    public PayloadQueryFunction(PayloadQuery request) {
        this.request = request;
    }

    @Override
    public final Disposable apply(Observer observer) {
        Set<Payload> result;
        Collection<String> types = (Collection<String>) request.second;
        Database database = (Database) request.first;
        QueryHelper queryHelper = database.queryHelper;
        {
            Cursor cursor = null;
            try {
                // Null types selects every row. Otherwise each type gets one placeholder, so three
                // types give "type IN ( ?, ?, ? )" with the types as arguments.
                if (types == null) {
                    cursor = queryHelper.query("payloads", null, null);
                } else {
                    String typeQuery =
                            "type" +
                            " IN ( " +
                                variableString(types.size()) +
                            " )";
                    cursor = queryHelper.query(
                            "payloads",
                            typeQuery,
                            types.toArray(new String[]{})
                    );
                }

                // A null cursor yields an empty set rather than an error.
                result = (cursor == null) ? Collections.<Payload>emptySet() : queryHelper.readPayloads(cursor);

            } finally {
                // Closing the cursor in finally frees it even when reading the payloads throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // The result is already computed, so subscribers receive the same set instead of running a
        // new query.
        Observable single = Observable.just(result);
        SubscribeOnFunction function = new SubscribeOnFunction(
                single,
                new HandlerScheduler(
                        database.handlerThread.getLooper()
                )
        );
        return function.apply(observer);
    }

    // Builds a comma-separated list of "?" placeholders for the selection arguments.
    private static String variableString(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append("?");
        }
        return builder.toString();
    }
}
