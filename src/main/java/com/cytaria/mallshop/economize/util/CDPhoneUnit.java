/*
 * Opens the system dialer prefilled with a number, and masks or length-checks 11-character phone
 * strings.
 */
package com.cytaria.mallshop.economize.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class CDPhoneUnit {

    /**
     * 打开拨号界面
     *
     * @param context
     * @param phoneNum 电话号码
     */
    public static void callPhone(Context context, String phoneNum) {
        try {
            // ACTION_DIAL only shows the number in the dialer; placing the call is still up to the
            // user.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Throwable t) {
            Toast.makeText(context, "设备不支持打电话", Toast.LENGTH_SHORT).show();
        }
    }

    public static String hidePhone(String phone) {
        // Needs exactly 11 characters, so "13812345678" becomes "138****5678" and any other length
        // gives "".
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return "";
        }

        String startPhone = phone.substring(0, 3);
        String endPhone = phone.substring(7, 11);
        return "" + startPhone + "****" + endPhone;

    }

    public static Boolean isPhone(String phone) {
        // Checks only the length; letters of the right length still pass.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return false;
        }

        return true;
    }

}
