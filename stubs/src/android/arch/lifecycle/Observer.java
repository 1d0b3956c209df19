// Stand-in of android.arch.lifecycle's livedata library, which Maven Central doesn't serve in a
// usable version: only what the support libraries call.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
