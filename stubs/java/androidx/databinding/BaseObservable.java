/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves:
 * an Observable whose subclasses report changed properties with notifyPropertyChanged(BR id) or
 * notifyChange() (all properties); the registered callbacks are called with the id.
 */
package androidx.databinding;

public class BaseObservable implements Observable {
    private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void> NOTIFIER =
            new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int fieldId, Void unused) {
                    callback.onPropertyChanged(sender, fieldId);
                }
            };

    /** Not serialized: observers belong to the running screen, not to the data. */
    private transient CallbackRegistry<OnPropertyChangedCallback, Observable, Void> mCallbacks;

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (mCallbacks == null) mCallbacks = new CallbackRegistry<>(NOTIFIER);
        }
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (mCallbacks == null) return;
        }
        mCallbacks.remove(callback);
    }

    /** Every property changed (BR._all, 0). */
    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    /** The property with this BR id changed. */
    public void notifyPropertyChanged(int fieldId) {
        CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks;
        synchronized (this) {
            callbacks = mCallbacks;
        }
        if (callbacks != null) callbacks.notifyCallbacks(this, fieldId, null);
    }
}
