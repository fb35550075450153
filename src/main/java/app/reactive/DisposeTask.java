/*
 * Runnable that disposes the concat's shared composite; ConcatFunction installs it as the dispose
 * action of the handle it returns.
 */
package app.reactive;

public final class DisposeTask implements Runnable {

    public final ConcatFunction parent;

    public DisposeTask(ConcatFunction parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.composite.dispose();
    }
}
