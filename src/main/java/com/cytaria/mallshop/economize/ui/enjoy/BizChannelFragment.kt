/*
 * Shows business channels in a three-column grid and, when one is tapped, opens it through
 * navigateByLinkType using its link type, URL and name. onNewInstance must set the list before
 * initView runs, because initView reads it once to fill the adapter and again on every click.
 */
package com.cytaria.mallshop.economize.ui.enjoy

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core2.navigateByLinkType
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.BizChannel
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.enjoy.adapter.CDBizChannelAdapter
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager

class BizChannelFragment : CDBaseFragment() {

    var bizChannels: List<BizChannel>? = null
    var bizChannelAdapter: CDBizChannelAdapter? = null

    companion object {
        fun onNewInstance(list: List<BizChannel>?): BizChannelFragment {
            val fragment = BizChannelFragment()
            fragment.bizChannels = list
            return fragment
        }
    }

    override fun setLayoutResId(): Int = R.layout.fragment_biz_channel

    override fun initView() {
        bizChannelAdapter = CDBizChannelAdapter(requireContext())

        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager = AutoGridLayoutManager(context!!, 3)
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = bizChannelAdapter
        // The adapter gets the same list object the click handler indexes, so adapter positions
        // map straight to channels; a null list leaves the grid empty.
        bizChannels?.let { bizChannelAdapter!!.setNewInstance(it as MutableList<BizChannel>) }
        bizChannelAdapter?.setOnItemClickListener { _, _, position ->
            if (bizChannels!!.isEmpty()) return@setOnItemClickListener
            // The click position is used directly as an index into bizChannels.
            bizChannels!![position].let {
                navigateByLinkType(requireContext(), it.linkType,  it.linkUrl, it.bizChannelName)
            }
        }
    }

    /**
     * Nothing to load here, since all data arrives through onNewInstance.
     */
    override fun initData() {

    }
}
