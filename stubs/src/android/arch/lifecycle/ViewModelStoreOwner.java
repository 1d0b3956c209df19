// Stand-in of android.arch.lifecycle's viewmodel library: only what the support libraries call.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
