/*
 * Rounds doubles to a fixed number of decimals and derives buy and sell prices from a current
 * price, using a per-instrument spread and volatility stored in shared preferences.
 */
package com.dalnoza.utils;

import java.math.BigDecimal;

public class PriceUtils {

    public static double formatPrice(double price) {
        try {
            BigDecimal b = BigDecimal.valueOf(price);
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return price;
        }
    }

    public static double formatPrice(double price, int scale) {
        try {
            BigDecimal b = BigDecimal.valueOf(price);
            return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return price;
        }
    }

    /**
     * 计算buy或sell价
     *
     * @param nowPrice 当前价格
     * @param dType    0=买价格，1=卖价格
     */
    public static String getNewPrice(BigDecimal nowPrice, String instrID, int dType) {
        try {
            int spread = (int) SharedPreferencesUtils.get(instrID + "_spread", 0);
            BigDecimal volatility = new BigDecimal((String) SharedPreferencesUtils.get(instrID + "_volatility", "0"));
            int minVolume = 0;
            // minVolume is always 0, so prices change only when the stored spread and volatility
            // are both non-zero; otherwise the current price is returned unchanged.
            if ((minVolume + spread) == 0 || volatility.compareTo(BigDecimal.ZERO) == 0) {
                return nowPrice.toString();
            } else {
                // Half the spread is rounded to a whole number differently per side: spread 3
                // gives 1 for buy (half down) and 2 for sell (half up), so with volatility 0.0001
                // and price 1.2345, buy is 1.2346 and sell is 1.2343, cut to five places.
                if (dType == 0) {
                    return nowPrice.add(volatility.multiply(new BigDecimal(minVolume + spread).divide(new BigDecimal("2"), 0, BigDecimal.ROUND_HALF_DOWN))).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                } else {
                    return nowPrice.subtract(volatility.multiply(new BigDecimal(minVolume + spread).divide(new BigDecimal("2"), 0, BigDecimal.ROUND_HALF_UP))).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return nowPrice.toString();
        }
    }
}
