/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves:
 * the base of the bindings (one per layout): holds the root view (and remembers which binding a
 * root view has), the lifecycle owner, and runs the binding's pending work in
 * executePendingBindings() (also when the root is attached to a window), with the
 * OnRebindCallbacks around it.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    /** Root view to binding, both weakly: the root's attach listener keeps its binding alive. */
    private static final Map<View, WeakReference<ViewDataBinding>> BINDINGS = new WeakHashMap<>();

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;
    private final ArrayList<OnRebindCallback> mRebindCallbacks = new ArrayList<>();

    /** localFieldCount: how many observable fields the binding watches (none in this app). */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        if (root != null) {
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    executePendingBindings();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            synchronized (BINDINGS) {
                BINDINGS.put(root, new WeakReference<>(this));
            }
        }
    }

    /** The binding whose root view is view, or null. */
    static ViewDataBinding getBinding(View view) {
        synchronized (BINDINGS) {
            WeakReference<ViewDataBinding> binding = view == null ? null : BINDINGS.get(view);
            return binding == null ? null : binding.get();
        }
    }

    public View getRoot() {
        return mRoot;
    }

    /** Sets the layout variable with the BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    /** Marks every expression as changed, so that the next run rebinds all of them. */
    public abstract void invalidateAll();

    /** Writes the changed values into the views. */
    protected abstract void executeBindings();

    /** Runs the pending bindings now, unless an OnRebindCallback cancels the run. */
    @SuppressWarnings("unchecked")
    public void executePendingBindings() {
        if (!hasPendingBindings()) return;
        ArrayList<OnRebindCallback> callbacks = new ArrayList<>(mRebindCallbacks);
        for (OnRebindCallback callback : callbacks) {
            if (!callback.onPreBind(this)) {
                for (OnRebindCallback c : callbacks) c.onCanceled(this);
                return;
            }
        }
        executeBindings();
        for (OnRebindCallback callback : callbacks) callback.onBound(this);
    }

    public void addOnRebindCallback(OnRebindCallback listener) {
        mRebindCallbacks.add(listener);
    }

    public void removeOnRebindCallback(OnRebindCallback listener) {
        mRebindCallbacks.remove(listener);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }
}
