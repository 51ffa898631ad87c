package com.cytaria.mallshop.economize.ui.cash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.ui.cash.adapter.CDCashTransactionAdapter
import kotlinx.coroutines.launch

/**
 * One page of the coin account: type 0 lists coin details, 1 exchange records (the page index is
 * sent as targetType). getUserCoinList reloads the first page.
 */
class CDCashTransactionFragment : Fragment() {

    private var mType = 0
    private val mAdapter by lazy { CDCashTransactionAdapter(arguments?.getInt("type") ?: 0) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mType = arguments?.getInt("type") ?: 0
        val rv = RecyclerView(requireContext())
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = mAdapter
        return rv
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getUserCoinList(mType)
    }

    fun getUserCoinList(type: Int) {
        lifecycleScope.launch {
            try {
                val result = CDRetrofitClient(2).service.getUserCoinList(
                    SPUtils.getInstance().getString("token"),
                    type,
                    UserInfoStore.get().userInfo.id.toString(),
                    1,
                    20
                )
                if (result.code == 200) {
                    mAdapter.setNewInstance(result.data?.records?.toMutableList())
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        fun newInstance(type: Int): CDCashTransactionFragment {
            val fragment = CDCashTransactionFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
