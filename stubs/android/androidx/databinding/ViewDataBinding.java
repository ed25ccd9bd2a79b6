// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding: a small working replacement.
// Finds the bound views of an inflated layout and runs the binding class's executeBindings at once.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private static final String BINDING_TAG = "binding_";

    private final View root;

    /** Layouts pulled in with include; none of this app's layouts has any. */
    public static class IncludedLayouts {
    }

    protected ViewDataBinding(Object component, View root, int localFieldCount) {
        this.root = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return root;
    }

    /** Shows the changed values now. */
    protected void requestRebind() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /** Nothing in this app observes a binding, so there is no one to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object component) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) component);
    }

    protected static ViewDataBinding bind(Object component, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) component, view, layoutId);
    }

    /**
     * The layout's views by index: the root (tagged "layout/NAME_N") at N, a view tagged "binding_N" at N,
     * any other view whose id is a key of viewsWithIds at that key's value.
     */
    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] views = new Object[numBindings];
        String rootTag = (String) root.getTag();
        views[Integer.parseInt(rootTag.substring(rootTag.lastIndexOf('_') + 1))] = root;
        collect(root, views, viewsWithIds);
        return views;
    }

    private static void collect(View view, Object[] views, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG)) {
            views[Integer.parseInt(((String) tag).substring(BINDING_TAG.length()))] = view;
        } else if (viewsWithIds != null && viewsWithIds.get(view.getId(), -1) > 0) {
            views[viewsWithIds.get(view.getId())] = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views, viewsWithIds);
            }
        }
    }

    protected static <T> T getFromArray(T[] array, int index) {
        return array == null || index < 0 || index >= array.length ? null : array[index];
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }
}
