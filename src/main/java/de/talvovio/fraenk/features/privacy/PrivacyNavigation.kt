package de.talvovio.fraenk.features.privacy

import android.view.View
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.navigateToId

/** After the consents are saved the app goes on to the dashboard. */
fun navigateForward(view: View) = view.navigateToId(R.id.dashboardFragment)
