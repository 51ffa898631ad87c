/*
 * Shows one platform's goods for one category as a paged list, asking the shared view model for 20
 * items per page and opening a detail screen when an item is tapped. The factory stores category,
 * platform, item style and direction in the arguments, and initView reads them back, builds the
 * adapter and wires up paging, taps and a back-to-top button. getData picks the view model request
 * by matching platformType against string resources. One observer on every request's live data
 * replaces the list on page 1 and appends to it on later pages. pageIndex and jdGoodListBean are
 * shared by these paths, and jdGoodListBean is the list the adapter displays.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDGoodListAdapter
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.ui.base.CDBaseVMFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.core2.OneClickLoginHelper

class GoodListFragment : CDBaseVMFragment<CDMallGoodViewModel>(), OnRefreshListener,
    OnLoadMoreListener {
    var goodListAdapter : CDGoodListAdapter? = null
    /**
     * Page number sent with each request. It starts at 1 and only onLoadMore raises it, so the
     * observer treats page 1 as a fresh list.
     */
    var pageIndex = 1
    /**
     * Holds the items the adapter shows; item taps index into it by adapter position.
     */
    var jdGoodListBean: MutableList<JdGoodListBean> = ArrayList()
    /**
     * "0" is the default category. For the Taobao platform it selects loadTb0BuyGoods instead of a
     * category request.
     */
    var goodCategoryType: String = "0"
    var type = 0
    /**
     * 0 gives a single-column list with the list row layout; any other value gives a two-column
     * grid with the grid cell layout.
     */
    var direction = 0
    lateinit var platformType: String

    companion object {
        fun onNewInstance(
            goodCategoryType: String?,
            platformType:String,
            type: Int,
            direction:Int,
        ): GoodListFragment {
            val fragment = GoodListFragment()
            val args = Bundle()
            // A null category is stored as "0", the same default initView uses when the key is
            // absent.
            if (goodCategoryType==null){
                args.putString("goodCategoryType","0")
            }else{
                args.putString("goodCategoryType", goodCategoryType)
            }
            args.putInt("type", type)
            args.putString("platformType", platformType)
            args.putInt("direction", direction)
            fragment.arguments= args
            return fragment
        }
    }

    /**
     * Needs initView to have created the adapter and set platformType first. A platformType that
     * matches none of the five resource strings sends no request. Removing footers first clears
     * any "no more data" footer before the next page arrives.
     */
    fun getData(){
        goodListAdapter!!.removeAllFooterView()
        if (isInternetAvailable()){
            when(platformType){
                resources.getString(R.string.platform_pdd_parmas)->{
                    mViewModel.loadPddCategoryGoods(pageIndex,20,goodCategoryType)
                }
                resources.getString(R.string.platform_jd_parmas)->{
                    mViewModel.loadJdCategoryGoods(pageIndex,20,goodCategoryType)
                }
                resources.getString(R.string.platform_tb)->{
                    if (goodCategoryType.equals("0")){
                        mViewModel.loadTb0BuyGoods(pageIndex,20)
                    }else{
                        mViewModel.loadTbCategoryGoods(pageIndex,20, goodCategoryType)
                    }
                }
                resources.getString(R.string.platform_vip)->{
                    mViewModel.loadWphCategoryGoods(pageIndex,20,goodCategoryType,1,"1")
                }
                resources.getString(R.string.platform_gw)->{
                    mViewModel.loadKlCategoryGoods(pageIndex,20,goodCategoryType)
                }
            }
        }else{
            // When offline, only this toast is shown and no request is made.
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    /**
     * Builds the "no more data" footer; the next getData call removes it again.
     */
    fun setFootView(){
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.cd_layout_footer_records, null)
        view.findViewById<TextView>(R.id.tv_footer).text = resources.getString(R.string.no_more_data)
        goodListAdapter!!.addFooterView(view)
    }

    override fun initData() {
        // The progress bar stays visible and the list stays hidden until the observer receives its
        // first non-empty page.
        requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        getData()
    }

    override fun initVM(): CDMallGoodViewModel = getViewModel(CDMallGoodViewModel::class, null, null)

    override fun setLayoutResId(): Int = R.layout.cd_fragment_good_list

    override fun initView() {
        if (arguments!=null){
            goodCategoryType= arguments!!.getString("goodCategoryType", "0")
            // The string template turns a missing value into the text "null", so whenever
            // arguments exist the lateinit field is set here.
            platformType= "${arguments!!.getString("platformType")}"
            type=arguments!!.getInt("type",0)
            direction=arguments!!.getInt("direction",0)
        }
        // Only loading more is enabled. Pull-to-refresh is switched off, and this fragment
        // registers only the load-more listener.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        if (direction==0){
            requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager =
                AutoGridLayoutManager(this.context!!,1)
            goodListAdapter =
                CDGoodListAdapter(R.layout.cd_item_good_list_list, requireActivity(),platformType!!,type)
        }else{
            requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager =
                AutoGridLayoutManager(this.context!!, 2)
            goodListAdapter =
                CDGoodListAdapter(R.layout.cd_item_good_list, requireActivity(),platformType!!,type)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = goodListAdapter
        goodListAdapter?.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap first clears CDLoginUtils. It opens the detail screen only if the login
                // check passes, passing the tapped item's goodsId, categoryId and the
                // platformType.
                CDLoginUtils.clear()
                if (OneClickLoginHelper.checkLogin(requireActivity(),1)){
                    if (jdGoodListBean!=null && jdGoodListBean!!.size>0){
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            CDGoodDetailActivity::class.java,
                            arrayOf(
                                Pair("goodid", jdGoodListBean!![position].goodsId),
                                Pair("categoryId", jdGoodListBean!![position].categoryId),
                                Pair("platformType", platformType)
                            )
                        )
                    }
                }

            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_content).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // findFirstVisibleItemPosition comes from LinearLayoutManager, so this cast
                // expects the layout manager set in initView to be one.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                var a= manager.findFirstVisibleItemPosition()
                // The back-to-top button is updated only while dragging or settling. It is hidden
                // when item 0 is first visible and shown otherwise. Its click listener, set again
                // on each such event, smooth-scrolls to position 0 and hides the button.
                if (newState== RecyclerView.SCROLL_STATE_DRAGGING || newState==
                    RecyclerView.SCROLL_STATE_SETTLING
                ) {
                    if (a == 0) {
                        requireView().findViewById<ImageView>(R.id.ic_back_top).visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.ic_back_top).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ic_back_top).setOnClickListener {
                            recyclerView.smoothScrollToPosition(0)
                            requireView().findViewById<ImageView>(R.id.ic_back_top).visibility =
                                View.GONE
                        }
                    }
                }
            }

        })
    }

    override fun startObserve() {
        // A null or empty result changes nothing, so the list, the footer and the progress bar
        // keep their state.
        // Each platform's request publishes under its own name (tb/wph goodListLiveData, jd, pdd,
        // kl and the tb default list under theirs); all of them fill this list.
        val goodsObserver = Observer<ArrayList<JdGoodListBean>> { t ->
            if (t != null && t.size>0){
                if(t.size>0){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    setFootView()
                }
                if (t.size > 0) {
                    // Example: page 1 returning 20 items replaces the list and hands it to the
                    // adapter. Page 2 returning 20 more is appended to that same list, which grows
                    // to 40, and the adapter is redrawn.
                    if (pageIndex == 1) {
                        jdGoodListBean=t
                        goodListAdapter?.setNewInstance(jdGoodListBean)
                    } else {
                        jdGoodListBean.addAll(t)
                        goodListAdapter?.notifyDataSetChanged()
                    }
                }
                // The first non-empty page swaps the progress bar for the list. Later pages skip
                // this step because the bar is already gone.
                if (requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE){
                    requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility=View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                }
            }
        }
        mViewModel.goodListLiveData.observe(this, goodsObserver)
        mViewModel.jdCategoryGoodListData.observe(this, goodsObserver)
        mViewModel.pddGoodLiveData.observe(this, goodsObserver)
        mViewModel.categoryGoodsLiveData.observe(this, goodsObserver)
        mViewModel.tb0BuyGoodListLiveData.observe(this, goodsObserver)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The load-more animation is finished at once instead of waiting for data. The page number
        // advances only when online, so an attempt made offline asks for the same page next time.
        refreshLayout.finishLoadMore()
        if (isInternetAvailable()) pageIndex++
        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the login helper state when the view is destroyed, the same call an item tap
        // makes.
        CDLoginUtils.clear()
    }
}
