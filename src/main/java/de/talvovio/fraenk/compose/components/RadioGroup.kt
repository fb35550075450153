/*
 * Renders a vertical radio list from pairs of label string resource id and subtitle, keeping the
 * chosen id in saveable local state. Inputs are checked first, then each item gets a remembered
 * click lambda that updates the local selection before notifying the caller.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun RadioGroup(
    modifier: Modifier = Modifier,
    items: List<Pair<Int, String>>,
    selectedItem: Int? = items.firstOrNull()?.first,
    onItemSelected: (Int) -> Unit,
) {
    // Uniqueness is checked on whole pairs, so two items with the same id but different subtitles
    // still pass.
    require(items.size == items.toSet().size) {
        "RadioGroup labels must be unique"
    }
    // Null means nothing is selected; the default is null for an empty list.
    require(selectedItem == null || items.map { it.first }.contains(selectedItem)) {
        "Item must be selected within the range of given items"
    }
    // selectedItem is read only on first composition, so later changes to it don't move the
    // selection.
    val selection = rememberSaveable {
        mutableStateOf(selectedItem)
    }
    val isSelected: (Int) -> Boolean = remember(selection) { { selection.value == it } }
    val onClick: (Int) -> Unit = remember(selection, onItemSelected) {
        { item: Int ->
            selection.value = item
            onItemSelected(item)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The first value of each pair is the string resource of the item's label
        items.forEachIndexed { index, (number, text) ->
            RadioGroupItem(
                label = stringResource(number),
                selected = isSelected(number),
                onClick = remember(onClick, number) { { onClick(number) } },
                testTag = String.format("radioGroupItem %s", index),
                labelTestTag = String.format("radioGroupItem label %s", index),
                subtitleTestTag = String.format("radioGroupItem description %s", index),
                subtitle = text
            )
        }
    }
}
