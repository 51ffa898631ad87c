// Stand-in for Alibaba Baichuan's trade callback (com.alibaba.baichuan, not served): the outcome of opening a trade page.
package com.alibaba.baichuan.trade.biz;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
