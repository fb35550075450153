// Stands in for the desktop Compose ui's DisposableSaveableStateRegistry.skiko.kt, which is built on desktop
// savedstate (its SavedState class) and cannot link against the Android savedstate aar the app runs with: the same
// registry kept in the host's Android SavedStateRegistry as a Bundle, as Android Compose keeps it.
package androidx.compose.ui.platform;

import android.os.Bundle;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.runtime.saveable.SaveableStateRegistryKt;
import androidx.compose.runtime.snapshots.SnapshotMutableState;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;

public final class DisposableSaveableStateRegistry_skikoKt {
    @SuppressWarnings("unchecked")
    public static DisposableSaveableStateRegistry DisposableSaveableStateRegistry(String id, SavedStateRegistryOwner owner) {
        String key = "SaveableStateRegistry:" + id;
        SavedStateRegistry registry = owner.getSavedStateRegistry();
        Bundle bundle = registry.consumeRestoredStateForKey(key);
        Map<String, List<Object>> restored = null;
        if (bundle != null) {
            restored = new HashMap<>();
            for (String k : bundle.keySet()) restored.put(k, (List<Object>) bundle.getSerializable(k));
        }
        SaveableStateRegistry saveable = SaveableStateRegistryKt.SaveableStateRegistry(restored,
                DisposableSaveableStateRegistry_skikoKt::canBeSaved);
        boolean registered = true;
        try {
            registry.registerSavedStateProvider(key, () -> {
                Bundle out = new Bundle();
                saveable.performSave().forEach((k, list) -> out.putSerializable(k, new ArrayList<>(list)));
                return out;
            });
        } catch (IllegalArgumentException alreadyRegistered) {
            registered = false;
        }
        boolean unregister = registered;
        return new DisposableSaveableStateRegistry(saveable, () -> {
            if (unregister) registry.unregisterSavedStateProvider(key);
            return Unit.INSTANCE;
        });
    }

    // What a Bundle holds; a state object when its value can be held
    private static boolean canBeSaved(Object value) {
        if (value instanceof SnapshotMutableState) return canBeSaved(((SnapshotMutableState<?>) value).getValue());
        return value == null || value instanceof Serializable || value instanceof android.os.Parcelable;
    }
}
