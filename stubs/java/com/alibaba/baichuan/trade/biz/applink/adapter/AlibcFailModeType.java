// Stand-in for Alibaba Baichuan's AlibcFailModeType (com.alibaba.baichuan, not served): what to do when the shopping client can't be opened.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
