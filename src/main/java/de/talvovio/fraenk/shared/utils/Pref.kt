package de.talvovio.fraenk.shared.utils

import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Values kept in [SharedPreferences], each readable and observable as a [PrefLiveData].
 */
class Pref(val preferences: SharedPreferences) {

    /** A preference as LiveData: it starts with the stored value, and every new value is stored. */
    inner class PrefLiveData<T>(
        private val key: String,
        private val read: SharedPreferences.(String) -> T,
        private val write: SharedPreferences.Editor.(String, T) -> Unit,
    ) : MutableLiveData<T>() {

        init {
            if (preferences.contains(key)) super.setValue(preferences.read(key))
        }

        override fun getValue(): T? = if (preferences.contains(key)) preferences.read(key) else null

        override fun setValue(value: T?) {
            preferences.edit().apply { if (value == null) remove(key) else write(key, value) }.apply()
            // Models store values from background threads: observers hear of them on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else super.postValue(value)
        }

        fun set(value: T?) = setValue(value)

        fun observe(success: (T) -> Unit) = observeForever(Observer { success(it) })
    }

    fun string(key: String) = PrefLiveData<String>(key, { getString(it, null)!! }, { k, v -> putString(k, v) })
    fun boolean(key: String) = PrefLiveData<Boolean>(key, { getBoolean(it, false) }, { k, v -> putBoolean(k, v) })
    fun long(key: String) = PrefLiveData<Long>(key, { getLong(it, 0L) }, { k, v -> putLong(k, v) })
}
