/*
 * Exposes a ViewGroup's children as a Sequence; each iteration starts a fresh iterator.
 */
package app.view

import android.view.View
import android.view.ViewGroup

class ViewGroupChildren(val group: ViewGroup) : Sequence<View> {

    override fun iterator(): Iterator<View> = ViewGroupIterator(group)
}
