/*
 * A static confirmation page with nothing to load. Both the back arrow and the confirm button just
 * finish the activity.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity

/**
 *   @desc: 兑奖提示, shown after the prize delivery details were submitted.
 */
class ExchangeLotteryTipActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_exchange_lottery_tip

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left_title).text = "兑奖"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            finish()
        }
    }
}
