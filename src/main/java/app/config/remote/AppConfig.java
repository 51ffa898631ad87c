package app.config.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YConfigs;
import com.talrevo.base.mode.YPriceBean;

import java.util.List;

import app.cache.util.Logger;
import app.reward.callback.WidgetHelperKt;

public final class AppConfig {
    public static AppConfig getInstance() {
        return ConfigHolder.getInstance();
    }

    @SuppressWarnings({"unused"})
    public void setEnabled(boolean enabled) {
        ApiFacade.setEnabled(enabled);
    }

    @SuppressWarnings({"unused"})
    public void initConfig(Context context) {
        ApiFacade.initSdk(context);
    }

    @SuppressWarnings({"unused"})
    public void initSdk(Context context) {
        ApiFacade.initSdk(context);
    }

    @SuppressWarnings({"unused"})
    public void updateConfigs(YConfigs configs) {
        ApiFacade.setConfigs(configs);
    }

    @SuppressWarnings({"unused"})
    public void initPlatform(Context context) {
        ApiFacade.attach(context);
    }

    @SuppressWarnings({"unused"})
    public void setString(String key) {
        ApiFacade.logEvent(key);
    }

    @SuppressWarnings({"unused"})
    public boolean isAllowed(Context context, boolean out) {
        return ApiFacade.isAllowed(context, out);
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isSwitchOn() {
        Object value = ApiFacade.getOption(1);

        if (value != null && value instanceof Boolean) {
            return (boolean) value;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isAppPay() {
        Object value = ApiFacade.getOption(3);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isAppPay:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isPayChannelNative() {
        Object value = ApiFacade.getOption(44);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYPayChannelNative:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public String getInAppDownloadPath() {
        Object value = ApiFacade.getOption(45);

        if (value != null && value instanceof String) {
            String result = (String) value;

            AppLogger.log("getYInAppDownLoaPath:" + result);

            return result;
        }

        return "";
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isBjFileExist() {
        Object value = ApiFacade.getOption(52);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYBjFileExistx:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"ConstantConditions"})
    public YBean getPositionDetail(String key) {
        YBean result = ApiFacade.getBean(key);
        AppLogger.log("getYPositionDetailBean:" + (new Gson()).toJson(result));
        return result;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public String getKeyPkg() {
        Object value = ApiFacade.getOption(48);

        if (value != null && value instanceof String) {
            String result = (String) value;

            AppLogger.log("getYKeyPkg:" + result);

            return result;
        }

        return "";
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public String getKeyDUrl() {
        Object value = ApiFacade.getOption(49);

        if (value != null && value instanceof String) {
            String result = (String) value;

            AppLogger.log("getYKeyDUrl:" + result);

            return result;
        }

        return "";
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public YPriceBean getKeyBehaviors() {
        Object value = ApiFacade.getOption(47);

        if (value != null && value instanceof YPriceBean) {
            YPriceBean result = (YPriceBean) value;

            AppLogger.log("getYKeyBehaviors:" + (new Gson()).toJson(result));

            return result;
        }

        return null;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isKeyDSuccess() {
        Object value = ApiFacade.getOption(50);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYKeyDSuccess:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isUserVip() {
        Object value = ApiFacade.getOption(51);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYUserVip:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isMarker() {
        Object value = ApiFacade.getOption(46);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYMarker:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getLightCountdownTime() {
        Object value = ApiFacade.getOption(7);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYLightInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getLightInterTime() {
        Object value = ApiFacade.getOption(53);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYLightInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getLightTimes() {
        Object value = ApiFacade.getOption(5);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYLightTime:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getLightLoops() {
        Object value = ApiFacade.getOption(6);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYLightLoops:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isLightSwitch() {
        Object value = ApiFacade.getOption(8);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYLightSwitch:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isHs() {
        Object value = ApiFacade.getOption(9);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYHS:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getHInterTime() {
        Object value = ApiFacade.getOption(10);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYHInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getHDelayTime() {
        Object value = ApiFacade.getOption(11);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYHDelayTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getHRules() {
        Object value = ApiFacade.getOption(12);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYHRules:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isCsEnabled() {
        Object value = ApiFacade.getOption(13);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYCS:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getCInterTime() {
        Object value = ApiFacade.getOption(14);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYCInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(isAppPay() ? "" : ""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getCOn() {
        Object value = ApiFacade.getOption(15);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYCOn:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getCOff() {
        Object value = ApiFacade.getOption(16);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYCOff:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isWs() {
        Object value = ApiFacade.getOption(17);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYWS:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getWInterTime() {
        Object value = ApiFacade.getOption(18);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYWInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getWOn() {
        Object value = ApiFacade.getOption(19);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYWOn:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getWOff() {
        Object value = ApiFacade.getOption(20);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYWOff:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isIs() {
        Object value = ApiFacade.getOption(21);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYIS:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getIInterTime() {
        Object value = ApiFacade.getOption(22);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYIInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getIOn() {
        Object value = ApiFacade.getOption(23);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYIOn:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public List<Integer> getIOff() {
        Object value = ApiFacade.getOption(24);

        if (value != null && value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Integer> result = (List<Integer>) value;

            AppLogger.log("getYIOff:" + (new Gson()).toJson(result));

            return result;
        }

        // the result is unused; the call still logs the pay flag
        isAppPay();
        return WidgetHelperKt.loadIdList(null,
                WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isWpSwitch() {
        Object value = ApiFacade.getOption(25);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYWPS:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getWpInterTime() {
        Object value = ApiFacade.getOption(26);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYWPInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(isAppPay() ? "" : ""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getDmInterTime() {
        Object value = ApiFacade.getOption(31);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYDMInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getRpInterTime() {
        Object value = ApiFacade.getOption(32);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYRPInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(isAppPay() ? "" : ""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getDtInterTime() {
        Object value = ApiFacade.getOption(27);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYDTInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getFwInterTime() {
        Object value = ApiFacade.getOption(28);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYFWInterTime:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isIhs() {
        Object value = ApiFacade.getOption(29);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYIHS:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public int getTimeout() {
        Object value = ApiFacade.getOption(30);

        if (value != null && value instanceof Integer) {
            int result = (int) value;

            AppLogger.log("getYTOTimeout:" + result);

            return result;
        }

        return Integer.valueOf(WidgetHelperKt.decodeText(""));
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isShow() {
        Object value = ApiFacade.getOption(34);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYIsShow:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isProtocolStatus() {
        Object value = ApiFacade.getOption(35);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYProtocoStatus:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isAs() {
        Object value = ApiFacade.getOption(36);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYAS:" + result);

            return result;
        }

        return true;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isDs() {
        Object value = ApiFacade.getOption(37);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYDS:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isTagApp() {
        Object value = ApiFacade.getOption(38);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYTagApp:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isTagDesktop() {
        Object value = ApiFacade.getOption(39);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYTagDesktop:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isTagDeviceMag() {
        Object value = ApiFacade.getOption(42);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYTagDeviceMag:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isTagInst() {
        Object value = ApiFacade.getOption(41);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYTagInst:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isTagIcon() {
        Object value = ApiFacade.getOption(40);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYTagIcon:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isTagWallpaper() {
        Object value = ApiFacade.getOption(43);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("isYTagWallpaper:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public boolean isWpScreenSaver() {
        Object value = ApiFacade.getOption(33);

        if (value != null && value instanceof Boolean) {
            boolean result = (boolean) value;

            AppLogger.log("getYWPSS:" + result);

            return result;
        }

        return false;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public String getChannel() {
        Object value = ApiFacade.getOption(2);

        if (value != null && value instanceof String) {
            String result = (String) value;

            AppLogger.log("getCnl:" + result);

            return result;
        }

        return "";
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public String getPkg() {
        Object value = ApiFacade.getOption(0);

        if (value != null && value instanceof String) {
            String result = (String) value;

            AppLogger.log("getPkg:" + result);

            return result;
        }

        return "";
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public String getUserId() {
        Object value = ApiFacade.getOption(4);

        if (value != null && value instanceof String) {
            String result = (String) value;

            AppLogger.log("getUserId:" + result);

            return result;
        }

        return "";
    }

    public AppConfig() {
    }

    private static final class AppLogger {
        static void log(String text) {
            Logger.debug("AppConfig", text);
        }
    }

    public static class ConfigHolder {
        public static final AppConfig instance = new AppConfig();

        public static AppConfig getInstance() {
            return instance;
        }
    }
}
