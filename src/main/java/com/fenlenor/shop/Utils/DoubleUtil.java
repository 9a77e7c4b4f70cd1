package com.fenlenor.shop.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money sums without binary floating point drift.
 */
public class DoubleUtil {
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * The value cut down (not rounded) to scale decimals, with all of them shown: 12.349 -> "12.34".
     */
    public static String getFloorDoubleToString(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.FLOOR).toPlainString();
    }
}
