package com.example.jiayouzhan.custom;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/** Price text with the decimal part ("." and the digits after it) in a smaller size. */
public class XiaoShuDianHouXiao {

    /** e.g. "12.50": "12" at full size, ".50" at 70%. A price without "." stays as it is. */
    public static SpannableString changTVsize(String price) {
        SpannableString text = new SpannableString(price == null ? "" : price);
        int dot = text.toString().indexOf('.');
        if (dot >= 0) {
            text.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
