/*
 * Routes double arithmetic through BigDecimal values built from each number's decimal string, so
 * sub(0.3, 0.1) yields 0.2 instead of 0.19999999999999998.
 */
package com.calbevik.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点运算（BigDecimal）
 */
public class ArithmeticUtils {
    //默认除法运算精度
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 减法
     */
    public static double sub(double v1, double v2) {
        // Uses Double.toString rather than new BigDecimal(double), so 0.1 becomes exactly "0.1"
        // instead of its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 除法，精确到小数点后10位
     */
    public static double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor throws ArithmeticException; 1 divided by 3 gives 0.3333333333 at scale
        // 10.
        return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 除法，保留 scale 位小数（四舍五入），如 div(30, 30, 2) = "1.00"
     */
    public static String div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // toPlainString avoids exponent notation; for example, 1e-7 divided by 1 at scale 8 gives
        // "0.00000010" rather than "1.0E-7".
        return b1.divide(b2, scale, RoundingMode.HALF_UP).toPlainString();
    }
}
