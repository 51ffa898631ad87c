/*
 * Builds a spannable copy of a string in which every digit and '.' is scaled by textSize divided
 * by numSize, while other characters keep the base size.
 */
package com.cytaria.mallshop.economize.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;

public class CDSpanUnit {


    public static SpannableStringBuilder setFloatNumSize(String string, int textSize, int numSize) {
        // The ratio is rounded half-up to two places; for example, 18 and 12 give 1.5. A numSize
        // of 0 throws ArithmeticException.
        float size = new BigDecimal(textSize).divide(new BigDecimal(numSize), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        int length = string.length();
        for (int i = 0; i <= length - 1; i++) {
            char c = string.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') {
                // Each matching character gets its own span, so "¥12.5" scales "1", "2", "." and
                // "5" but not "¥".
                spannableString.setSpan(new RelativeSizeSpan(size),
                        i,
                        i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
