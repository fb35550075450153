package de.talvovio.fraenk.features.options

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/** Argument of the option termination dialog: the id of the booked option to end. */
data class TerminateOptionConfirmationDialogArgs(val optionId: String) : NavArgs {

    fun toBundle() = Bundle().apply { putString("optionId", optionId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TerminateOptionConfirmationDialogArgs(requireNotNull(bundle.getString("optionId")))

        @JvmStatic
        fun fromSavedStateHandle(handle: SavedStateHandle) =
            TerminateOptionConfirmationDialogArgs(requireNotNull(handle.get<String>("optionId")))
    }
}
