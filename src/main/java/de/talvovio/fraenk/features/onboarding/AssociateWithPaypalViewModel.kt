package de.talvovio.fraenk.features.onboarding

import androidx.lifecycle.ViewModel
import de.talvovio.injection.ViewModelInject
import observable.ObservableValue

/** The PayPal screen's own state: whether the payment survey text is shown. */
class AssociateWithPaypalViewModel @ViewModelInject constructor() : ViewModel() {
    val showPaymentSurvey = ObservableValue(false)
}
