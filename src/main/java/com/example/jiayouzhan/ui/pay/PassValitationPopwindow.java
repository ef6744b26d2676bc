/*
 * Collects a six-digit code through its own keypad rather than the system keyboard. Digit keys
 * append to a shared StringBuilder, the delete key removes the last digit, and after each change
 * every box is redrawn as a dot or a blank, so the boxes always match the buffer.
 */
package com.example.jiayouzhan.ui.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jiayouzhan.R;

/**
 * Six-digit payment password entry that slides up at the bottom of the screen as soon as it is
 * made: the amount, six boxes and a digit keypad. When the sixth digit is typed the popup closes
 * and the callback gets the six digits. type "0" is a withdrawal, any other value a payment.
 */
public class PassValitationPopwindow extends PopupWindow {
    private static final int LENGTH = 6;
    /**
     * Index i holds the key for digit i, so the loop below maps key_3 to the character '3'.
     */
    private static final int[] KEY_IDS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
    private static final int[] BOX_IDS = {R.id.pass_1, R.id.pass_2, R.id.pass_3, R.id.pass_4, R.id.pass_5, R.id.pass_6};

    public interface OnInputNumberCodeCallback {
        void onSuccess(String code);
    }

    private final StringBuilder code = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private final OnInputNumberCodeCallback callback;

    public PassValitationPopwindow(Context context, View anchor, String price, OnInputNumberCodeCallback callback, String type) {
        // The last argument, true, makes the popup focusable, so it takes touches and back presses
        // while it is open.
        super(LayoutInflater.from(context).inflate(R.layout.pop_pass_validation, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.callback = callback;
        View view = getContentView();
        boolean withdraw = "0".equals(type);
        ((TextView) view.findViewById(R.id.pass_title)).setText(withdraw ? "请输入支付密码以提现" : "请输入支付密码");
        ((TextView) view.findViewById(R.id.pass_amount)).setText((withdraw ? "提现金额 ￥" : "支付金额 ￥") + price);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = view.findViewById(BOX_IDS[i]);
        }
        for (int digit = 0; digit < KEY_IDS.length; digit++) {
            // Adding the index to '0' gives the digit character, so for example 7 yields '7'; the
            // variable is final so the listener can capture it.
            final char c = (char) ('0' + digit);
            view.findViewById(KEY_IDS[digit]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input(c);
                }
            });
        }
        view.findViewById(R.id.key_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps a delete on an empty code from calling deleteCharAt(-1), which
                // would throw.
                if (code.length() > 0) {
                    code.deleteCharAt(code.length() - 1);
                    showBoxes();
                }
            }
        });
        view.findViewById(R.id.pass_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.main_menu_photo_anim);
        // Shows the popup from the constructor, so creating an instance is enough to open it, and
        // the anchor only supplies the window to attach to.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void input(char digit) {
        // Ignores key presses once six digits are in, for example a fast extra tap after the sixth
        // digit.
        if (code.length() >= LENGTH) {
            return;
        }
        code.append(digit);
        showBoxes();
        if (code.length() == LENGTH) {
            // Copies the code into a string before dismiss, so the callback receives a fixed
            // value.
            String entered = code.toString();
            dismiss();
            if (callback != null) {
                callback.onSuccess(entered);
            }
        }
    }

    private void showBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < code.length() ? "●" : "");
        }
    }
}
