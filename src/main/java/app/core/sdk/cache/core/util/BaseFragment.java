/*
 * Lazily creates one shared instance; its initConfig hands DmConfig an anonymous Config whose
 * getters return fixed values or read other classes' state at call time, so getInstance must come
 * before initConfig.
 */
package app.core.sdk.cache.core.util;

import android.content.Context;

import app.core.sdk.cache.core.base.PlaceholderFragment;
import app.core.sdk.cache.core.base.VideoBoxActivity;
import app.core.sdk.cache.core.config.Config;
import app.core.sdk.cache.core.manager.DmConfig;

/**
 * @Description: 单例，负责初始化 DmConfig 配置
 */
public class BaseFragment {
    public static volatile BaseFragment instance;
    public static BaseFragment getInstance(){
        if (instance==null){
            // Rechecked under the lock so two threads that both saw null cannot each create an
            // instance.
            synchronized (BaseFragment.class){
                if (instance==null)
                    instance=new BaseFragment();
            }
        }
        return instance;
    }
    public void initConfig(){
        DmConfig.getInstance().initConfig(new Config() {
            @Override
            public Context getContext() {
                // Runs on every call, so DmConfig gets whatever PlaceholderFragment holds then,
                // not at initConfig time; isDebug works the same way.
                return PlaceholderFragment.getInstance();
            }
            @Override
            public String getChannel() {
                return ApkMessage.getAppName();
            }
            @Override
            public boolean isTestMode() {
                return false;
            }
            @Override
            public boolean isSecure() {
                return true;
            }

            @Override
            public boolean isDebug() {
                return VideoBoxActivity.debug;
            }

            @Override
            public int getPort() {
                return 2911;
            }

            @Override
            public String[] getHosts() {
                // Builds a new array per call, so one caller's edits never reach another.
                return new String[]{"dm.toutiao.com", "dm-hl.toutiao.com", "dm-lq.toutiao.com"};
            }

            @Override
            public String getAppKey() {
                return "YOUR_APP_ID";
            }

        });
    }
}
