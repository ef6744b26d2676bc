/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves:
 * told around each executePendingBindings() of a binding it was added to.
 */
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    /** Before the binding runs; returning false cancels this run. */
    public boolean onPreBind(T binding) {
        return true;
    }

    /** When a callback cancelled the run. */
    public void onCanceled(T binding) {
    }

    /** After the binding ran. */
    public void onBound(T binding) {
    }
}
