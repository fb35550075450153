package de.talvovio.fraenk.shared.network

class ReauthenticationRequiredException : Exception()
