/*
 * Cold observable: each subscribe runs the stored subscribe function against the new observer.
 * Operators build new observables from function objects. map goes through flatMap, which combines
 * FlatMapFunction, InnerObserver and RefCountObserver around one RefCount and one
 * CompositeDisposable per subscription. Holder is a mutable cell shared across mapper calls.
 */
package app.reactive;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class Observable<T> {

    // Counts the outer subscription plus each inner one; completes downstream once all have finished.
    public static final class RefCount<T> {

        /**
         * Starts at 1 for the outer source. With two inners still active the count is 3, and only
         * the release that brings it to 0 completes downstream.
         */
        public final AtomicInteger count = new AtomicInteger(1);
        public final CompositeDisposable composite;
        public final Observer<T> downstream;

        public RefCount(Observer<T> downstream, CompositeDisposable composite) {
            this.downstream = downstream;
            this.composite = composite;
        }

        public final void release(Disposable disposable) {
            if (count.decrementAndGet() == 0) {
                downstream.onComplete();
                composite.dispose();
            } else {
                // Otherwise only the finished handle is removed. The lock is taken on the
                // composite because CompositeDisposable's own methods synchronize on it.
                synchronized (composite) {
                    if (!composite.isDisposed()) {
                        composite.disposables.remove(disposable);
                    }
                }
            }
        }
    }

    /**
     * Mutable one-value cell, for example the last value seen by DistinctFunction.
     */
    public static final class Holder<T> {
        public T value;
    }

    public final Function<Observer<T>, Disposable> onSubscribe;

    /**
     * Emits the value and completes synchronously inside subscribe; the returned handle has
     * nothing to cancel.
     */
    public static <T> Observable<T> just(final T t) {
        Function<Observer<T>, Disposable> function = new Function<Observer<T>, Disposable>(){

                @Override
                public Disposable apply(Observer<T> o) {
                    o.onNext(t);
                    o.onComplete();
                    return new Disposable();
                }
            };
        return new Observable(function);
    }

    public final <R> Observable<R> flatMap(Function<T, Observable<R>> mapper) {
        final WeakReference<Observable<T>> fEventual = new WeakReference<>(this);
        return new Observable<R>(new Function<Observer<R>, Disposable>() {
            // Keeps the source reachable for as long as this observable is.
            private final Observable<T> source = Observable.this;

            @Override
            public Disposable apply(Observer<R> o) {
                // A new composite per subscription lets each subscriber be disposed on its own.
                CompositeDisposable composite = new CompositeDisposable();
                Function fun = new FlatMapFunction(composite, fEventual, mapper);
                return (Disposable) fun.apply(o);
            }
        });
    }

    public final <R> Observable<R> map(Function<T, R> mapper) {
        MapFunction function = new MapFunction(mapper);
        // map(f) behaves as flatMap(v -> just(f(v))).
        return flatMap(new CastFunction(function));
    }

    public Disposable subscribe(Observer<T> observer) {
        // Without a subscribe function, the observer receives nothing, not even completion, and
        // gets an inert handle.
        if (onSubscribe != null) {
            return onSubscribe.apply(observer);
        } else {
            return new Disposable();
        }
    }

    public Observable(Function<Observer<T>, Disposable> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public Observable() {
        this.onSubscribe = null;
    }
}
