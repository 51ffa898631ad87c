/*
 * Keeps one DrawAdManager per channel id in a process-wide singleton, and routes network
 * responses, errors and URL filtering to the manager for that id. For each id, init must run
 * before anything else: it checks the dependency, picks ChannelAdManager or DefaultAdManager
 * according to AdResponse.isEnabled, and stores the result. Later calls find their manager through
 * getManager, which throws for a blank or uninitialized id. The routing methods swallow those
 * exceptions.
 */
package vendor.ads.lib.core.ads.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import vendor.ads.lib.core.ads.api.DrawAdManager;
import vendor.ads.lib.core.ads.callback.CDHourCoinViewModel;
import vendor.ads.lib.core.ads.callback.NetResponse;
import vendor.ads.lib.core.ads.depend.ChannelDepend;
import vendor.ads.lib.core.ads.impl.ChannelAdManager;
import vendor.ads.lib.core.ads.impl.DefaultAdManager;
import vendor.ads.lib.core.ads.util.AdResponse;
import vendor.ads.lib.core.ads.util.LogUtils;
import vendor.ads.lib.core.ads.util.SdkGlobals;

public class ChannelConfig {

    /**
     * Keyed by the dependency id. The shown code adds entries only in init and never removes them.
     */
    public Map<String, DrawAdManager> adManagers = new HashMap<>();
    public static volatile ChannelConfig instance;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }
    public synchronized ChannelConfig init(ChannelDepend depend) {
        checkDepend(depend);
        // Calling init again with the same id keeps the first manager. It skips that manager's
        // init and leaves SdkGlobals.setting unchanged.
        if (adManagers.containsKey(depend.getId())) {
            // Already initialized for this id
            return this;
        }
        DrawAdManager adManager;
        // The manager type is chosen once per id, at init time.
        if (AdResponse.isEnabled(depend.getContext())) {
            adManager = new ChannelAdManager();
        } else {
            adManager = new DefaultAdManager();
        }
        adManager.init(depend);
        // This global is overwritten on each new id's init, so the most recently initialized id's
        // setting wins.
        SdkGlobals.setting = depend.getSetting();
        adManagers.put(depend.getId(), adManager);
        LogUtils.log("AdTNCSdk", "init", depend.getId(), "init success");
        return this;
    }

    public synchronized void onResponse(String id, NetResponse response, CDHourCoinViewModel listener)  {
        LogUtils.log("AdTNCSdk", "onResponse", id, "onResponse start");
        // The catch also covers getManager's exceptions, so an unknown or blank id, or a failure
        // inside the manager, silently drops the response.
        try {
            DrawAdManager adManager = getManager(id);
            adManager.onResponse(response, listener);
        } catch (Throwable ignore) {
        }
    }

    public synchronized void onError(String id, NetResponse response, Throwable error) {
        LogUtils.log("AdTNCSdk", "onError", id, "onError start");
        try {
            DrawAdManager adManager = getManager(id);
            adManager.onError(response, error);
        } catch (Throwable ignore) {
        }
    }

    public synchronized String filterUrl(String id, String url) {
        LogUtils.log("AdTNCSdk", "filterUrl", id, "start filterUrl");
        try {
            DrawAdManager adManager = getManager(id);
            return adManager.filter(url);
        } catch (Throwable ignore) {
            // On any failure, including an uninitialized id, the url is returned unchanged.
            return url;
        }
    }

    public final void checkDepend(ChannelDepend depend) {
        if (depend == null) {
            throw new IllegalArgumentException("depend must not null");
        }
        checkContext(depend.getContext());
        checkId(depend.getId());
    }

    public final void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not null");
        }
    }

    public final void checkId(String id) {
        // isEmpty rejects both null and "".
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id must not null");
        }
    }

    public final void checkInitialized(String id) {
        if (adManagers.get(id) == null) {
            throw new IllegalArgumentException("The manager instance to " + "ID" + " is not initialized");
        }
    }

    /**
     * Throws IllegalArgumentException if the id is blank or has not been passed to init.
     */
    public final DrawAdManager getManager(String id) {
        checkId(id);
        checkInitialized(id);
        return adManagers.get(id);
    }
}
