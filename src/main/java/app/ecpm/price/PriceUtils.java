package app.ecpm.price;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {
    public static boolean isGreater(String a, String b) {
        BigDecimal bigDecimal1 = new BigDecimal(a);
        BigDecimal bigDecimal2 = new BigDecimal(b);
        return bigDecimal1.compareTo(bigDecimal2) > 0;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String multiplyToScale(String a, String b, int scale) {
        if (scale <= 0) {
            return "保留的小数位数必须大于零";
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.multiply(bigB).setScale(scale, RoundingMode.HALF_UP).toString();
    }


 }
