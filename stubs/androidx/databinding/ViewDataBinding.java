// Stand-in for the data-binding runtime's binding base: a root view and its bound variables.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);
}
