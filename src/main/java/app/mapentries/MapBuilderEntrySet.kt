/*
 * Presents a MapBuilder's entries as a mutable set view. Size, iteration, emptiness, clearing and
 * membership all delegate to the backing builder, so changes made through the set affect that
 * builder. Adding entries is unsupported. Removal paths call backing.d before acting.
 */
package app.mapentries

import kotlin.collections.builders.MapBuilder

class MapBuilderEntrySet<K, V>(private val backing: MapBuilder<K, V>) :
  AbstractEntrySet<MutableMap.MutableEntry<K, V>, K, V>() {
  
  override val size: Int
    get() = backing.size
  
  override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = MapBuilder.EntriesItr(backing)
  
  /**
   * Entries cannot be added through this view, so add and addAll always throw.
   */
  override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = throw UnsupportedOperationException()
  
  override fun containsEntry(element: Map.Entry<K, V>): Boolean = backing.f(element)
  
  /**
   * Returns true only when the key's index is non-negative and the value at that index in x equals
   * the entry's value. Otherwise it returns false without calling o.
   */
  override fun removeEntry(element: Map.Entry<*, *>): Boolean {
    backing.d()
    val index = backing.i(element.key as K)
    if (index >= 0) {
      if (backing.x!![index] == element.value) {
        backing.o(index)
        return true
      }
    }
    return false
  }
  
  override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
    backing.d()
    // The superclass removal uses this class's remove hooks after backing.d has run.
    return super.removeAll(elements)
  }
  
  override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
    backing.d()
    return super.retainAll(elements)
  }
  
  override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean = throw UnsupportedOperationException()
  override fun clear(): Unit = backing.clear()
  
  override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
    return backing.e(elements)
  }
  
  override fun isEmpty(): Boolean {
    return backing.isEmpty()
  }
}
