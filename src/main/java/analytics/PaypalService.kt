package analytics

import javax.inject.Inject

/** Stands for the PayPal service the PayPal screen holds; the checkout itself runs through the backend and the browser. */
class PaypalService @Inject constructor()
