/*
 * Singleton store of the signed-in user. getUserBean reads the bean from the default MMKV as Gson
 * JSON once and keeps it in memory, and setUserBean writes it back together with the login flag.
 * isLoggedIn also requires a token in SPUtils, which only the server refresh writes. Both bean
 * methods are synchronized on the instance. A push-message switch is kept in the same MMKV.
 */
package app.settings;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.cytaria.mallshop.economize.bean.UserBean;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * The signed-in user's bean and login flag, kept in the default MMKV so they survive restarts.
 * userBean, userInfo and user are one value under three names.
 */
public class UserInfoStore {
    private static final String KEY_USER = "user_bean";
    private static final String KEY_LOGGED_IN = "is_logged_in";
    private static final String KEY_PUSH = "push_on";

    /**
     * Created eagerly at class load. getInstance, get and getUserSession all return this same
     * object.
     */
    public static final UserInfoStore instance = new UserInfoStore();

    private UserBean userBean;
    private boolean loaded;

    public static UserInfoStore getInstance() {
        return instance;
    }

    public static UserInfoStore get() {
        return instance;
    }

    public static UserInfoStore getUserSession() {
        return instance;
    }

    /**
     * Refetches the user bean from the server, stores it, then runs done on the main thread
     * (also when the fetch fails, with the bean left as it was).
     */
    public static void requestUserBean(Runnable done) {
        UserBeanRequestKt.requestUserBean(done);
    }

    public synchronized UserBean getUserBean() {
        if (!loaded) {
            // loaded is set before the read. If Gson throws on bad JSON, later calls return null
            // instead of parsing again.
            loaded = true;
            String json = MMKV.defaultMMKV().decodeString(KEY_USER);
            if (!TextUtils.isEmpty(json)) {
                userBean = new Gson().fromJson(json, UserBean.class);
            }
        }
        return userBean;
    }

    /**
     * Setting null also clears the login flag; a non-null bean sets it.
     */
    public synchronized void setUserBean(UserBean bean) {
        userBean = bean;
        loaded = true;
        MMKV kv = MMKV.defaultMMKV();
        // A null bean is stored as the empty string, which getUserBean treats as no bean after a
        // restart.
        kv.encode(KEY_USER, bean == null ? "" : new Gson().toJson(bean));
        kv.encode(KEY_LOGGED_IN, bean != null);
    }

    public UserBean getUserInfo() {
        return getUserBean();
    }

    public void setUserInfo(UserBean bean) {
        setUserBean(bean);
    }

    public UserBean getUser() {
        return getUserBean();
    }

    public void setUser(UserBean bean) {
        setUserBean(bean);
    }

    /**
     * Logged in means the flag is set and a token is stored.
     */
    public boolean isLoggedIn() {
        // setUserBean alone cannot make this true without a token saved under "token" in SPUtils.
        return MMKV.defaultMMKV().decodeBool(KEY_LOGGED_IN, false)
                && !TextUtils.isEmpty(SPUtils.getInstance().getString("token"));
    }

    public void setLoggedIn(boolean loggedIn) {
        // Only the flag changes; the bean is left alone, so hasUserBean and isLoggedIn can
        // disagree.
        MMKV.defaultMMKV().encode(KEY_LOGGED_IN, loggedIn);
    }

    /**
     * Push messages are on until the user turns them off.
     */
    public boolean isPushOn() {
        return MMKV.defaultMMKV().decodeBool(KEY_PUSH, true);
    }

    public void setPushOn(boolean on) {
        MMKV.defaultMMKV().encode(KEY_PUSH, on);
    }
}
