/*
 * Receives stream values through onNext and the end of the stream through onComplete.
 */
package app.reactive;

public interface Observer<T> {

    void onNext(T t);

    void onComplete();
}
