/*
 * Builds the contract termination screen by inflating a data-bound layout without attaching it to
 * the container, wiring a back action and a fragment-scoped view model, then returning the root
 * view.
 */
package de.talvovio.fraenk.features.terminatecontract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.TerminateContractBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment

/**
 * Contract termination
 */
class TerminateContractFragment : BaseFragment() {

   override val screenName = "terminate_contract"

   private val viewModel by viewModels<TerminateContractViewModel>()

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {

      DataBindingUtil.inflate<TerminateContractBinding>(
         inflater,
         R.layout.fragment_terminate_contract,
         container,
         false,
         null
      ).also {
         it.setBackListener {
            activity?.onBackPressed()
         }

         it.setViewModel(viewModel)

         // This return leaves onCreateView itself, because the lambda passed to also is inlined,
         // so the result of also is never used.
         return it.root
      }
   }

   companion object

}
