/*
 * Compose applier that walks a LayoutNode tree. down pushes the current node onto a stack and up
 * pops it back, so each edit applies to whichever node is current. Children are inserted only
 * bottom-up, and clear resets to the root.
 */
package app.ui.node

import androidx.compose.runtime.Applier
import androidx.compose.ui.node.LayoutNode

/**
 * An applier that can apply changes to a [LayoutNode]
 */
class LayoutNodeApplier(private val root: LayoutNode) : Applier<Any> {
    private val stack = mutableListOf<Any>()
    override var current: Any = root
        private set

    override fun down(node: Any) {
        stack += current
        current = node
    }

    override fun up() {
        // An up without a matching down fails here instead of losing the root.
        check(stack.isNotEmpty())
        current = stack.removeAt(stack.size - 1)
    }

    override fun insertTopDown(index: Int, instance: Any) {
        // Ignored. Insert happens bottom-up in this applier.
    }

    override fun insertBottomUp(index: Int, instance: Any) {
        (current as LayoutNode).x(index, instance as LayoutNode)
    }

    override fun remove(index: Int, count: Int) {
        (current as LayoutNode).N(index, count)
    }

    override fun move(from: Int, to: Int, count: Int) {
        (current as LayoutNode).G(from, to, count)
    }

    override fun clear() {
        // Resetting the stack first keeps later down/up pairs aligned with the root.
        stack.clear()
        current = root
        (current as LayoutNode).M()
    }

    override fun onBeginChanges() {
        root.C?.h()
    }

    override fun onEndChanges() {
        // nothing to do
    }
}
