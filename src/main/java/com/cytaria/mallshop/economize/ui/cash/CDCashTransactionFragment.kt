/*
 * Reads its type from the arguments set by newInstance, builds a CDCashTransactionAdapter for that
 * type in initView, then loads the records in initData. The request runs in a main-thread
 * coroutine held in launch, and onDestroyView cancels it so no result arrives after the view is
 * gone.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.cash.adapter.CDCashTransactionAdapter
import com.cytaria.mallshop.economize.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One page of the coin account: type 0 金币明细 (coin details), 1 兑换记录 (exchange records), both
 * from getUserCoinList with targetType = type.
 */
class CDCashTransactionFragment : CDBaseFragment() {
    private var mType = 0
    private var adapter: CDCashTransactionAdapter? = null
    private var launch: Job? = null

    override fun setLayoutResId(): Int {
        return R.layout.cd_fragment_cash_transaction
    }

    override fun initView() {
        // Throws if the fragment was made without arguments, so create it through newInstance.
        mType = requireArguments().getInt("type")
        adapter = CDCashTransactionAdapter(mType)
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
    }

    override fun initData() {
        getUserCoinList(mType)
    }

    fun getUserCoinList(type: Int) {
        // Offline it does nothing and nothing here retries; the adapter check covers a call made
        // before initView.
        if (!isInternetAvailable() || adapter == null) {
            return
        }
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Fetches page 1 with up to 50 records, using the saved token and the current
                // user's id; later pages are never requested.
                val result = CDRetrofitClient(2).service.getUserCoinList(
                    SPUtils.getInstance().getString("token"),
                    type,
                    UserInfoStore.get().userInfo.id.toString(),
                    1,
                    50
                )
                // Only a 200 reply fills the list, and a null data or records value is passed to
                // setList as it is; other codes and any exception leave the list unchanged.
                if (result.code == 200) {
                    adapter?.setList(result.data?.records)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        launch?.cancel()
    }

    companion object {
        fun newInstance(type: Int): CDCashTransactionFragment {
            // Stores type under the same key that initView reads back.
            return CDCashTransactionFragment().apply {
                arguments = Bundle().apply { putInt("type", type) }
            }
        }
    }
}
