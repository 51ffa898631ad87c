/*
 * Holds nullable withdrawal figures, each defaulting to an empty or zero value.
 */
package com.cytaria.mallshop.economize.bean

class TtlxjVOData {
    /**
     * 提现额度
     */
    var rmb: String? = ""

    /**
     * 匹配额度-进度条
     */
    var progress: Double? = 0.0

    /**
     * 累计提现次数
     */
    var withdrawaledCount: Int? = 0
}
