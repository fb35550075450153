package de.talvovio.fraenk.shared.utils

/** The external links of the app: the [navigation.EsimNavigator]. */
typealias ExternalUrls = navigation.EsimNavigator
