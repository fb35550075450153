/*
 * Renders a screen with a marked headline followed by a lazily built list of footnotes, each
 * showing its styled title and an HTML description. Each description is parsed into a Spanned and
 * copied into a SpannableStringBuilder, and each of its bullet spans is swapped for an icon margin
 * span drawing a check mark tinted with the text color. The check mark bitmap is drawn once per
 * footnote item and shared by all of that item's icon spans.
 */
package de.talvovio.fraenk.features.footnote

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.IconMarginSpan
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.core.content.res.ResourcesCompat
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkHtmlText
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.StyledText as FootnoteTitle
import de.talvovio.fraenk.shared.mars.Footnote
import graphics.DrawableUtils
import spannable.SpannableFactory as HtmlParser

@Composable
fun FootnoteScreen(
    title: String,
    footnotes: List<Footnote>,
) {
    AppTheme {
        PaddedColumn {
            MarkedText(
                text = title,
                modifier = Modifier.testTag("footnote_headline"),
            )
            Spacer(Modifier.height(AppTheme.dimens.headlineSpacing))

            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.contentSpacing),
            ) {
                // The index only feeds the per-item test tags, so footnote_title_0 and
                // footnote_description_0 belong to the first footnote.
                itemsIndexed(footnotes) { index, footnote ->
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        FootnoteTitle(
                            text = footnote.title,
                            modifier = Modifier.testTag("footnote_title_$index"),
                        )
                        Spacer(Modifier.height(AppTheme.dimens.contentSpacing))

                        val context = LocalContext.current
                        // The description arrives as HTML and leaves as spanned text whose list
                        // items carry BulletSpan objects.
                        val spanned = HtmlParser.parse(LocalContext.current, footnote.description)

                        // Replace the bullets of the description with a tinted check mark icon
                        val indentation = context.resources
                            .getDimensionPixelOffset(R.dimen.default_indentation_after_bullet)
                        // Resolved against the current theme so the icon matches the body text
                        // color passed to FraenkHtmlText below.
                        val tintColor = ResourcesCompat.getColor(context.resources, R.color.text, context.theme)
                        val drawable = DrawableUtils.tint(
                            DrawableUtils.getDrawable(context, R.drawable.ic_check_mark_small_white),
                            tintColor,
                        )
                        // Spans are read from the original spanned but edited on this copy, which
                        // holds the same span objects, so removeSpan on it finds them.
                        val text = SpannableStringBuilder(spanned)
                        val bounds = drawable.bounds
                        // A drawable without bounds reports width and height 0, so its intrinsic
                        // size is used instead; bounds of 0,0,16,16 give a 16 by 16 bitmap.
                        val bitmap = Bitmap.createBitmap(
                            if (bounds.width() > 0) bounds.width() else drawable.intrinsicWidth,
                            if (bounds.height() > 0) bounds.height() else drawable.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        // Bounds are reset to the whole bitmap so draw fills it exactly.
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                        // The icon span covers one character where the bullet started, so a bullet
                        // starting at index 12 becomes an icon span from 12 to 13, with
                        // indentation as the gap between icon and text.
                        spanned.getSpans(0, spanned.length, BulletSpan::class.java).forEach { span ->
                            val start = spanned.getSpanStart(span)
                            // Removing the bullet first keeps it from drawing its own margin
                            // beside the icon.
                            text.removeSpan(span)
                            text.setSpan(
                                IconMarginSpan(bitmap, indentation),
                                start,
                                start + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }

                        FraenkHtmlText(
                            text = text,
                            style = AppTheme.typography.body.copy(
                                color = AppTheme.colors.text,
                            ),
                            modifier = Modifier.testTag("footnote_description_$index")
                        )
                    }
                }
            }

        }
    }
}
