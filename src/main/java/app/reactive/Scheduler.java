/*
 * Marker type for schedulers; callers cast it to HandlerScheduler to post tasks.
 */
package app.reactive;

public interface Scheduler {}
