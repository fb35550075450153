/*
 * Shows a scrollable customer-data screen: name, address, email, username, PayPal account and bank
 * account, each read from a LiveData on CustomerDataViewModel. Each value is observed as Compose
 * state with a default, so the first composition has something to show before the LiveData emits,
 * and any later emission recomposes the screen. The content falls into an address block, an email
 * block and an account block, split by dividers. Buttons only call back into the view model
 * (editCustomerData, editEmail, updatePaypalAccount); the screen itself holds no state beyond what
 * it observes.
 */
package de.talvovio.fraenk.features.customerData

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkButtonSecondary
import de.talvovio.fraenk.compose.components.FraenkLabelValueGroup
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.BodyText
import de.talvovio.fraenk.compose.theme.Headline
import theme.AppTheme
import ui.screenBottomPadding

@Composable
fun CustomerDataScreen(
    viewModel: CustomerDataViewModel
) {
    // The current Android View is captured under the name context so the PayPal button's click
    // lambda can hand it to updatePaypalAccount.
    val context = LocalView.current

    // isEditMode only affects the PayPal update button, which is disabled while it is true.
    val isEditMode by viewModel.isEditMode.observeAsState(initial = false)
    val name by viewModel.name.observeAsState(initial = "")
    val street by viewModel.street.observeAsState(initial = "")
    val residence by viewModel.residence.observeAsState(initial = "")
    val email by viewModel.email.observeAsState(initial = "")
    val username by viewModel.username.observeAsState(initial = "")
    val paypalAccount by viewModel.paypalAccount.observeAsState(initial = "")
    val bankAccount by viewModel.bankAccount.observeAsState(initial = "")
    // isEditable gates both edit buttons, the one for the address block and the one for email, so
    // one flag shows or hides both together.
    val isEditable by viewModel.isEditable.observeAsState(initial = false)
    // The screen compares this with == true below, so false and null both hide the PayPal update
    // button.
    val isPaypalUpdateAllowed by viewModel.isPaypalUpdateAllowed.observeAsState(initial = false)
    val payPalReason by viewModel.payPalReason.observeAsState(initial = "")
    // The two read-only flags go straight into the readOnly parameter of the PayPal and bank
    // account rows.
    val paypalDataReadOnly by viewModel.paypalDataReadOnly.observeAsState(initial = false)
    val accountDataReadOnly by viewModel.accountDataReadOnly.observeAsState(initial = false)

    // verticalScroll lets the column grow past the screen height, and the bottom padding keeps the
    // last row, the bank account, clear of the screen's bottom edge.
    PaddedColumn(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = screenBottomPadding())
    ) {

        MarkedText(
            text = stringResource(id = R.string.document_link_customer_details),
            modifier = Modifier
                .padding(top = AppTheme.space.m)
                .testTag("customer data headline")
        )

        // The label/value rows and buttons carry testTag strings, which UI tests in Compose use to
        // find nodes, so renaming a tag changes what those lookups match.
        FraenkLabelValueGroup(
            label = stringResource(id = R.string.customer_data_name),
            value = name,
            modifier = Modifier
                .padding(top = AppTheme.space.xs)
                .testTag("customer data name")
        )

        FraenkLabelValueGroup(
            label = stringResource(id = R.string.customer_data_street),
            value = street,
            modifier = Modifier
                .padding(top = AppTheme.space.m)
                .testTag("customer data street")
        )

        FraenkLabelValueGroup(
            label = stringResource(id = R.string.customer_data_residence),
            value = residence,
            modifier = Modifier
                .padding(top = AppTheme.space.m)
                .testTag("customer data residence")
        )

        // The edit button calls editCustomerData through a method reference; no field values are
        // passed along from the screen.
        if (isEditable) {
            FraenkButtonSecondary(
                text = stringResource(id = R.string.customer_data_edit),
                onClick = viewModel::editCustomerData,
                modifier = Modifier
                    .padding(top = AppTheme.space.s)
                    .testTag("customer data edit button")
            )
        }
        // The divider appears if at least one of the three address values is non-null, so for
        // example a null name with a non-null street still draws it.
        if (name != null || street != null || residence != null) {
            Divider(
                modifier = Modifier.padding(top = AppTheme.space.l),
                color = AppTheme.colors.divider
            )
        }

        // region email

        FraenkLabelValueGroup(
            label = stringResource(id = R.string.customer_data_email),
            value = email,
            modifier = Modifier
                .padding(top = AppTheme.space.l)
                .testTag("customer data email")
        )

        // This button reuses the same edit label as the address button but calls editEmail, so the
        // view model decides which flow follows.
        if (isEditable) {
            FraenkButtonSecondary(
                text = stringResource(id = R.string.customer_data_edit),
                onClick = viewModel::editEmail,
                modifier = Modifier
                    .padding(top = AppTheme.space.s)
                    .testTag("customer data email edit button")
            )
        }
        // The divider after email depends only on the email value being non-null.
        if (email != null) {
            Divider(
                modifier = Modifier.padding(top = AppTheme.space.l),
                color = AppTheme.colors.divider
            )
        }

        // endregion email

        // region account data

        if (username != null || paypalAccount != null) {
            // The headline is conditional on username or PayPal account being non-null, but the
            // rows below it are always composed.
            Headline(
                text = stringResource(id = R.string.customer_data_user_account),
                modifier = Modifier
                    .padding(top = AppTheme.space.l)
                    .testTag("customer data payment info headline")
            )
        }
        FraenkLabelValueGroup(
            label = stringResource(id = R.string.customer_data_user_account_username),
            value = username,
            modifier = Modifier
                .padding(top = AppTheme.space.s)
                .testTag("customer data username")
        )
        // readOnly is passed in from paypalDataReadOnly, so the view model controls how this row
        // is shown.
        FraenkLabelValueGroup(
            label = stringResource(id = R.string.customer_data_user_account_paypal_account),
            value = paypalAccount,
            readOnly = paypalDataReadOnly,
            modifier = Modifier
                .padding(top = AppTheme.space.m)
                .testTag("customer data paypal account")
        )
        if (isPaypalUpdateAllowed == true) {
            // Disabled during edit mode, so a PayPal update cannot start while isEditMode is true.
            FraenkButtonSecondary(
                text = stringResource(id = R.string.customer_data_user_account_update_paypal_account),
                onClick = { viewModel.updatePaypalAccount(context) },
                enabled = !isEditMode,
                large = true,
                modifier = Modifier
                    .padding(top = AppTheme.space.s)
                    .testTag("customer data update paypal button")
            )
        }
        // The reason text is shown whenever it is non-null, turned into text with toString.
        if (payPalReason != null) {
            BodyText(
                text = payPalReason.toString(),
                modifier = Modifier
                    .padding(top = AppTheme.space.s)
                    .testTag("customer data update paypal reason")
            )
        }

        // The bank account row uses accountDataReadOnly, separate from the PayPal flag, so the two
        // rows can differ.
        FraenkLabelValueGroup(
            label = stringResource(id = R.string.customer_data_user_account_bank_account),
            value = bankAccount,
            readOnly = accountDataReadOnly,
            modifier = Modifier
                .padding(top = AppTheme.space.xs)
                .testTag("customer data bank account")
        )

        //endregion account data
    }
}
