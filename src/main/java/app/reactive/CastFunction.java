/*
 * Wraps a mapper and casts its result to Observable, so map's single-value mapper can be passed to
 * flatMap.
 */
package app.reactive;

public final class CastFunction implements Function {
    public final Function mapper;

    public CastFunction(Function mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Observable apply(Object value) {
        return (Observable)mapper.apply(value);
    }
}
