// Stand-in of android.arch.lifecycle's viewmodel library: only what the support libraries call.
package android.arch.lifecycle;

import java.util.HashMap;

/**
 * The ViewModels of one owner, by key.
 */
public class ViewModelStore {
    private final HashMap<String, ViewModel> models = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel old = models.put(key, model);
        if (old != null) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return models.get(key);
    }

    public final void clear() {
        for (ViewModel model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
