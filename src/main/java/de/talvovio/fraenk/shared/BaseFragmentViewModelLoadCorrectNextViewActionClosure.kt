/*
 * Picks the screen a fragment should move to next, based on the login and onboarding state and the
 * user's contracts, and posts that choice to the view model's navigation events. The closure runs
 * as a suspend function, and only the first matching branch of the onboarding, usable-contract and
 * ordered-contract checks is evaluated. An exception sends the user to the pending-contract screen
 * unless a usable contract was already found.
 */
package de.talvovio.fraenk.shared

import android.os.Bundle
import contractfilters.firstOrdered
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragmentViewModel.NavigationAction as NextViewAction
import de.talvovio.fraenk.shared.BaseFragmentViewModel.NavigationAction.NavigateTo as NavigateAction
import de.talvovio.fraenk.shared.BaseFragmentViewModel.NavigationAction.NoNavigation as NoAction
import kotlinx.coroutines.CoroutineScope

class BaseFragmentViewModelLoadCorrectNextViewActionClosure(
    private val viewModel: BaseFragmentViewModel,
    private val checkOnboarding: Boolean,
    private val checkUsableContract: Boolean,
    private val checkOrderedContract: Boolean
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    var next: NextViewAction = NoAction
    var hasUsableContract = false

    try {
      when {
        checkOnboarding && viewModel.isLoggedIn.value != true -> {
          // A missing showOnboarding setting counts as true, so onboarding is shown by default.
          val shouldShowOnboarding = viewModel.systemDataStore.settings.showOnboarding ?: true
          next = if (shouldShowOnboarding) {
            NavigateAction(R.id.onboarding, R.id.landingScreen)
          } else {
            NavigateAction(R.id.loginFragment)
          }
        }
        checkUsableContract -> {
          hasUsableContract = viewModel.hasUsableContract()
          val hasOrderedContract = viewModel.hasOrderedContract()

          // If either kind of contract exists, next stays NoAction.
          if (!hasOrderedContract && !hasUsableContract) {
            next = NavigateAction(R.id.pendingContractFragment, clearBackStack = true)
          }
        }
        checkOrderedContract -> {

          hasUsableContract = viewModel.hasUsableContract()
          if (hasUsableContract) {
            next = NoAction
          } else if (viewModel.hasOrderedContract()) {

            // A null result here throws, and the catch below handles it.
            val contract = viewModel.contractsModel.getContracts().firstOrdered()!!

            next = if (contract.esim) {
              val bundle = Bundle()
              // The eSIM activation screen receives the contract id under "contract_id".
              bundle.putString("contract_id", contract.id)
              NavigateAction(
                  R.id.esimActivationFragment,
                  clearBackStack = true,
                  arguments = bundle
              )
            } else {
              NavigateAction(R.id.pendingContractFragment, clearBackStack = true)
            }
          } else {
            next = NavigateAction(R.id.pendingContractFragment, clearBackStack = true)
          }
        }
      }
    } catch (t: Exception) {
      // If the failure came before hasUsableContract was set, it is still false here.
      if (!hasUsableContract) {
        next = NavigateAction(R.id.pendingContractFragment, clearBackStack = true)
      }
    }
    // This runs once per invocation, even when next is NoAction.
    viewModel.navigationEvents.setValue(next)
  }
}
