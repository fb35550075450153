package logging

import timber.log.Timber

/**
 * The app's logger: every call goes to Timber. [Logger] and [AppLog] are the two names the code
 * logs under; both are this one logger.
 */
open class AppLogger {
    fun log(message: String, vararg args: Any?) = Timber.i(message, *args)
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun d(t: Throwable) = Timber.d(t)
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)
    fun warn(t: Throwable?, message: String) = Timber.w(t, message)
    fun warning(message: String) = Timber.w(message)
    fun warning(t: Throwable?, message: String) = Timber.w(t, message)
    fun w(t: Throwable?, message: String) = Timber.w(t, message)
    fun error(message: String) = Timber.e(message)
    fun error(t: Throwable?, message: String) = Timber.e(t, message)
    fun e(message: String) = Timber.e(message)
    fun e(t: Throwable?, message: String? = null) = Timber.e(t, message)
    fun logError(t: Throwable?, message: String) = Timber.e(t, message)

    companion object : AppLogger()
}

object AppLog : AppLogger()

object Logger : AppLogger() {
    val AppLog = logging.AppLog
}
