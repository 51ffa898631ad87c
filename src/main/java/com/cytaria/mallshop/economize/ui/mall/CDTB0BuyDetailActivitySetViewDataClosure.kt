package com.cytaria.mallshop.economize.ui.mall

import com.cytaria.mallshop.economize.adapter.CDImagePaddingViewHolder

import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72

/**
 * 填充条目
 * */
class CDTB0BuyDetailActivitySetViewDataClosure : u9b1au9b1au9dd9u8c9cu7c72<CDImagePaddingViewHolder> {

    /**
     * Builds a fresh CDImagePaddingViewHolder on every call; no holder state is shared between
     * items.
     */
    override fun createViewHolder(): CDImagePaddingViewHolder {
        return CDImagePaddingViewHolder()
    }

}
