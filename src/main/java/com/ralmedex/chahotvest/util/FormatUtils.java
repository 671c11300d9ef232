/*
 * Small text helpers: wrap a string in a one-element JSON array, format doubles, and pick random
 * ints.
 */
package com.ralmedex.chahotvest.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

public class FormatUtils {
    public static String wrapAsTextJson(String content) {
        // content is inserted as is with no escaping, so "hi" yields [{"Text": "hi"}].
        return "[{\"Text\": \"" + content + "\"}]";
    }

    public static String formatNumber(double value, boolean isHalfUp, int maximumFractionDigits) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(maximumFractionDigits);
        formatter.setGroupingSize(3);
        // FLOOR rounds toward negative infinity, so with 0 fraction digits 1234.9 gives "1,234"
        // (grouping follows the default locale) and -1.5 gives "-2".
        formatter.setRoundingMode(isHalfUp ? RoundingMode.HALF_UP : RoundingMode.FLOOR);
        return formatter.format(value);
    }

    public static String formatNumber(double value) {
        return formatNumber(value, false, 0);
    }

    /**
     * 生成一个随机数
     *
     * @param max 随机数最大基数
     * @param min 随机数最小基数
     * @return 随机数
     */
    public static int randomInt(int max, int min) {
        Random random = new Random();
        // Both bounds are inclusive: max 5 and min 1 give nextInt(5) + 1, a value from 1 to 5; max
        // below min makes the bound zero or negative and nextInt throws.
        return random.nextInt(max - min + 1) + min;
    }
}
