/*
 * Ignores name updates, so no name filter applies; the constructor registers a ParamEventForwarder
 * that sends qualifying events from the source to sink.
 */
package app.analytics;

import connector.MessageConnector;

import events.EventSource;

import java.util.Set;

public final class NoOpEventFilter implements EventFilterListener {
   public final MessageConnector.Listener sink;

   @Override
   public final void update(Set names) {
   }

   public NoOpEventFilter(EventSource source, MessageConnector.Listener sink) {
      this.sink = sink;
      source.addListener(new ParamEventForwarder(this));
   }
}
