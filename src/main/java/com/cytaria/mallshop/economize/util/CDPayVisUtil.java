/*
 * Checks fixed character positions in a short code string. wxVis looks for '1' and aliVis for '2'.
 * Both need '1' two positions later, and only strings of length 3 or 7 can return true. For length
 * 7, either the pair at indexes 4 and 6 or the pair at indexes 0 and 2 is enough.
 */
package com.cytaria.mallshop.economize.util;

import android.text.TextUtils;

public class CDPayVisUtil {

    public static boolean wxVis(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.length() == 0) {
                return false;
            }
            // For example, "1,1" gives true here, and "2,1" fails because its first character is
            // not '1'.
            if (s.length() == 3) {
                if (TextUtils.equals("1", String.valueOf(s.charAt(0))) && TextUtils.equals("1", String.valueOf(s.charAt(2)))) {
                    return true;
                }
            } else if (s.length() == 7) {
                if (TextUtils.equals("1", String.valueOf(s.charAt(4))) && TextUtils.equals("1", String.valueOf(s.charAt(6)))) {
                    return true;
                }

                if (TextUtils.equals("1", String.valueOf(s.charAt(0))) && TextUtils.equals("1", String.valueOf(s.charAt(2)))) {
                    return true;
                }
            }
        }
        // Any other length, and null or empty input, falls through to false.
        return false;

    }


    public static boolean aliVis(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.length() == 0) {
                return false;
            }
            if (s.length() == 3) {
                if (TextUtils.equals("2", String.valueOf(s.charAt(0))) && TextUtils.equals("1", String.valueOf(s.charAt(2)))) {
                    return true;
                }
            } else if (s.length() == 7) {
                if (TextUtils.equals("2", String.valueOf(s.charAt(4))) && TextUtils.equals("1", String.valueOf(s.charAt(6)))) {
                    return true;
                }

                if (TextUtils.equals("2", String.valueOf(s.charAt(0))) && TextUtils.equals("1", String.valueOf(s.charAt(2)))) {
                    return true;
                }
            }
        }
        return false;

    }
}
