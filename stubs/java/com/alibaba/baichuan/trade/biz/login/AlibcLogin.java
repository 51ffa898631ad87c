// Stand-in for Alibaba Baichuan's AlibcLogin (com.alibaba.baichuan, not served): there is no
// Taobao login here, so showLogin opens nothing and answers through the code's own callback with a
// failure, so the code's own fallback runs.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    public static final int CODE_UNAVAILABLE = -1;
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(CODE_UNAVAILABLE, "Taobao login is not available here");
    }
}
