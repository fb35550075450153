/*
 * Shows the fraenk_for_friends screen by binding its layout to MgmViewModel and turning the view
 * model's NextViewAction events into Android actions. The binding and the action observer are set
 * up in onCreateView. Data loading starts only when BaseFragment calls onScreenReady, and the
 * error dialog's retry action starts it again. The share and footnote actions read the view
 * model's current mgmData, so they depend on a load having finished.
 */
package de.talvovio.fraenk.features.mgm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.MgmBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import navargs.FootnoteArgs

class MgmFragment : BaseFragment() {

    val viewModel: MgmViewModel by viewModels()

    val closeButtonVisible: Boolean = true
    override val isBackEnabled: Boolean
        get() = false
    override val screenName = "fraenk_for_friends"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DataBindingUtil.inflate<MgmBinding>(inflater, R.layout.fragment_mgm, container, false)
        .apply {
            // Lets the layout's bindings observe LiveData for as long as the view exists, not the
            // whole fragment.
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@MgmFragment.viewModel)
            // Observing with the view lifecycle removes the observer when the view is destroyed,
            // so a recreated view does not collect a second observer that would handle each action
            // twice.
            this@MgmFragment.viewModel.nextViewActions.observe(viewLifecycleOwner) {
                handleAction(this@MgmFragment, it)
            }
        }.root

    override fun onStart() {
        super.onStart()
        // Swaps in a close icon on every start; if getToolbar returns null, nothing changes.
        getToolbar()?.setNavigationIcon(R.drawable.ic_close)
    }

    override fun onScreenReady() {
        viewModel.loadMgmData()
    }

    /**
     * The fragment argument is always this instance, passed in from the observer above.
     */
    private fun handleAction(fragment: MgmFragment, it: MgmViewModel.NextViewAction) {
        when (it) {
            MgmViewModel.NextViewAction.SHARE_LINK -> {
                val sharingIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.mgm_share_title))
                    // Sends an empty text when mgmData is still null, so the chooser opens even
                    // before the data has loaded.
                    putExtra(
                        Intent.EXTRA_TEXT,
                        viewModel.mgmData.value?.shareMessage ?: ""
                    )
                }

                startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        fragment.getString(R.string.mgm_share_title)
                    )
                )
            }
            MgmViewModel.NextViewAction.NAVIGATE_TO_FOOTNOTE_FRAGMENT -> {
                // When nothing is loaded yet, the fineprint array passed to FootnoteArgs is null.
                val mgmData = viewModel.mgmData.value
                fragment.requireView().navigateWithOptions(
                    R.id.footnoteFragment,
                    FootnoteArgs(
                        mgmData?.fineprint?.toTypedArray()
                    ).toBundle()
                )
            }
            MgmViewModel.NextViewAction.SHOW_ERROR -> {
                // Retrying reloads the data, and a new result can trigger another action through
                // the same observer.
                showErrorMessage(
                    message = fragment.getString(R.string.error_dialog_message),
                    actionName = fragment.getString(R.string.dialog_retry),
                    action = {
                        viewModel.loadMgmData()
                    }
                )
            }
            // This error offers no retry action, unlike the generic error above.
            MgmViewModel.NextViewAction.SHOW_CONDITIONS_NOT_ACCEPTED_ERROR -> {
                showErrorMessage(
                    message = fragment.getString(R.string.error_conditions_of_participation_not_accepted)
                )
            }
        }
    }
}
