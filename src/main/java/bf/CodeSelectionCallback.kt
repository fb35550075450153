package bf

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/** Offers no text selection actions (copy, paste, ...) on the confirmation code field. */
class CodeSelectionCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
    override fun onDestroyActionMode(mode: ActionMode?) {}
}
