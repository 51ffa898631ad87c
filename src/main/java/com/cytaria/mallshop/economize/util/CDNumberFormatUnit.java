/*
 * Turns numeric strings into display text. It trims trailing decimal zeros, pads to two decimals,
 * adds a "¥" prefix or "元" suffix, scales large counts into 万, k, w or 亿 units, and caps counts at
 * 999+ or 9999+. Every method is a standalone static call with no shared state. Each one returns
 * its own fixed default for null or empty input. Except for formatBigNum, which catches
 * everything, non-numeric input makes the parsing calls throw NumberFormatException.
 */
package com.cytaria.mallshop.economize.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CDNumberFormatUnit {

    public static boolean isVip(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only integer strings parse, so "2.0" throws. Any value above 1 counts as true, so
            // "1" and "0" give false.
            return Integer.parseInt(str) > 1;
        }
        return false;
    }

    public static String numberFormatZero(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The check that the dot comes after index 0 keeps integers from being trimmed;
            // without it "100" would become "1". A string starting with ".", such as ".50", is
            // left unchanged.
            if (str.indexOf(".") > 0) {//正则表达
                // The pattern is anchored at the end, so all trailing zeros go. "12.500" becomes
                // "12.5", and "12.00" becomes "12.", which the next line cuts to "12".
                str = str.replaceAll("0+?$", "");//去掉多余的0
                str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            return str;
        }
        return "0";
    }

    public static String numberFormat(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Same trimming as numberFormatZero, but empty input gives "" instead of "0".
            if (str.indexOf(".") > 0) {//正则表达
                str = str.replaceAll("0+?$", "");//去掉多余的0
                str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            return str;
        }
        return "";
    }

    public static String goodsFormatZero(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Same trimming with a "¥" prefix; for example "9.90" becomes "¥9.9" and empty input
            // gives "¥0".
            if (str.indexOf(".") > 0) {//正则表达
                str = str.replaceAll("0+?$", "");//去掉多余的0
                str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            return "¥" + str;
        }
        return "¥0";
    }

    public static String goodsTwoFormatZero(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The value goes through a double and DecimalFormat's default half-even rounding. "5"
            // becomes "¥5.00" and "3.456" becomes "¥3.46".
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String two = df.format(Double.parseDouble(str));//返回的是String类型
            return "¥" + two;
        }
        return "¥0.00";
    }

    public static String goodsFormat(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.indexOf(".") > 0) {//正则表达
                str = str.replaceAll("0+?$", "");//去掉多余的0
                str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            return "¥" + str;
        }
        return "";
    }

    public static String twoDecimalFormatZero(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Same rounding as goodsTwoFormatZero without the currency sign; empty input gives
            // "0.00" here and "" in twoDecimalFormat.
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String two = df.format(Double.parseDouble(str));//返回的是String类型
            return two;
        }
        return "0.00";
    }

    public static String twoDecimalFormat(String str) {
        if (!TextUtils.isEmpty(str)) {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String two = df.format(Double.parseDouble(str));//返回的是String类型
            return two;
        }
        return "";
    }

    public static String tenThousand(String str) {
        if (!TextUtils.isEmpty(str)) {
            BigDecimal price = new BigDecimal(str);
            BigDecimal divisor = new BigDecimal("10000");
            // Requires an integer string. Only values above 10000 are scaled: "15550" gives 1.555,
            // which rounds half-up to "1.6万", while "10000" itself is returned unchanged.
            if (Integer.parseInt(str) > 10000) {
                return price.divide(divisor).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万";
            }
            return str;
        }
        return "0";
    }


    public static String vipPrice(String str) {
        if (!TextUtils.isEmpty(str)) {
            BigDecimal num = new BigDecimal("100");
            BigDecimal price = new BigDecimal(str);
            // Divides cents by 100 exactly. "1250" gives "12.5" and "1200" gives "12", so only
            // results with a dot reach the trimming below; "1205" stays "¥12.05".
            String result = price.divide(num).toPlainString();
            if (result.indexOf(".") > 0) {//正则表达
                result = result.replaceAll("0+?$", "");//去掉多余的0
                result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            return "¥" + result;
        }
        return "";
    }

    /**
     * 分转元
     *
     * @param str
     * @return
     */
    public static String centToYuan(String str) {
        if (!TextUtils.isEmpty(str)) {
            BigDecimal num = new BigDecimal("100");
            BigDecimal price = new BigDecimal(str);
            // The quotient is padded to two places, so "5" gives "0.05元" and "1200" gives
            // "12.00元".
            String result = price.divide(num).toPlainString();
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String strTwo = df.format(Double.parseDouble(result));//返回的是String类型
            return strTwo + "元";
        }
        return "0.00元";
    }

    /**
     * 保留两位小数并加上“元”
     *
     * @param str
     * @return
     */
    public static String goodsTwoFormatZeroYuan(String str) {
        if (!TextUtils.isEmpty(str)) {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String two = df.format(Double.parseDouble(str));//返回的是String类型
            return two + "元";
        }
        return "0.00元";
    }

    public static boolean isMoreThan(String str1, String str2) {
        if (!TextUtils.isEmpty(str1)) {
            if (TextUtils.isEmpty(str2)) {
                return false;
            }

            BigDecimal W = new BigDecimal(str1);
            BigDecimal X = new BigDecimal(str2);

            // BigDecimal.compareTo returns exactly -1, 0 or 1, so this is a strict greater-than.
            // Equal values such as "1.0" and "1" give false, as does an empty input on either
            // side.
            if (W.compareTo(X) == 1) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }


    public static String stockLimit(String str) {
        if (!TextUtils.isEmpty(str)) {
            BigDecimal W = new BigDecimal(str);
            BigDecimal X = new BigDecimal("9999");

            // Values below 9999 pass through unchanged; 9999 and anything above it show as
            // "9999+".
            if (W.compareTo(X) == -1) {
                return str;
            } else {
                return "9999+";
            }
        }
        return "";
    }


    public static String selfOrderNumber(String str) {
        if (!TextUtils.isEmpty(str)) {
            BigDecimal W = new BigDecimal(str);
            BigDecimal X = new BigDecimal("999");

            // Same cap at 999: "998" stays and "999" becomes "999+".
            if (W.compareTo(X) == -1) {
                return str;
            } else {
                return "999+";
            }
        }
        return "";
    }

    public static String formatBigNum(String temp) {
        if(TextUtils.isEmpty(temp)){
            return "0";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // Only all-digit strings pass, so negatives and decimals such as "-5" or "1.5" return
            // "0".
            if (!isNumeric(temp)) {
                return "0";
            }
            BigDecimal kDecimal = new BigDecimal("1000");
            BigDecimal wDecimal = new BigDecimal("10000");
            BigDecimal billionDecimal = new BigDecimal("100000000");

            BigDecimal tempDecimal = new BigDecimal(temp);
            String result = "";
            String tag = "";

            //如果数值小于1000，不需要处理
            if (tempDecimal.compareTo(kDecimal) == -1) {
                stringBuffer.append(tempDecimal.toString());
            } else if (tempDecimal.compareTo(kDecimal) == 0 || tempDecimal.compareTo(kDecimal) == 1 &&
                    tempDecimal.compareTo(wDecimal) == -1) { //如果数值大于等于1000，小于1W
                result = tempDecimal.divide(kDecimal).toString();
                tag = "k";
            } else if (tempDecimal.compareTo(wDecimal) == 0 && tempDecimal.compareTo(wDecimal) == 1 ||
                    tempDecimal.compareTo(billionDecimal) == -1) { //如果数值大于一万，小于一亿
                result = tempDecimal.divide(wDecimal).toString();
                tag = "w";
            } else if (tempDecimal.compareTo(billionDecimal) == 0 || tempDecimal.compareTo(billionDecimal) == 1) {
                result = tempDecimal.divide(billionDecimal).toString();
                tag = "亿";
            }

            // Truncates to one decimal instead of rounding. "1999" gives "1.999", which is cut to
            // "1.9k". "12345" gives "1.2345", which is cut to "1.2w". If the first decimal is 0,
            // the fraction is dropped, so "1050" gives "1k".
            if (!"".equals(result)) {
                //获取小数点的位置
                int num = result.indexOf(".");
                //如果是0 则将0去掉
                if(num==-1){
                    stringBuffer.append(result);
                    stringBuffer.append(tag);
                }else {
                    if (!(result.substring(num + 1, num + 2).equals("0"))) {
                        stringBuffer.append(result.substring(0, num + 2));
                        stringBuffer.append(tag);
                    } else {
                        stringBuffer.append(result.substring(0, num));
                        stringBuffer.append(tag);
                    }
                }
            }
            if(stringBuffer.length()==0){
                return "0";
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during formatting returns the input string as it was.
        return temp;
    }

    public static boolean isNumeric(String str) {
        // Scans from the end and returns false at the first non-digit. An empty string passes
        // because the loop never runs.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String subtotal(String price,String num) {
        // Multiplies exactly, then rounds half-up to two places: "9.99" times "3" gives "¥29.97".
        // Null or non-numeric input throws.
        return "¥"+new BigDecimal(price).multiply(new BigDecimal(num)).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String salesNum(String salesNum) {
        if (TextUtils.isEmpty(salesNum)) {
            return "已售0件";
        } else if (Integer.parseInt(salesNum) < 10000) {
            return "已售" + salesNum + "件";
        } else {
            BigDecimal price = new BigDecimal(salesNum);
            BigDecimal divisor = new BigDecimal("10000");
            // Needs an integer string. At 10000 and above it truncates to one decimal, so "15990"
            // gives "已售1.5万件".
            return "已售"+price.divide(divisor, 1, BigDecimal.ROUND_DOWN).toPlainString() + "万件";
        }
    }

}
