/*
 * Builds the support screen from a data-bound layout, gives the binding a view model and a back
 * action, and returns the inflated root as the fragment's view.
 */
package de.talvovio.fraenk.features.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.ServiceSupportBindingBase
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import support.SupportViewModel

/**
 * Support
 */
class SupportFragment : BaseFragment() {

   override val screenName = "support"

   /**
    * The view model is scoped to this fragment, so the same instance is kept across configuration
    * changes of this screen.
    */
   private val viewModel by viewModels<SupportViewModel>()

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {

      DataBindingUtil.inflate<ServiceSupportBindingBase>(
         inflater,
         R.layout.fragment_support,
         container,
         false,
         null
      ).also {
         it.setBackListener {
            // Does nothing when the fragment is no longer attached to an activity.
            activity?.onBackPressed()
         }

         it.setViewModel(viewModel)

         return it.root
      }
   }

   companion object

}
