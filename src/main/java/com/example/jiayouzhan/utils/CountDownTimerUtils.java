package com.example.jiayouzhan.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The "get code" countdown: while it runs the view is disabled and shows the seconds left
 * ("59秒后重新获取"); at the end it is enabled again and gets its original text back.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;
    private final CharSequence originalText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(((millisUntilFinished + 999) / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setEnabled(true);
    }
}
