/*
 * Shows a searchable list of the providers passed in through the navigation arguments, bound to
 * OnboardingMnpProvidersViewModel. Text typed into the activity's toolbar search field goes into
 * the view model's searchQuery, and the providers go into its providers value. The view model
 * filters the list from these two values. While the view exists, the search field is visible and
 * the toolbar background is white. An observer on the view lifecycle undoes both changes and
 * detaches the text watcher.
 */
package de.talvovio.fraenk.features.onboarding

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.core.content.ContextCompat
import app.databinding.OnboardingProvidersBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.validation.OnDestroy
import onboarding.MnpProvidersFragmentArgs
import ui.AfterTextChangedWatcher

class OnboardingMnpProvidersFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The !! in onStart relies on onStart
     * running only while the view exists.
     */
    private var binding: OnboardingProvidersBinding? = null

    private val viewModel by viewModels<OnboardingMnpProvidersViewModel>()
    private val navArgs by navArgs<MnpProvidersFragmentArgs>()

    override val screenName: String = PREVIOUS_PROVIDER_KEY

    override val isTrackingEnabled: Boolean = false

    private var originalBackground: Drawable? = null

    /**
     * Kept as a single instance so that the destroy observer can remove the same watcher it added.
     */
    private val searchTextListener = AfterTextChangedWatcher {
        viewModel.searchQuery.value = it.toString()
    }

    override val isBackEnabled: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = OnboardingProvidersBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@OnboardingMnpProvidersFragment.viewModel)
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val binding = binding!!
        addChatFloatingActionButton(binding.container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The search field belongs to the activity's toolbar, not to this layout, so it stays
        // around after this view is gone.
        activity?.findViewById<EditText>(R.id.toolbar_search_field)?.let { searchField ->
            searchField.visibility = View.VISIBLE
            searchField.addTextChangedListener(searchTextListener)
        }

        // Saved before the toolbar background is replaced, so the observer below can put it back.
        originalBackground = getToolbar()?.background
        getToolbar()?.background =
            ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.white))

        viewLifecycleOwner.lifecycle.addObserver(OnDestroy {
            activity?.findViewById<EditText>(R.id.toolbar_search_field)?.let { searchField ->
                searchField.visibility= View.GONE
                searchField.removeTextChangedListener(searchTextListener)
                // The text is cleared after the watcher is removed, so the clearing does not send
                // an empty query to the view model.
                searchField.setText("")
            }

            getToolbar()?.background = originalBackground
        })

        setCloseNavigationIcon()

        // The view model can outlive the view, so the old query is reset to show the full list
        // again.
        viewModel.searchQuery.value = ""

        // Publishing the providers makes filteredProviders recompute against the current query.
        val providers = navArgs.providers.toList()
        viewModel.providers.value = providers
    }

    private companion object {
        const val PREVIOUS_PROVIDER_KEY = "MNPIN_previous_provider"
    }
}
