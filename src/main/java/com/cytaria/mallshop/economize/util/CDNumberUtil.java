package com.cytaria.mallshop.economize.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CDNumberUtil {
    /**
     * 数字格式规则
     */
    public static final String RETAIN_TWO_DIGITS = "#,##0.00";
    public static final String RETAIN_DIGITS = "#,###";

    /**
     * 隐藏手机号码中间四位
     *
     * @return
     */
    public static String settingPhone(String phone) {
        // Empty or null input gives null, not "". Only the first run of eleven digits is masked:
        // "13812345678" gives "138****5678".
        if (phone == null || phone.isEmpty()) return null;

        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone;
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double sum(double v1, double v2) {
        // Going through Double.toString makes BigDecimal use the short decimal form, so 0.1 + 0.2
        // gives 0.3 rather than 0.30000000000000004. The same applies to every method below.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub1(double v1, double v2, int h) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // h is the number of decimals kept, rounded half-up: sub1(1.005, 0, 2) gives 1.01.
        return b1.subtract(b2).setScale(h, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul1(double v1, double v2, int h) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).setScale(h, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A v2 of 0 throws ArithmeticException. Each quotient is rounded half-up at scale: div(10,
        // 3, 2) gives 3.33.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @param v1
     * @return 说明:提供精确的小数值保留2位小数点
     */
    public static double doubleValue1(double v1) {
        BigDecimal b = new BigDecimal(Double.toString(v1));
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 将字符串转化为带千分位逗号、保留两位小数的String
     *
     * @param str
     * @return
     */
    public static String fmtMicrometer(String str) {
        double ss;
        DecimalFormat df = new DecimalFormat("#,##0.00");
        // Unparsable or null input is caught and formatted as 0, so the result is "0.00".
        try {
            ss = Double.parseDouble(str);
        } catch (Exception e) {
            ss = 0;
        }

        String style = df.format(ss);
        return style;

    }
    /**
     * 将字符串转化为带千分位逗号的整数String
     *
     * @param str
     * @return
     */
    public static String fmtMicrometer1(String str) {
        double ss;
        // DecimalFormat rounds half-even by default here: "2.5" gives "2" and "1234567.6" gives
        // "1,234,568".
        DecimalFormat df = new DecimalFormat("#,###");
        try {
            ss = Double.parseDouble(str);
        } catch (Exception e) {
            ss = 0;
        }

        String style = df.format(ss);
        return style;

    }
}
