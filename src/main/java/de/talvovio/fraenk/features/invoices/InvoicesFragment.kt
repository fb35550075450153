/*
 * Shows the customer's invoices. Each time the view is created, it starts a load in the view model
 * and inflates the data-bound layout with that view model. It then hooks one InvoicesObserver,
 * tagged 0, 1 or 2, to each of three LiveData streams. The listener classes reach the view model
 * through invoicesViewModel().
 */
package de.talvovio.fraenk.features.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.FragmentInvoicesBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment

class InvoicesFragment : BaseFragment() {

    override val screenName: String
        get() = "contract_document_overview"

    /**
     * Scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel: InvoicesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Runs before inflation on every view creation, so returning to this screen loads the
        // invoices again.
        invoicesViewModel().loadInvoices()

        val binding = DataBindingUtil.inflate<FragmentInvoicesBinding>(
            inflater, R.layout.fragment_invoices, container, false
        ).apply {
            // Without a lifecycle owner, LiveData expressions in the layout would not update.
            lifecycleOwner = viewLifecycleOwner
            viewModel = invoicesViewModel()
        }

        // The observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed and are not added twice when it is recreated.
        invoicesViewModel().errorMessage.observe(viewLifecycleOwner, InvoicesObserver(this, 0))
        invoicesViewModel().loadError.observe(viewLifecycleOwner, InvoicesObserver(this, 1))
        invoicesViewModel().selectedItem.observe(viewLifecycleOwner, InvoicesObserver(this, 2))

        return binding.root
    }

    fun invoicesViewModel() = viewModel
}
