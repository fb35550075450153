/*
 * Draws one fixed-size cell of a code input, with its single character centred and colours that
 * change between the enabled and disabled states.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.talvovio.fraenk.compose.theme.FraenkText

import de.talvovio.fraenk.compose.theme.AppTheme

/**
 * The defaults give an empty, error-free, enabled cell. The caller passes one character per cell,
 * or an empty string for a blank cell.
 */
@Composable
fun FraenkCodeInputCell(
    value: String = "",
    isError: Boolean = false,
    isEnabled: Boolean = true,
) {
    Box(
        modifier = Modifier
            .size(
                width = 38.dp,
                height = 64.dp
            )
            .cutCornerStart(isEnabled)
            .codeInputShape(isEnabled)
            .border(
                isEnabled,
                isError,
                AppTheme.colors.stateError,
                AppTheme.colors.neutralExtraLight
            ),
        contentAlignment = Alignment.Center
    ) {
        FraenkText(
            text = value,
            color = if (isEnabled) AppTheme.colors.primary else AppTheme.colors.neutralExtraLight
        )
    }
}
