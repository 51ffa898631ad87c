// Stand-in for ZMLoadCallBack of the maker's ad library com.talrevo.luck (absent): whether an ad loaded.
package com.talrevo.luck.listener;

public interface ZMLoadCallBack {
    void success();

    void error(String msg);
}
