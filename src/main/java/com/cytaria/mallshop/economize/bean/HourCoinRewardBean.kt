/*
 * Holds three mutable Int fields preset to fixed defaults on construction.
 */
package com.cytaria.mallshop.economize.bean

class HourCoinRewardBean {
    var index = 7
    var rewardInt = 1
    var coin = 666
}
