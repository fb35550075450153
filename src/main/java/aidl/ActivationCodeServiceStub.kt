package aidl

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

/**
 * The eSIM service's binder ("aidl.ActivationCodeService", as the AIDL compiler would generate its
 * stub): a caller that binds the service asks for the activation code and passes the callback that
 * receives it.
 */
abstract class ActivationCodeServiceStub : Binder() {
    init {
        attachInterface(null, DESCRIPTOR)
    }

    abstract fun getActivationCode(callback: ActivationCodeCallback?)

    abstract fun getActivationCodeForEid(callback: ActivationCodeCallback?)

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != TRANSACTION_GET_ACTIVATION_CODE && code != TRANSACTION_GET_ACTIVATION_CODE_FOR_EID) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(DESCRIPTOR)
        val callback = ActivationCodeCallback.asInterface(data.readStrongBinder())
        if (code == TRANSACTION_GET_ACTIVATION_CODE) getActivationCode(callback) else getActivationCodeForEid(callback)
        reply?.writeNoException()
        return true
    }

    companion object {
        const val DESCRIPTOR = "aidl.ActivationCodeService"
        const val TRANSACTION_GET_ACTIVATION_CODE = IBinder.FIRST_CALL_TRANSACTION
        const val TRANSACTION_GET_ACTIVATION_CODE_FOR_EID = IBinder.FIRST_CALL_TRANSACTION + 1
    }
}
