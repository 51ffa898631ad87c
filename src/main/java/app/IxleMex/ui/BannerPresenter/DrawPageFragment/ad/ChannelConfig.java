package app.IxleMex.ui.BannerPresenter.DrawPageFragment.ad;

import android.content.Context;
import android.location.Address;

import app.IxleMex.ui.ads.impl.DefaultDrawAdManager;

/**
 * Each instance gets its own DefaultDrawAdManager unless the public adManager field is replaced.
 */
public abstract class ChannelConfig {

    /**
     * 默认的 adManager
     */
    public DrawAdManager adManager = new DefaultDrawAdManager();

    /**
     * 插件名称
     *
     * @return 插件名称
     */
    public abstract String getName();

    /**
     * 广告版位
     *
     * @return 广告版位
     */
    public abstract String getKey();

    /**
     * 不可用时返回 null
     *
     * @return adManager
     */
    public final DrawAdManager getAdManager() {
        // Availability is checked on every call, so callers must handle null; isEnabled plays no
        // part here.
        return isAvailable() ? adManager : null;
    }

    /**
     * 插件类型
     *
     * @return 插件类型
     */
    public abstract int getType();

    /**
     * 开关开启
     *
     * @return 是否开启
     */
    public abstract boolean isEnabled();

    /**
     * 当前地址
     *
     * @return 当前地址
     */
    public Address getAddress(Context context) {
        // The default has no location; subclasses override it when they have one.
        return null;
    }

    /**
     * 是否可用
     *
     * @return 是否可用
     */
    public abstract boolean isAvailable();

    /**
     * 是否准备就绪了
     *
     * @return 是否准备就绪
     */
    public abstract boolean isReady();

    /**
     * 额外的参数
     *
     * @return 附加参数
     */
    public String getExtra() {
        // The default has no extra parameters; callers must accept null.
        return null;
    }

    /**
     * 当前的 Context
     *
     * @return 返回上下文
     */
    public abstract Context getContext();

    /**
     * 获取标签
     *
     * @return 标签
     */
    public abstract String[] getTags();
}
