// Stand-in for Alibaba Baichuan's OpenType (com.alibaba.baichuan, not served): how a trade page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
