// Stand-in for the data-binding runtime's observable int: bound views hear each change.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class ObservableInt {
    public interface Callback {
        void onChanged(int value);
    }

    private int value;
    private final List<Callback> callbacks = new ArrayList<>();

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        for (Callback callback : callbacks) callback.onChanged(value);
    }

    public void addOnPropertyChangedCallback(Callback callback) {
        callbacks.add(callback);
        // Calls back at once on registering, unlike the androidx class, which waits for a change.
        callback.onChanged(value);
    }
}
