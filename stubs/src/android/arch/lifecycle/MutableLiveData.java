// Stand-in of android.arch.lifecycle's livedata library: only what the support libraries call.
package android.arch.lifecycle;

/**
 * A LiveData whose value anyone may set.
 */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
