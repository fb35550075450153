/*
 * Makes a composable field an autofill target: a node with the given types sits in the autofill
 * tree while the modifier is composed, gets its window bounds on each layout, and has autofill
 * requested on focus or cancelled otherwise. The fill callback is read through updated state, so a
 * new lambda reaches the node without rebuilding it.
 */
package de.talvovio.fraenk.compose.utility

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree

@ExperimentalComposeUiApi
fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: ((String) -> Unit),
) = composed {
    val autofill = LocalAutofill.current
    val currentOnFill = rememberUpdatedState(onFill)
    // The node is rebuilt only when the type list changes; the effect then removes the old id and
    // adds the new node.
    val autofillNode = remember(autofillTypes) {
        AutofillNode(autofillTypes = autofillTypes, onFill = { currentOnFill.value(it) })
    }
    val autofillTree = LocalAutofillTree.current
    DisposableEffect(autofillTree, autofillNode) {
        autofillTree += autofillNode
        onDispose { autofillTree.children.remove(autofillNode.id) }
    }
    val isFilled = remember { mutableStateOf(false)}

    this
        .onGloballyPositioned {
            autofillNode.boundingBox = it.boundsInWindow()
            // Until the first positioning sets bounds, focus cancels autofill rather than
            // requesting it.
            isFilled.value = true
        }
        .onFocusChanged {
            if (it.isFocused && isFilled.value) {
                autofill?.requestAutofillForNode(autofillNode)
            } else {
                autofill?.cancelAutofillForNode(autofillNode)
            }
        }
}
