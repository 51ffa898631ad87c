package com.cytaria.mallshop.economize.bean

/*任务完成情况的bean*/
data class taskFinishBean(
    //完成的奖励
    var rewardValue: String,
    //总共需要完成的次数
    var dayMaxCount: Int,
    //当前完成的数量
    var dayFinishCount: Int
)
