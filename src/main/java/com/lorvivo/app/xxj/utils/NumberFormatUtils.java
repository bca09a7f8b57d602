package com.lorvivo.app.xxj.utils;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数值格式化
 */
public class NumberFormatUtils {

    // A point in every locale, as Double.valueOf reads it back.
    public static DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * 百分比计算
     *
     * @param divisor  除数b
     * @param dividend 被除数a
     * @return a 占 b 的百分比
     */
    public static double percentage(BigDecimal divisor, BigDecimal dividend) {
        if (divisor.doubleValue() == 0) {
            throw new InvalidParameterException("divisor is 0");
        }
        // Three decimals are kept, then scaled to percent. Example: dividend 1, divisor 3 gives
        // 0.333, which becomes 33.3.
        double value = dividend.divide(divisor, 3, BigDecimal.ROUND_HALF_EVEN).doubleValue() * 100;
        return Double.valueOf(decimalFormat.format(value));
    }

    public static String formatDecimal(BigDecimal number) {

        // Truncates toward zero to two places. Example: 1.239 gives "1.23" and -1.239 gives
        // "-1.23". Rounding to six places first drops a double's error, so 12.7 held as
        // 12.6999... still gives "12.70".
        return number.setScale(6, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    public static String formatDouble(double number) {
        // valueOf goes through Double.toString, so 2.999 gives "2.99".
        return formatDecimal(BigDecimal.valueOf(number));
    }
}
