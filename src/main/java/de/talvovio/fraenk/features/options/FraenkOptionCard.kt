package de.talvovio.fraenk.features.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.Footnote
import de.talvovio.fraenk.compose.components.FraenkBadge
import de.talvovio.fraenk.compose.components.FraenkBulletItem
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary
import de.talvovio.fraenk.compose.components.FraenkButtonSecondary
import de.talvovio.fraenk.compose.theme.BodyText as Body1
import de.talvovio.fraenk.compose.theme.headline as Headline1
import de.talvovio.fraenk.shared.mars.OptionGroup
import formatting.DateFormatting as DateFormatter
import java.time.LocalDate
import java.util.Locale
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

/**
 * Displays a card which provides information about a bookable option.
 *
 * @param modifier the modifier to be applied to the card layout
 * @param title the title of the product
 * @param usps the usps of the product
 * @param price the price of the product provided in a human readable way
 */
@Composable
public fun FraenkBookableOptionCard(
    modifier: Modifier = Modifier,
    title: String,
    usps: List<String>,
    price: String,
    onFootnoteClick: () -> Unit,
    onClick: () -> Unit
) {
    // The background comes before the horizontal padding so the side gutters are coloured as well.
    Column(
        modifier = modifier
            .background(FraenkTheme.color.onPrimary)
            .padding(horizontal = FraenkTheme.spacing.m)
    ) {
        Headline1(
            text = title,
            modifier = Modifier
                .padding(top = FraenkTheme.spacing.m)
                .testTag("product configuration bookable option name"),
        )

        // With no usps the whole list is skipped, so its top padding adds no empty gap.
        if (usps.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(FraenkTheme.spacing.s),
                modifier = Modifier
                    .padding(top = FraenkTheme.spacing.s),
            ) {
                // Each bullet gets its zero-based position in the list.
                usps.forEachIndexed { index, item ->
                    FraenkBulletItem(
                        icon = R.drawable.ic_success,
                        description = item,
                        number = index
                    )
                }
            }
        }

        Footnote(
            onClick = onFootnoteClick,
            modifier = Modifier
                .padding(top = FraenkTheme.spacing.m),
            text = "product configuration bookable option footnote"
        ) {
                BasicText(
                    text = buildAnnotatedString {
                        // The prefix and price are joined with a single space, and only the price
                        // takes the bold footnote style.
                        append(stringResource(R.string.product_configuration_bookable_option_price_prefix))
                        append(" ")
                        withStyle(FraenkTheme.typography.footnoteBold.toSpanStyle()) {
                            append(price)
                        }
                    },
                    modifier = Modifier
                        .testTag("product configuration bookable option price"),
                    style = FraenkTheme.typography.footnote.copy(
                        color = FraenkTheme.color.onSurface
                    )
                )
        }

        // The vertical padding puts xl space both above the button and below it, at the card's
        // bottom.
        FraenkButtonPrimary(
            modifier = Modifier
                .padding(vertical = FraenkTheme.spacing.xl)
                .testTag("product configuration bookable option button"),
            textModifier = Modifier
                .testTag("product configuration bookable option button label"),
            text = stringResource(R.string.product_configuration_bookable_option_button_label),
            onClick = onClick
        )
    }
}

/**
 * Displays a card which provides information about a booked option.
 *
 * @param modifier the modifier to be applied to the card layout
 * @param title the title of the product
 * @param description the description of the product
 * @param status the current status of the product
 * @param terminable a flag if the termination button of the product is shown
 * @param terminationDate the optional date at which the product will be cancelled
 * @param onTerminateClick the action which will be executed if the user clicks on the termination button
 */
@Composable
public fun FraenkBookedOptionCard(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    status: OptionGroup.BookedOptionStatus,
    terminable: Boolean?,
    terminationDate: String?,
    onTerminateClick: () -> Unit,
){
    // The status badge sits on the card's top edge, at its end
    Box(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // The background is set before the padding, so the padded area is filled too.
        Column(
            modifier = Modifier
                .background(FraenkTheme.color.onPrimary)
                .fillMaxWidth()
                .padding(FraenkTheme.spacing.l)
        ) {
            Headline1(
                text = title,
                modifier = Modifier
                    .testTag("product configuration booked option name"),
            )

            Body1(
                text = description,
                modifier = Modifier
                    .padding(top = FraenkTheme.spacing.xs)
                    .testTag("product configuration booked option description"),
            )

            // The flag is nullable, and null hides the button just as false does.
            if (terminable == true) {
                FraenkButtonSecondary(
                    modifier = Modifier
                        .padding(top = FraenkTheme.spacing.s)
                        .testTag("product configuration booked option cancel button"),
                    text = stringResource(R.string.product_configuration_booked_option_terminate_button_label),
                    onClick = onTerminateClick
                )
            }

        }

        val badgeMargin = FraenkTheme.spacing.m
        // The termination label shows only when the status code is TERMINATION_REQUESTED or
        // CANCEL_REQUESTED and a termination date is given. Any other combination falls back to
        // the status name.
        val text = if (setOf(
                OptionGroup.StatusCode.TERMINATION_REQUESTED,
                OptionGroup.StatusCode.CANCEL_REQUESTED
            ).contains(
                status.code
            ) && terminationDate != null
        ) stringResource(
            R.string.product_configuration_termination_label_text,
            DateFormatter.format(LocalDate.parse(terminationDate))
        ) else status.name.uppercase(Locale.ROOT)

        // The negative offset moves the badge 12dp above the Box and badgeMargin in from its end.
        // An offset does not change layout size, so the badge overlaps the card edge without
        // pushing the content down.
        FraenkBadge(
            text = text,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = -badgeMargin, y = (-12).dp)
                .testTag("product configuration booked option status badge"),
        )
    }
}
