// Stand-in of android.arch.lifecycle's viewmodel library, which Maven Central doesn't serve in a
// usable version: only what the support libraries call.
package android.arch.lifecycle;

/**
 * State kept in a ViewModelStore; onCleared runs when the store lets it go.
 */
public abstract class ViewModel {
    protected void onCleared() {
    }
}
