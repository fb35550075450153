/*
 * Observer on one inner observable of a flatMap. It forwards values straight to the shared
 * downstream, and on completion it releases that inner's share of the RefCount.
 */
package app.reactive;

public final class RefCountObserver implements Observer<Object> {

    public final Observable.RefCount refCount;
    public final SerialDisposable disposable;

    public RefCountObserver(Observable.RefCount refCount, SerialDisposable disposable) {
        this.refCount = refCount;
        this.disposable = disposable;
    }

    @Override
    public final void onNext(Object value) {
        refCount.downstream.onNext(value);
    }

    @Override
    public final void onComplete() {
        refCount.release(disposable);
    }
}
