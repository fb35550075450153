/*
 * Base for map entry sets that routes contains and remove through entry-typed hooks, keeping
 * remove fixed to removeEntry.
 */
package app.mapentries

abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    override fun contains(element: E): Boolean = containsEntry(element)

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    open fun removeEntry(element: Map.Entry<*, *>): Boolean = super.remove(element as E)

    final override fun remove(element: E): Boolean = removeEntry(element)
}
