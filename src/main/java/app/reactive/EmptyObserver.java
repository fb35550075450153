/*
 * Observer whose callbacks do nothing, used as a base for observers that override them.
 */
package app.reactive;

public class EmptyObserver<T> implements Observer<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onComplete() {
    }
}
