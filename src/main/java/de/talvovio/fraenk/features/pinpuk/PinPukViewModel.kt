/*
 * Fetches PIN and PUK in the view model scope and publishes them as observable values, then
 * reports the outcome through a separate observable.
 */
package de.talvovio.fraenk.features.pinpuk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.features.pinpuk.mars.PinPukResponse
import de.talvovio.injection.ViewModelInject
import kotlinx.coroutines.launch
import observable.CouponCodeObservable
import observable.ObservableValue

class PinPukViewModel @ViewModelInject constructor(
    val pinPukModel: PinPukModel
) : ViewModel() {
    val pin = ObservableValue<String?>(null)
    val puk = ObservableValue<String?>(null)

    val success = CouponCodeObservable<Boolean>()

    fun getPinAndPuk() {
        this.viewModelScope.launch {
            try {
                // A null response throws here. Like any other exception, it sets success to false,
                // and pin and puk keep their previous values.
                val response = pinPukModel.getPinPuk()!!
                pin.value = response.pin
                puk.value = response.puk
                success.value = true

            } catch (e: Exception) {
                success.value = false
            }
        }
    }

}
