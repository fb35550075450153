/*
 * Groups disposables so that one dispose call releases all of them. A disposable that arrives
 * after the group is disposed is disposed at once instead of being stored.
 */
package app.reactive;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable extends Disposable {

    public final ArrayList<Disposable> disposables = new ArrayList<>();

    @Override
    public final synchronized void dispose() {
        // Iterating over a copy lets entries be removed from the live list during the loop.
        List<Disposable> copy = new ArrayList<>(disposables);
        for (Disposable each: copy) {
            each.dispose();
            disposables.remove(each);
        }
        super.dispose();
    }

    public synchronized final void add(Disposable disposable) {
        // Handles that are already disposed are dropped rather than kept.
        if (disposable.isDisposed()) {
            return;
        }
        if (isDisposed()) {
            disposable.dispose();
        } else {
            disposables.add(disposable);
        }
    }
}
