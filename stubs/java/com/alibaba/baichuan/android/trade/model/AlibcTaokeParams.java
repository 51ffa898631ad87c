// Stand-in for Alibaba Baichuan's AlibcTaokeParams (com.alibaba.baichuan, not served): the affiliate parameters of a trade.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
