/*
 * Serves eSIM activation data to other processes through a bound Android service. onCreate injects
 * esimModel before any binding, and each binder call blocks on the model's status flow until its
 * first value arrives, then hands that value to the callback.
 */
package de.talvovio.fraenk.features.esim

import aidl.ActivationCodeCallback
import aidl.ActivationCodeServiceStub

import android.app.Service
import android.content.Intent
import android.os.IBinder

import de.talvovio.injection.Injector

import logging.Logger

import javax.inject.Inject

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ESimService : Service() {

    @Inject
    private lateinit var esimModel: EsimModel

    override fun onCreate() {
        super.onCreate()
        Injector.get().inject(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        // A new stub object is built for every bind.
        return object : ActivationCodeServiceStub() {
            override fun getActivationCode(callback: ActivationCodeCallback?) {
                Logger.AppLog.log("getting eSIM activation code")
                // Blocks the binder thread until the first value is available.
                callback?.onActivationCode(runBlocking(EmptyCoroutineContext) { esimModel.esimStatusFlow.first() })
            }

            override fun getActivationCodeForEid(callback: ActivationCodeCallback?) {
                Logger.AppLog.log("getting eSIM activation code for eid")
                // Same blocking read as the call above, and the same skip when the callback is
                // null.
                callback?.onActivationCode(runBlocking(EmptyCoroutineContext) { esimModel.esimStatusFlow.first() })
            }

        }
    }
}
