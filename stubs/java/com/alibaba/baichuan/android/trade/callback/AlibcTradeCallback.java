// Stand-in for Alibaba Baichuan's trade callback under its android.trade name (com.alibaba.baichuan, not served).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeCallback extends com.alibaba.baichuan.trade.biz.AlibcTradeCallback {
}
