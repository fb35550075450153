/*
 * Holds the fixed list of document links the documents layout binds to; each pairs a label string
 * with a click action that navigates from the clicked view.
 */
package de.talvovio.fraenk.features.documents

import androidx.lifecycle.ViewModel
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.navigateToId as navigateTo
import de.talvovio.injection.ViewModelInject
import links.DocumentLink

class DocumentsViewModel @ViewModelInject constructor(
) : ViewModel() {
    /**
     * The list is built once per view model, so it lasts across configuration changes; each entry
     * navigates by action id.
     */
    val links = listOf(
        DocumentLink(R.string.document_link_contract_details) { view ->
            view.navigateTo(R.id.action_documentsFragment_to_ContractDetailsFragment)
        },
        DocumentLink(R.string.document_link_invoices) { view ->
            view.navigateTo(R.id.action_documentsFragment_to_InvoicesFragment)
        },
        DocumentLink(R.string.document_link_customer_details) { view ->
            view.navigateTo(R.id.action_documentsFragment_to_MyDataFragment)
        }
    )
}
