/*
 * Holds one current disposable that is disposed along with the holder. A disposable passed in
 * after disposal is disposed at once.
 */
package app.reactive;

public final class SerialDisposable extends Disposable {
    public Disposable current;

    @Override
    public final synchronized void dispose() {
        // The current handle is read first so it still gets disposed after the field is cleared.
        Disposable old = current;
        if (!isDisposed()) {
            super.dispose();
            current = null;
        }
        if (old != null) {
            old.dispose();
        }
    }

    public synchronized final void replace(Disposable disposable) {
        if (!isDisposed()) {
            current = disposable;
        } else {
            disposable.dispose();
        }
    }
}
