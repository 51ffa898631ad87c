// Stand-in for Alibaba Baichuan's AlibcTradeResult (com.alibaba.baichuan, not served): a finished trade; the stand-in never has one.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
