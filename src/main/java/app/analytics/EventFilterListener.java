/*
 * Receives a fresh set of event names that replaces any earlier filter.
 */
package app.analytics;

import java.util.Set;

public interface EventFilterListener {
   void update(Set names);
}
