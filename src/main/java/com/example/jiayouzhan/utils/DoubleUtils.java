package com.example.jiayouzhan.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic on doubles (no binary rounding noise such as 0.30000000000000004). */
public class DoubleUtils {

    /** v1 - v2 computed in decimal. */
    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }
}
