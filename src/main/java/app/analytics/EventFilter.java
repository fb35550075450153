/*
 * Keeps the set of event names that an EventForwarder may pass on, and rebuilds that set on each
 * update. update clears the set, then admits up to 50 names that start with a letter and hold only
 * letters, digits and underscores. Each admitted name is replaced by ComposerUpdater.toEventName's
 * result when that is non-null, then passed to GlobalTracking. The constructor registers an
 * EventForwarder on the source, which reads allowedEvents on every event, so this shared set
 * decides what reaches eventSink.
 */
package app.analytics;

import connector.MessageConnector;

import events.EventSource;

import java.util.HashSet;
import java.util.Set;

import tracking.GlobalTracking;

import app.update.ComposerUpdater;

public final class EventFilter implements EventFilterListener {
   public final MessageConnector.Listener eventSink;
   /**
    * Holds the names after toEventName mapping, not the raw input, so the forwarder matches
    * incoming names against the mapped form.
    */
   public final HashSet allowedEvents;

   @Override
   public final void update(Set names) {
      // Cleared first, so names from an earlier call never survive; an empty input leaves the set
      // empty.
      this.allowedEvents.clear();
      Set target = this.allowedEvents;
      HashSet accepted = new HashSet();

      for (String name : (Set<String>) names) {
         // Counts distinct names after mapping, since a duplicate added to the HashSet doesn't
         // grow it; the 51st distinct valid name and all after it are dropped.
         if (accepted.size() >= 50) {
            break;
         }

         HashSet reserved = ReservedEvents.reserved;
         // only letters, digits and '_', starting with a letter or '_'
         boolean validName = false;
         if (name != null && name.length() != 0) {
            int first = name.codePointAt(0);
            if (Character.isLetter(first) || first == '_') {
               // Steps by code points, so a letter made of a surrogate pair counts as one
               // character.
               int index = Character.charCount(first);
               while (index < name.length()) {
                  int codePoint = name.codePointAt(index);
                  if (codePoint != '_' && !Character.isLetterOrDigit(codePoint)) {
                     break;
                  }

                  index += Character.charCount(codePoint);
               }
               // True only when no character broke the loop; e.g. "a_1" passes, while "a-b" stops
               // at '-' and fails.
               validName = index >= name.length();
            }
         }

         if (validName) {
            // the same rule, but the first character has to be a letter
            boolean startsWithLetter = false;
            if (name != null && name.length() != 0) {
               int first = name.codePointAt(0);
               if (Character.isLetter(first)) {
                  int index = Character.charCount(first);
                  while (index < name.length()) {
                     int codePoint = name.codePointAt(index);
                     if (codePoint != '_' && !Character.isLetterOrDigit(codePoint)) {
                        break;
                     }

                     index += Character.charCount(codePoint);
                  }
                  // Only this stricter check admits a name: "_x" passes the first scan but fails
                  // here, as does any null or empty name.
                  startsWithLetter = index >= name.length();
               }
            }

            if (startsWithLetter) {
               String eventName = ComposerUpdater.toEventName(name);
               if (eventName != null) {
                  name = eventName;
               }

               GlobalTracking.track(name);

               accepted.add(name);
            }
         }
      }

      target.addAll(accepted);
   }

   public EventFilter(EventSource source, MessageConnector.Listener sink) {
      this.eventSink = sink;
      source.addListener(new EventForwarder(this));
      this.allowedEvents = new HashSet();
   }
}
