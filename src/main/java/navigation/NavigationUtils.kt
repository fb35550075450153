@file:JvmName("NavigationUtils")

package navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import logging.AppLog

/** Navigates to a destination or along an action of the current destination. */
fun NavController.navigateTo(@IdRes id: Int, args: Bundle? = null, navOptions: NavOptions? = null) =
    navigate(id, args, navOptions)

fun navigateTo(navController: NavController, directions: NavDirections) = navController.navigate(directions)

/** Like [navigateTo], but an action that the current destination doesn't have is only logged. */
fun NavController.navigateSafe(@IdRes id: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
    try {
        navigate(id, args, navOptions)
    } catch (e: IllegalArgumentException) {
        AppLog.e(e, "Error when navigating")
    }
}

/** Pops every destination, the graph's start included. */
fun NavController.clearBackStack() {
    popBackStack(graph.id, true)
}

fun NavController.requireCurrentBackStackEntry(): NavBackStackEntry = currentBackStackEntry!!

fun NavController.requireBackStackEntry(): NavBackStackEntry = requireCurrentBackStackEntry()

fun requirePreviousBackStackEntry(navController: NavController): NavBackStackEntry =
    navController.previousBackStackEntry!!
