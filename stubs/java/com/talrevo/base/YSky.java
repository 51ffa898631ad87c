// Stands in for YSky, the remote-config facade of the maker's base library com.talrevo.base
// (absent). Its option getters are app.config.remote.AppConfig's, which holds the same options
// under other names (its log lines carry YSky's names): they delegate there, so there is one
// implementation. Hidden strings are handed back undecoded.
package com.talrevo.base;

import app.config.remote.ApiFacade;
import app.config.remote.AppConfig;

import com.talrevo.base.mode.YBean;
import com.talrevo.base.yok.YOkCallBack;

import java.util.Map;

public final class YSky {
    public static final String XT_NATIVE = "XT_NATIVE";
    public static final String XT_FULLVIDEO = "XT_FULLVIDEO";
    public static final String XT_REWARDVIDEO = "XT_REWARDVIDEO";
    public static final String XT_REWARDVIDEO_IN = "XT_REWARDVIDEO_IN";
    public static final String XT_INTERSTITIAL = "XT_INTERSTITIAL";
    public static final String IS_BLACK_DEVICE = "IS_BLACK_DEVICE";
    public static final String S_AGREEMENT_CLICK_EVENT = "S_AGREEMENT_CLICK_EVENT";

    private static final int OPTION_USER_ID = 4;

    public static String decode(String text) {
        return text;
    }

    public static YBean findXBeanByPositionId(String positionId) {
        return AppConfig.getInstance().getPositionDetail(positionId);
    }

    public static boolean getYIsShow() {
        return AppConfig.getInstance().isShow();
    }

    public static boolean isYTagApp() {
        return AppConfig.getInstance().isTagApp();
    }

    public static boolean isYPayChannelNative() {
        return AppConfig.getInstance().isPayChannelNative();
    }

    public static boolean isYProtocoStatus() {
        return AppConfig.getInstance().isProtocolStatus();
    }

    // The signed-in user's id, read back by AppConfig.getUserId().
    public static void setUserId(String userId) {
        ApiFacade.setOption(OPTION_USER_ID, userId);
    }

    public static void reqYReport(String code) {
        AppConfig.getInstance().setString(code);
    }

    // The maker's report server is absent: nothing is sent.
    public static void reqYReport(Map<String, Object> options) {
    }

    // The maker's ad-request counter is absent: nothing is counted.
    public static void reqCount() {
    }

    // The device check of the maker's server can't be reached here: the check ends in error and
    // the stored IS_BLACK_DEVICE flag stays as it is.
    public static void getDeviceBlack(YOkCallBack callBack, String key, String extra) {
        callBack.error();
        callBack.finish();
    }
}
