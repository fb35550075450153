/*
 * Shows the documents screen by inflating a data-bound layout and giving it the view model, so the
 * layout's bindings drive the rest.
 */
package de.talvovio.fraenk.features.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.DocumentsBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment

class DocumentsFragment : BaseFragment() {

    override val screenName: String = "management_center"

    /**
     * viewModels() scopes the model to this fragment and creates it lazily, so it outlives
     * configuration changes.
     */
    private val viewModel: DocumentsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        val binding: DocumentsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_documents, container, false, null)
        // The view's lifecycle, not the fragment's, lets LiveData bindings stop once the view is
        // destroyed while the fragment remains.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }
}
