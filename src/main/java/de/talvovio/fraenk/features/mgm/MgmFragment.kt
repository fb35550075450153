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
import footnote.FootnoteArgs

class MgmFragment : BaseFragment() {

    val viewModel: MgmViewModel by viewModels()

    override val closeButtonVisible: Boolean = true
    override val isBackEnabled: Boolean
        get() = false
    override val screenName = "fraenk_for_friends"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DataBindingUtil.inflate<MgmBinding>(inflater, R.layout.fragment_mgm, container, false)
        .apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@MgmFragment.viewModel
            this@MgmFragment.viewModel.nextViewActions.observe(viewLifecycleOwner) {
                handleAction(this@MgmFragment, it)
            }
        }.root

    override fun onStart() {
        super.onStart()
        toolbar?.setNavigationIcon(R.drawable.ic_close)
    }

    override fun onScreenReady() {
        viewModel.loadMgmData()
    }

    private fun handleAction(fragment: MgmFragment, it: MgmViewModel.NextViewAction) {
        when (it) {
            MgmViewModel.NextViewAction.SHARE_REFERRAL_LINK -> {
                val sharingIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.mgm_share_title))
                    putExtra(
                        Intent.EXTRA_TEXT,
                        viewModel.shareMessage.value ?: ""
                    )
                }

                startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        fragment.getString(R.string.mgm_share_title)
                    )
                )
            }
            MgmViewModel.NextViewAction.SHOW_FOOTNOTE -> {
                val mgmData = viewModel.mgmData.value
                fragment.requireView().navigateWithOptions(
                    R.id.footnoteFragment,
                    FootnoteArgs(
                        mgmData?.fineprint?.toTypedArray()
                    ).toBundle()
                )
            }
            MgmViewModel.NextViewAction.ERROR_LOADING_DATA -> {
                showDialog(
                    title = fragment.getString(R.string.error_dialog_message),
                    positiveButtonText = fragment.getString(R.string.dialog_retry),
                    onPositiveButtonPressed = {
                        viewModel.loadMgmData()
                    }
                )
            }
            MgmViewModel.NextViewAction.PROGRAM_NOT_ACCEPTED -> {
                showDialog(
                    title = fragment.getString(R.string.error_conditions_of_participation_not_accepted)
                )
            }
        }
    }
}
