package de.talvovio.fraenk.shared.tracking

/** What the user did, in a [analytics.FirebaseState]. */
enum class EventType(val value: String) { CLICK("click") }

/** What happened to the product, in a [analytics.FirebaseState]. */
enum class ProductStatus(val value: String) { ADD("add") }
