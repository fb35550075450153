/*
 * Holds a single mutable GlobalTracking reference in a public field.
 */
package app.holder;

import tracking.GlobalTracking;

public final class ItemHolder {
    public GlobalTracking item;
}
