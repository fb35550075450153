/*
 * Forwards an event to its owner's sink as message code 2, only when the name is in the owner's
 * allowed set, putting toLegacyEventName's result, or the name itself when that is null, under the
 * key "events".
 */
package app.analytics;

import android.os.Bundle;

import events.EventSource;

import java.util.HashSet;

import app.update.ComposerUpdater;

public final class EventForwarder implements EventSource.CrashlyticsListener {
   public final EventFilter owner;

   @Override
   public final void onEvent(String origin, String name, Bundle params, long timestamp) {
      // Origin, params and timestamp play no part in the decision or the message.
      if (owner.allowedEvents.contains(name)) {
         Bundle bundle = new Bundle();
         HashSet reserved = ReservedEvents.reserved;
         String legacyName = ComposerUpdater.toLegacyEventName(name);
         bundle.putString("events", legacyName != null ? legacyName : name);
         owner.eventSink.onMessage(2, bundle);
      }
   }

   public EventForwarder(EventFilter owner) {
      this.owner = owner;
   }
}
