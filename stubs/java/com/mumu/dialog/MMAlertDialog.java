/*
 * Stand-in for MMAlertDialog (com.mumu.dialog), which no registry here serves: shows a standard
 * android.app.AlertDialog with a title, a message and up to two buttons that call back the given
 * listeners.
 */
package com.mumu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMAlertDialog {

    /**
     * Builds and shows the dialog. A null text leaves that part out (no message, or no cancel /
     * confirm button). cancelable false keeps the dialog open on back and outside taps, so only a
     * button closes it. The cancel button calls cancelListener, the confirm button confirmListener
     * (a null listener just closes the dialog).
     */
    public static AlertDialog showDialog(Context context, String title, String content, String cancelText,
                                         String confirmText, boolean cancelable,
                                         DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (title != null) builder.setTitle(title);
        if (content != null) builder.setMessage(content);
        if (cancelText != null) builder.setNegativeButton(cancelText, cancelListener);
        if (confirmText != null) builder.setPositiveButton(confirmText, confirmListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
