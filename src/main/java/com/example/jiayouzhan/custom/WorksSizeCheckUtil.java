package com.example.jiayouzhan.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Watches a form's EditTexts and tells a listener whether all of them are filled, so the screen
 * can restyle its submit button. Usage: new layoutChangeListener(button).addAllEditText(...),
 * then setChangeListener(listener); the listener is given to the watcher created last and is
 * called at once with the current state and again on every text change.
 */
public class WorksSizeCheckUtil {
    /** Weak, so a closed screen's form is not kept. */
    private static WeakReference<layoutChangeListener> latest = new WeakReference<>(null);

    /** Sets the listener of the most recently created layoutChangeListener. */
    public static void setChangeListener(IEditTextChangeListener listener) {
        layoutChangeListener watcher = latest.get();
        if (watcher != null) {
            watcher.listener = listener;
            watcher.notifyState();
        }
    }

    public interface IEditTextChangeListener {
        /** hasText: true when every watched EditText holds text. */
        void textChange(boolean hasText);
    }

    public static class layoutChangeListener implements TextWatcher {
        private EditText[] editTexts = new EditText[0];
        private IEditTextChangeListener listener;

        /**
         * @param button the submit button the form belongs to; only the screen's listener
         *               restyles it, and it stays clickable whatever the state
         */
        public layoutChangeListener(View button) {
            latest = new WeakReference<>(this);
        }

        public void addAllEditText(EditText... editTexts) {
            this.editTexts = editTexts;
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(this);
            }
        }

        private boolean allFilled() {
            for (EditText editText : editTexts) {
                if (editText.getText().length() == 0) {
                    return false;
                }
            }
            return true;
        }

        private void notifyState() {
            if (listener != null) {
                listener.textChange(allFilled());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyState();
        }
    }
}
