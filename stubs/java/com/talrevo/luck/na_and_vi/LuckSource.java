// Stand-in for LuckSource of the maker's ad library com.talrevo.luck (absent): one ad (native,
// or full-screen/reward video) for an ad position. It shows no ad: load() puts nothing in the
// view group and, when the code waits on the ad's end, calls the code's own callbacks in their
// usual order (shown, rewarded, closed) once the caller has returned, so the code after the ad runs.
package com.talrevo.luck.na_and_vi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.talrevo.base.mode.YBean;
import com.talrevo.luck.listener.YResultCallBack;

public class LuckSource {
    private final Builder builder;

    private LuckSource(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        final YResultCallBack callBack = builder.callBack;
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callBack.onSuccess();
            callBack.onRewardSuccess();
            callBack.onClose();
        });
    }

    public static class Builder {
        private final Activity activity;
        private final YBean xBean;
        private ViewGroup viewGroup;
        private boolean preload;
        private int type;
        private YResultCallBack callBack;

        public Builder(Activity activity, YBean xBean) {
            this.activity = activity;
            this.xBean = xBean;
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setYResultCallBack(YResultCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public LuckSource builder() {
            return new LuckSource(this);
        }
    }
}
