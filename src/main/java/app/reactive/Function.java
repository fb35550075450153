/*
 * Single-method mapping from T to R, used for both value mappers and subscribe logic.
 */
package app.reactive;

public interface Function<T, R> {

    R apply(T t);
}
