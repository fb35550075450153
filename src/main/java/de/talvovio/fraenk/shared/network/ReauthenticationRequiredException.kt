/*
 * Declares a message-less IOException subtype that callers can catch on its own.
 */
package de.talvovio.fraenk.shared.network

class ReauthenticationRequiredException : java.io.IOException()
