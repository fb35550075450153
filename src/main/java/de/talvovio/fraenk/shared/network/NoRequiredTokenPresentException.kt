package de.talvovio.fraenk.shared.network

import java.io.IOException

/**
 * An exception indicating that no access token is available.
 */
class NoRequiredTokenPresentException : IOException("You do not have an access token!")
