/*
 * Mapper for flatMap that drops a value equal to the one last passed through, which is remembered
 * in a shared Holder.
 */
package app.reactive;

public final class DistinctFunction implements Function<Object, Observable> {
    public final Observable.Holder last;

    public DistinctFunction(Observable.Holder last) {
        this.last = last;
    }

    @Override
    public final Observable apply(Object obj) {
        Observable returnValue;
        Object latest = last.value;
        // A null holder means nothing has passed yet. A repeated value maps to an observable that
        // only completes, so nothing is emitted for it.
        if (latest == null || !obj.equals(latest)) {
            last.value = obj;
            returnValue = Observable.just(obj);
        } else  {
            EmptyFunction function = new EmptyFunction();
            returnValue = new Observable(function);
        }
        return returnValue;
    }
}
