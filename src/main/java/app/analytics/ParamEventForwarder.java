/*
 * Sends each event to its owner's sink as message code 3, carrying name, timestamp and params,
 * unless its origin is null or "crash" or its name is in ReservedEvents.reserved.
 */
package app.analytics;

import android.os.Bundle;

import events.EventSource;

import java.util.HashSet;

public final class ParamEventForwarder implements EventSource.CrashlyticsListener {
   public final NoOpEventFilter owner;

   @Override
   public final void onEvent(String origin, String name, Bundle params, long timestamp) {
      // A null origin is dropped, just as a "crash" origin is.
      if (origin != null && !origin.equals("crash")) {
         HashSet reserved = ReservedEvents.reserved;
         if (!reserved.contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestamp);
            bundle.putBundle("params", params);
            owner.sink.onMessage(3, bundle);
         }
      }
   }

   public ParamEventForwarder(NoOpEventFilter owner) {
      this.owner = owner;
   }
}
