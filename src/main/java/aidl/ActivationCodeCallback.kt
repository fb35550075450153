package aidl

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Receives the eSIM activation code ("1$<SM-DP+ address>$<matching id>", null without one) from
 * [ActivationCodeServiceStub]; the binder interface as the AIDL compiler would generate it.
 */
interface ActivationCodeCallback : IInterface {
    fun onActivationCode(activationCode: String?)

    /** The caller's side: implements the callback and receives the code. */
    abstract class Stub : Binder(), ActivationCodeCallback {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code != TRANSACTION_ON_ACTIVATION_CODE) return super.onTransact(code, data, reply, flags)
            data.enforceInterface(DESCRIPTOR)
            onActivationCode(data.readString())
            reply?.writeNoException()
            return true
        }
    }

    /** The service's side: hands the code to the caller's binder. */
    class Proxy(private val remote: IBinder) : ActivationCodeCallback {
        override fun asBinder() = remote

        override fun onActivationCode(activationCode: String?) {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(DESCRIPTOR)
                data.writeString(activationCode)
                remote.transact(TRANSACTION_ON_ACTIVATION_CODE, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }

    companion object {
        const val DESCRIPTOR = "aidl.ActivationCodeCallback"
        const val TRANSACTION_ON_ACTIVATION_CODE = IBinder.FIRST_CALL_TRANSACTION

        @JvmStatic
        fun asInterface(binder: IBinder?): ActivationCodeCallback? =
            binder?.let { it.queryLocalInterface(DESCRIPTOR) as? ActivationCodeCallback ?: Proxy(it) }
    }
}
