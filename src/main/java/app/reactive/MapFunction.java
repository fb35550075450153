/*
 * Turns each mapped result into a single-value observable, which lets map be built on flatMap.
 */
package app.reactive;

public final class MapFunction implements Function<Object, Observable> {
    public final Function mapper;

    public MapFunction(Function mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Observable apply(Object value) {
        return Observable.just(mapper.apply(value));
    }
}
