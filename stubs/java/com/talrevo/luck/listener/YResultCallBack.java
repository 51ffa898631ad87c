// Stand-in for YResultCallBack of the maker's ad library com.talrevo.luck (absent): what became
// of a shown ad; the code overrides the steps it cares about.
package com.talrevo.luck.listener;

public interface YResultCallBack {
    default void onSuccess() {
    }

    default void onRewardSuccess() {
    }

    default void onClose() {
    }
}
