// Stand-in for Alibaba Baichuan's AlibcLoginCallback (com.alibaba.baichuan, not served): the outcome of a Taobao login.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String userId, String nick);

    void onFailure(int code, String msg);
}
