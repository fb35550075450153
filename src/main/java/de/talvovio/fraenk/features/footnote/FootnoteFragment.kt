/*
 * Shows a list of footnotes passed in through navigation arguments by inflating the footnotes
 * layout and giving the binding the footnotes as a list. It also sets this screen's fixed name and
 * the values it returns for tracking and back.
 */
package de.talvovio.fraenk.features.footnote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.navArgs
import app.databinding.FootnotesBinding
import de.talvovio.fraenk.shared.BaseFragment
import navargs.FootnoteArgs

class FootnoteFragment : BaseFragment() {

    override val screenName: String
        get() = "plan_details"

    private val navArgs: FootnoteArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FootnotesBinding>(
            inflater, de.talvovio.fraenk.R.layout.fragment_footnotes, container, false
        )

        // The footnotes are copied into a List. If the argument holds no footnotes, the binding
        // gets null.
        binding.footnotes = navArgs.footnotes?.toList()

        return binding.root
    }

    /**
     * Both flags are fixed at false for the fragment's whole lifetime.
     */
    override val isTrackingEnabled: Boolean = false

    override val isBackEnabled: Boolean = false
}
