/*
 * Collects device identifiers and traits for the SDK, caching each in a static field and
 * persisting did and oaid in KeyValueStore. getDeviceId settles on an id in order of preference:
 * the AppLog device id, then an "ouid_"-prefixed Android ID, then a "uuid_"-prefixed random UUID
 * kept in the store so it survives restarts. Reads of IMEI, IMSI and Android ID go through the
 * PrivacySettings controller, which supplies its own values when access is not allowed. The screen
 * helpers classify the device from resource configuration and real display size.
 */
package app.sdk.core.cache.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.applog.AppLog;

import java.lang.reflect.Method;
import java.util.UUID;

import app.sdk.core.cache.sdk.base.AppContextHolder;
import app.sdk.core.cache.sdk.base.KeyValueStore;
import app.sdk.core.cache.sdk.base.PrivacySettings;

public class DeviceIdUtil {
    /**
     * did and oaid start from persisted values read when the class loads, so KeyValueStore must be
     * usable before this class is first touched.
     */
    public static String did = KeyValueStore.getInstance().getString("did", null);
    public static String oaid = KeyValueStore.getInstance().getString("oaid", null);
    public static int deviceType;
    /**
     * Set on the first getDeviceId call, so AppLog is asked only once per process, even if it
     * returned an empty id then.
     */
    public static boolean didInitialized;
    public static String imei;
    public static String imsi;
    public static String androidId;
    public static String model;
    public static String osVersion;
    public static String brand;

    public static String getDeviceId() {
        if (!didInitialized) {
            didInitialized = true;
            String deviceId = AppLog.getDid();
            if (!TextUtils.isEmpty(deviceId)) {
                did = deviceId;
                KeyValueStore.getInstance().putString("did", did);
            }
        }
        // An "ouid_" id is kept only in memory, so a new process rebuilds it unless AppLog or
        // setDid supplies an id.
        if (TextUtils.isEmpty(did)) {
            String deviceId = getAndroidId();
            if (!TextUtils.isEmpty(deviceId)) {
                did = "ouid_" + deviceId;
            }
        }
        if (TextUtils.isEmpty(did)) {
            // The UUID is stored under "uuid", not "did", so the same one is reused after
            // restarts. On a first run with no AppLog id and no Android ID, a fresh UUID is saved
            // and did becomes "uuid_" plus that UUID.
            String uuid = KeyValueStore.getInstance().getString("uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                KeyValueStore.getInstance().putString("uuid", uuid);
            }
            did = uuid;
            if (!TextUtils.isEmpty(did)) {
                did = "uuid_" + did;
            }
        }
        return did;
    }


    public static boolean isTelevision(Context context) {
        try {
            return (context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static void setOaid(String oaid) {
        // Empty and unchanged values are ignored, which avoids a redundant store write.
        if (!TextUtils.isEmpty(oaid) && !oaid.equals(DeviceIdUtil.oaid)) {
            DeviceIdUtil.oaid = oaid;
            KeyValueStore.getInstance().putString("oaid", oaid);
        }
    }

    public static void setDid(String did) {
        if (!TextUtils.isEmpty(did) && !did.equals(DeviceIdUtil.did)) {
            DeviceIdUtil.did = did;
            KeyValueStore.getInstance().putString("did", did);
        }
    }

    public static boolean hasNavigationBar() {
        Resources rs = AppContextHolder.getContext().getResources();
        // getIdentifier returns 0 when the framework resource is missing, which leaves hasNavBar
        // false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }
        try {
            // Reads a system property by reflection: "1" forces false and "0" forces true. Any
            // other value, or a reflection failure, keeps the resource result.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavBar;
    }

    public static int getDeviceType(Context context) {
        // A non-television result is recomputed on every call, so a configuration change can
        // switch the result between 2 and 1.
        if (deviceType <= 0) {
            // only the television type is cached
            if (isTelevision(context)) {
                deviceType = 3;
            } else if (isLargeLayout(context)) {
                return 2;
            } else {
                return 1;
            }
        }
        return deviceType;
    }

    public static boolean isStf() {
        return "STF-AL00".equals(getModel());
    }

    public static String getOaid() {
        // Re-reads the store when the field is empty, and returns "" rather than null.
        if (TextUtils.isEmpty(oaid)) {
            oaid = KeyValueStore.getInstance().getString("oaid", null);
        }
        return oaid == null ? "" : oaid;
    }


    @SuppressLint("MissingPermission")
    public static String getImei() {
        // When phone-state use is not allowed, the controller's value is returned and the cached
        // fields are not touched.
        if (!PrivacySettings.getController().isCanUsePhoneState()) {
            return PrivacySettings.getController().getImei();
        }
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager manager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    // A single query fills both imei and imsi, so a later getImsi can return the
                    // cached value. A failure leaves both null, and the query is retried on the
                    // next call.
                    imei = manager.getDeviceId();
                    imsi = manager.getSubscriberId();
                }
            } catch (Throwable ignored) {
            }
        }
        return imei;
    }

    public static String getModel() {
        // Build values are copied into fields on first use and served from there afterwards.
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getAndroidId() {
        if (!PrivacySettings.getController().isCanUseAndroidId()) {
            return PrivacySettings.getController().getAndroidId();
        }
        if (TextUtils.isEmpty(androidId)) {
            try {
                // A failure is swallowed and leaves androidId null, so the lookup is retried on
                // the next call.
                androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable ignored) {
            }
        }
        return androidId;
    }

    // true when the real display's aspect ratio is at least 1.97
    public static boolean isLargeScreen() {
        // Below API 21 the check always reports false.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point realSizePoint = new Point();
        display.getRealSize(realSizePoint);
        int x = realSizePoint.x;
        int y = realSizePoint.y;
        float max, min;
        // Taking the longer side over the shorter one makes the ratio independent of orientation.
        if (x >= y) {
            max = x;
            min = y;
        } else {
            max = y;
            min = x;
        }
        // For example, 1080x2340 gives 2340/1080 ≈ 2.17, which passes, while 1080x1920 gives about
        // 1.78, which fails.
        float ratio = max / min;
        return ratio >= 1.97f;
    }

    public static boolean isLargeLayout(Context context) {
        try {
            // Compares the masked size bits, so both large and xlarge layouts pass.
            return (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static String getIid() {
        return AppLog.getIid();
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }


    @SuppressLint("MissingPermission")
    public static String getImsi() {
        if (!PrivacySettings.getController().isCanUsePhoneState()) {
            return PrivacySettings.getController().getImsi();
        }
        if (TextUtils.isEmpty(imsi)) {
            try {
                TelephonyManager manager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    // Mirrors getImei: one query refreshes both cached fields.
                    imei = manager.getDeviceId();
                    imsi = manager.getSubscriberId();
                }
            } catch (Throwable ignored) {
            }
        }
        return imsi;
    }
}
