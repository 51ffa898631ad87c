/*
 * Shows a single page of records. initData attaches the adapter, observes userCoinLive and then
 * requests page 1 with 50 rows. Each answer replaces the whole list.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.UserInfoStore
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.cash.Base.BaseModuleActivity
import com.cytaria.mallshop.economize.ui.cash.adapter.CDHourCoinRecordAdapter
import com.cytaria.mallshop.economize.vm2.CDHourCoinViewModel

/**
 * 整点金币记录: the user's hourly-coin records (hourCoinRecord), first page.
 */
class CDHourCoinRecordActivity : BaseModuleActivity<CDHourCoinViewModel>() {
    private val adapter = CDHourCoinRecordAdapter()

    override val layoutId: Int
        get() = R.layout.cd_activity_hour_coin_record

    override fun viewModelClass(): Class<CDHourCoinViewModel> = CDHourCoinViewModel::class.java

    override fun initData() {
        findViewById<TextView>(R.id.tv_left_title).text = "金币记录"
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        // setList replaces the rows, so a repeated answer does not append duplicates.
        mViewModel.userCoinLive.observe(this) { adapter.setList(it.records) }
        // Arguments are the user id, an empty string, page 1 and page size 50. Records past the
        // 50th never load, since no further page is requested.
        mViewModel.recordCoinTransfer(UserInfoStore.get().userInfo.id.toString(), "", 1, 50)
    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
