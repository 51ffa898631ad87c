// Stand-in for YOkCallBack of the maker's base library com.talrevo.base (absent): the outcome of
// one of the library's requests, success or error, then finish.
package com.talrevo.base.yok;

public abstract class YOkCallBack {
    public void success() {
    }

    public void error() {
    }

    public void finish() {
    }
}
