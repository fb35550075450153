package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

/** A small label on a colored ground, e.g. an option's status. */
@Composable
fun FraenkBadge(text: String, modifier: Modifier = Modifier) = BasicText(
    text = text,
    modifier = modifier
        .background(FraenkTheme.colors.primary)
        .padding(horizontal = FraenkTheme.spacing.s, vertical = FraenkTheme.spacing.xs),
    style = FraenkTheme.typography.footnoteBold.copy(color = FraenkTheme.colors.onPrimary),
)
