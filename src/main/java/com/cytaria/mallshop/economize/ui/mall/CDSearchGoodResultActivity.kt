/*
 * Shows paginated product search results for one keyword, filtered by a platform type and ordered
 * by a chosen sort, with pull-to-refresh and load-more. initView reads the keyword and type from
 * the intent, builds both adapters and wires every click handler; initData then builds the
 * platform entries and asks for the first page, so initView must have run first because both rely
 * on the adapters it creates. Any change of keyword, platform or sort resets pageIndex to 1,
 * clears the list and calls getSearchGoodList. That method builds its request from the shared
 * fields searchKeyWord, mallType, sortFieldName and sortType, plus the state of the coupon sort
 * view.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDGoodListAdapter
import com.cytaria.mallshop.economize.adapter.CDPlarformTypeAdapter
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.PlarformTypeBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import app.core2.OneClickLoginHelper
import app.core2.isEmptyString

/**
 * 商品搜索结果页
 */
class CDSearchGoodResultActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in initView; addPlatformData reaches it only through safe calls, so if it were still
     * null the entries would be built but never shown.
     */
    var platformTypeAdapter: CDPlarformTypeAdapter? = null
    /**
     * Rebuilt from scratch by addPlatformData; at most one entry has isSelecor set, the one whose
     * type equals mallType.
     */
    var platformTypeList: MutableList<PlarformTypeBean> = mutableListOf()
    var goodListAdapter: CDGoodListAdapter? = null
    /**
     * The same list object the goods adapter displays: page 1 replaces it, later pages append to
     * it in place, and item clicks index into it by adapter position.
     */
    var jdGoodListBean = mutableListOf<JdGoodListBean>()
    /**
     * One-based page number with 20 items per page; onLoadMore raises it and a failed request
     * lowers it again.
     */
    var pageIndex = 1
    /**
     * Comes from the intent or the trimmed search box; the request uses it with !!, so it must be
     * set before any fetch.
     */
    var searchKeyWord: String? = null
    /**
     * Platform type string that picks the selected entry, goes to the request and the adapter, and
     * decides whether coupon sorting is offered; initView defaults it to str_type_all when empty.
     */
    var mallType: String? = null
    var launch: Job? = null
    /**
     * Comma-split copy of the stored search history, updated only by setSearchHistoryData and used
     * to skip duplicate keywords.
     */
    var keyWordHistoryList: List<String>? = null
    /**
     * An empty string is the default sort; the sales and price handlers set "SALES" and "PRICE".
     */
    var sortFieldName: String? = ""
    /**
     * Direction flag: 0 or 1, toggled by repeated taps on sales or price and forced to 1 by the
     * coupon handler.
     */
    var sortType: Int? = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_search_good_result;
    }

    /**
     * Offline at start, the empty layout replaces the list and nothing is requested; the user must
     * refresh, search or pick a sort to try again.
     */
    override fun initData() {
        addPlatformData()
        if (isInternetAvailable()) {
            getSearchGoodList()
        } else {
            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.ry_search_good_list).visibility = View.GONE
        }
    }

    /**
     * Builds the five platform entries in a fixed order and marks one selected by comparing
     * mallType with each entry's type string; a null mallType would leave none selected.
     */
    fun addPlatformData() {
        // A fresh list is created so that calling this again never adds duplicate entries.
        platformTypeList = mutableListOf()
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.str_platform_all),
                resources.getString(R.string.str_type_all),
                R.mipmap.ic_platform_all,
                mallType.equals(resources.getString(R.string.str_type_all))
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.str_platform_tb),
                resources.getString(R.string.str_tb),
                R.mipmap.ic_taobao,
                mallType.equals(
                    resources.getString(R.string.str_tb)
                )
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.str_platform_pdd),
                resources.getString(R.string.str_pdd),
                R.mipmap.ic_pdd,
                mallType.equals(
                    resources.getString(R.string.str_pdd)
                )
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.str_plarform_vip),
                resources.getString(R.string.str_vip),
                R.mipmap.ic_vip,
                mallType.equals(
                    resources.getString(R.string.str_vip)
                )
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.str_platform_jd),
                resources.getString(R.string.str_jd),
                R.mipmap.ic_jd,
                mallType.equals(
                    resources.getString(R.string.str_jd)
                )
            )
        )
        // The adapter is given this list itself, so the click handler below changes isSelecor on
        // the same objects it draws and then just calls notifyDataSetChanged.
        platformTypeAdapter?.setNewInstance(platformTypeList)
        // Taps on the already selected entry are ignored, so re-tapping does not refetch. Example:
        // with the all type selected, tapping the last entry sets mallType to str_jd, reloads page
        // 1 and hides coupon sorting. The request coroutine is posted through Dispatchers.Main
        // instead of running inline, so setCounpVisibility below has already run when the request
        // reads the coupon view's visibility.
        platformTypeAdapter?.setOnItemClickListener { _, _, i ->
            if (platformTypeList.size > 0 && !platformTypeList[i].isSelecor) {
                cancelPlatformSelector()
                platformTypeList[i].isSelecor = true
                mallType = platformTypeList[i].type
                platformTypeAdapter!!.notifyDataSetChanged()
                pageIndex = 1
                clearData()
                getSearchGoodList()
                setCounpVisibility()
            }
        }
    }

    //排除所有选中状态
    fun cancelPlatformSelector() {
        // With an empty list the range 0..-1 is empty and the loop does nothing.
        for (i in 0..platformTypeList.size - 1) {
            platformTypeList[i].isSelecor = false
        }
    }

    /**
     * Hands the adapter a new empty list, so its empty view shows until the next page-1 response
     * replaces the list.
     */
    fun clearData() {
        jdGoodListBean = mutableListOf()
        goodListAdapter!!.setNewInstance(jdGoodListBean)
    }

    /**
     * 获取搜索结果
     */
    fun getSearchGoodList() {
        // Removes the "no more" footer left by an earlier short page; setFootView adds it again
        // only when this response is also short.
        goodListAdapter!!.removeAllFooterView()
        if (isInternetAvailable()) {
            // Only a first-page load hides the list behind the progress bar; load-more keeps the
            // current items visible.
            if (pageIndex == 1) {
                findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            }
            // Each call cancels the previous request, starts a new coroutine on the main thread and
            // keeps only the newest Job in launch, so onDestroy cancels only that last request.
            launch?.cancel()
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service = CDRetrofitClient(
                        2
                    ).service
                    // The page size 20 here must match the full-page check below. The final flag
                    // is true only when the coupon sort view is both visible and selected, so it
                    // stays false for the str_jd and str_vip types, where that view is hidden.
                    val result = service.getSearchGoodList(
                        pageIndex,
                        20,
                        searchKeyWord!!,
                        mallType!!,
                        sortFieldName.toString(),
                        // a null sortType yields a Boolean here, so the cast fails
                        (if (sortType == null) sortType == 0 else sortType) as Int,
                        findViewById<LinearLayout>(
                            R.id.ly_sort_coupon
                        ).visibility == View.VISIBLE && findViewById<LinearLayout>(
                            R.id.ly_sort_coupon
                        ).isSelected
                    )
                    // Any other code leaves the list and load-more state unchanged and shows no
                    // toast; the progress bar is still hidden afterwards.
                    if (result.code == 200) {
                        // Only a full page of 20 allows another load. A short page, e.g. 7 items,
                        // turns load-more off and adds the "no more" footer. If the last page
                        // holds exactly 20, one more load happens and its empty result adds the
                        // footer.
                        if ((result.data as ArrayList<*>).size == 20) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            setFootView()
                        }

                        // Brings the list back if initData showed the offline empty layout.
                        if (findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.VISIBLE
                            findViewById<RecyclerView>(R.id.ry_search_good_list).visibility =
                                View.VISIBLE
                        }
                        // Page 1 replaces the list object and updates the adapter's platform type,
                        // because the adapter was built with the mallType in effect at that time;
                        // later pages only append.
                        if (pageIndex == 1) {
                            jdGoodListBean = result.data as MutableList<JdGoodListBean>
                            goodListAdapter!!.setPlatformType(mallType!!)
                            goodListAdapter!!.setNewInstance(jdGoodListBean)
                        } else {
                            if (result.data != null && (result.data as ArrayList<*>).size > 0) {
                                jdGoodListBean.addAll(result.data as MutableList<JdGoodListBean>)
                                goodListAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Rethrown so that a request cancelled by a newer one or by onDestroy neither
                    // shows the toast nor moves pageIndex back.
                    if (e is CancellationException) throw e
                    // Moves back to the page that failed so the next load-more asks for it again:
                    // pageIndex 3 fails, becomes 2, and onLoadMore raises it to 3 again.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                    OneClickLoginHelper.showLongToast("网络连接失败")
                }
                // Runs after both success and caught failures, but not after cancellation, since
                // that exception leaves the coroutine above.
                if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                    findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                }
            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Adds top padding to the title bar through CDStatusBarUtil.
        CDStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ly_search_title))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Loads the stored history before any search so the duplicate check in the search handler
        // has a list to compare against.
        setSearchHistoryData()
        // Reads the extras "searchKeyWord" and "mallType"; either may be missing and then stays
        // null.
        if (intent != null) {
            searchKeyWord = intent.getStringExtra("searchKeyWord")
            mallType = intent.getStringExtra("mallType")
        }

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL//横向
        findViewById<RecyclerView>(R.id.ry_platform_type).layoutManager = manager
        platformTypeAdapter = CDPlarformTypeAdapter()
        findViewById<RecyclerView>(R.id.ry_platform_type).adapter = platformTypeAdapter
        if (!isEmptyString(searchKeyWord)) {
            findViewById<EditText>(R.id.et_search_keymap).setText(searchKeyWord)
        }
        // The default must be set here, before the goods adapter is built, because that
        // constructor call uses mallType with !!.
        if (isEmptyString(mallType)) {
            mallType = resources.getString(R.string.str_type_all)
        }
        // Load-more stays off until a response brings a full page of 20.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false) //是否启用上拉加载功能
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true) //是否启用下拉刷新功能
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this) //加载监听
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this) //加载监听
        //初始化recyclerview
        findViewById<RecyclerView>(R.id.ry_search_good_list).layoutManager =
            AutoGridLayoutManager(this, 2)
        goodListAdapter =
            CDGoodListAdapter(
                R.layout.item_good_layout,
                this,
                mallType!!,
                0
            )
        findViewById<RecyclerView>(R.id.ry_search_good_list).adapter = goodListAdapter
        // The adapter shows this view whenever its list is empty, e.g. right after clearData while
        // the next page is loading.
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.cd_layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无搜索结果"
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.ic_no_coupon)
        goodListAdapter!!.setEmptyView(emptyView)
        // Opens the detail screen with extras "goodid", "categoryId" and "platformType"; position
        // is valid here because jdGoodListBean is the list the adapter is showing.
        goodListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (jdGoodListBean!!.size > 0) {
                    startActivity<CDGoodDetailActivity>(
                        Pair("goodid", jdGoodListBean[position].goodsId),
                        Pair("categoryId", jdGoodListBean!![position].categoryId),
                        Pair("platformType", mallType)
                    )
                }
            }
        })

        // A blank trimmed query only shows a toast. Otherwise the keyword is saved to the history
        // stored under "search_good_history" as one comma-joined string, e.g. "shoes,bag" becomes
        // "shoes,bag,hat", and page 1 is fetched with the current platform and sort kept.
        CDRxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_search), object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    if (isEmptyString(findViewById<EditText>(R.id.et_search_keymap).text.toString()
                            .trim())
                    ) {
                        OneClickLoginHelper.showLongToast("搜索内容不能为空");
                    } else {
                        searchKeyWord = findViewById<EditText>(R.id.et_search_keymap).text.toString()
                            .trim()
                        //保存搜索记录
                        if (!CDMmkvUtil.getString("search_good_history")
                                .isNullOrEmpty()
                        ) { //不为空
                            // Appending needs the parsed list to be present and non-empty;
                            // keywords already in it are not stored again.
                            if (keyWordHistoryList != null && keyWordHistoryList!!.size > 0) {
                                //判断是否包含当前搜索内容
                                if (!keyWordHistoryList!!.contains(
                                        findViewById<EditText>(R.id.et_search_keymap).text.toString()
                                            .trim()
                                    )
                                ) {
                                    //不存在
                                    CDMmkvUtil.set(
                                        "search_good_history",
                                        CDMmkvUtil.getString("search_good_history") + "," + findViewById<EditText>(
                                            R.id.et_search_keymap
                                        ).text.toString().trim()
                                    )
                                    // Re-parses the history so the next search's duplicate check
                                    // sees the keyword just added.
                                    setSearchHistoryData()
                                }
                            }
                        } else {
                            CDMmkvUtil.set(
                                "search_good_history",
                                findViewById<EditText>(R.id.et_search_keymap).text.toString()
                                    .trim()
                            )
                            setSearchHistoryData()
                        }
                        // Hides the keyboard, then resets to page 1 and requests the new keyword.
                        OneClickLoginHelper.hideKeyboard(
                            this@CDSearchGoodResultActivity,
                            findViewById<EditText>(R.id.et_search_keymap)
                        )
                        pageIndex = 1
                        clearData()
                        getSearchGoodList()
                    }
                }
            })

        //综合
        CDRxUtils.doubleClick(findViewById<TextView>(R.id.tv_sort_comprehensive), object : CDRxUtils.OnEvent {
                // Sort fields always go back to the default, but a refetch happens only when this
                // view was not already selected; none is selected at start, so the first tap does
                // refetch.
                override fun onEventClick() {
                    sortFieldName = ""
                    sortType = 0
                    if (!findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected) {
                        setSortUi(findViewById<TextView>(R.id.tv_sort_comprehensive))
                        pageIndex = 1
                        clearData()
                        getSearchGoodList()
                    }
                }
            })

        //销量
        CDRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_stort_sales), object : CDRxUtils.OnEvent {
                // The first tap on an unselected sales view asks for direction 0; later taps
                // toggle it, giving 0, 1, 0. sortType is set before setSortUi because that method
                // picks the arrow icon from it. Every tap refetches.
                override fun onEventClick() {
                    sortFieldName = "SALES"
                    if (!findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected) {
                        sortType = 0
                    } else {
                        sortType = if (sortType == 0) 1 else 0
                    }
                    setSortUi(findViewById<LinearLayout>(R.id.ly_stort_sales))
                    pageIndex = 1
                    clearData()
                    getSearchGoodList()
                }
            })

        //价格
        CDRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_sort_price), object : CDRxUtils.OnEvent {
                // Same toggling as sales: the first tap gives direction 0 and taps while selected
                // flip between 0 and 1; every tap refetches.
                override fun onEventClick() {
                    sortFieldName = "PRICE"
                    if (!findViewById<LinearLayout>(R.id.ly_sort_price).isSelected) {
                        sortType = 0
                    } else {
                        sortType = if (sortType == 0) 1 else 0
                    }
                    setSortUi(findViewById<LinearLayout>(R.id.ly_sort_price))
                    pageIndex = 1
                    clearData()
                    getSearchGoodList()
                }
            })

        //优惠券
        CDRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_sort_coupon), object : CDRxUtils.OnEvent {
                // The list is cleared and sortType set to 1 before branching. If coupon sorting
                // was not selected, it becomes selected and page 1 is requested with sortFieldName
                // left as the last sort set it, e.g. "PRICE". If it was selected, the view falls
                // back to the default sort; setSortUi keeps only one view selected, so
                // comprehensive is unselected then and a refetch follows.
                override fun onEventClick() {
                    sortType = 1
                    pageIndex = 1
                    clearData()
                    if (!findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected) {
                        setSortUi(findViewById<LinearLayout>(R.id.ly_sort_coupon))
                        getSearchGoodList()
                    } else {
                        sortFieldName = ""
                        sortType = 0
                        if (!findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected) {
                            setSortUi(findViewById<TextView>(R.id.tv_sort_comprehensive))
                            getSearchGoodList()
                        }
                    }
                }
            })

        //回顶监控
        findViewById<RecyclerView>(R.id.ry_search_good_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Checked only when a drag starts: at the top the back-to-top button hides, otherwise
            // it shows. The cast requires the list's layout manager to be a LinearLayoutManager.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (firstVisibleItemPosition == 0) {
                        findViewById<ImageView>(R.id.ic_back_top).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.ic_back_top).visibility = View.VISIBLE
                        // The click listener is set again on every drag away from the top.
                        findViewById<ImageView>(R.id.ic_back_top).setOnClickListener(
                            CDSearchGoodResultActivityInitViewOnScrollStateChangedClosure8x1(recyclerView)
                        )
                    }
                }
            }
        })
        // Sets the first coupon visibility from the resolved mallType, which is known by now.
        setCounpVisibility()
    }

    /**
     * Coupon sorting is offered for every type except str_jd and str_vip; while hidden, the
     * request's coupon flag is false.
     */
    fun setCounpVisibility(){
        if (!mallType.equals(resources.getString(R.string.str_jd)) && !mallType.equals(resources.getString(R.string.str_vip))) {
            findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility = View.GONE
        }
    }

    //设置baseadapter脚标
    fun setFootView() {
        // Built fresh on every short page; getSearchGoodList removes it at the start of each
        // request, so at most one is attached after any response.
        val footerView =
            LayoutInflater.from(this)
                .inflate(R.layout.cd_layout_footer_records, null)
        footerView.findViewById<TextView>(R.id.tv_item_common_footview).text =
            resources.getString(R.string.str_no_more)
        goodListAdapter!!.addFooterView(footerView);
    }


    /**
     * 搜索历史记录
     */
    fun setSearchHistoryData() {
        // When nothing is stored the list keeps its earlier value, which is null at start. trim
        // applies to the whole stored string, not to each entry.
        if (!isEmptyString(CDMmkvUtil.getString("search_good_history"))) {
            val str: String = CDMmkvUtil.getString("search_good_history")
            keyWordHistoryList = str.trim().split(",")
        }
    }

    /**
     * Marks exactly one of the four sort views selected, and the click handlers read that state to
     * decide between toggling and resetting. The sales and price arrows depend on sortType, so
     * callers set sortType first. Any other view id changes nothing.
     */
    fun setSortUi(view: View) {
        when (view.id) {
            R.id.tv_sort_comprehensive -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = true
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.color_main))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_coupon)
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_sort_black_price)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_sort_black_price)
            }
            R.id.ly_stort_sales -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = true
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.color_main))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_coupon)
                if (sortType == 0) {
                    findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_sort_down_stage)
                } else {
                    findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_sort_black_price)
                }
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_sort_black_price)
            }
            R.id.ly_sort_price -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = true
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.color_main))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_coupon)
                if (sortType == 0) {
                    findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_sort_down_stage)
                } else {
                    findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_sort_black_price)
                }
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_sort_black_price)
            }
            R.id.ly_sort_coupon -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = true
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.color_black_num))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.color_main))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_down_tao)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_sort_black_price)
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_sort_black_price)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading animation ends at once, before the request returns.
        refreshLayout.finishLoadMore()
        pageIndex++
        getSearchGoodList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The current items stay on screen until the page-1 response replaces them; load-more is
        // then re-enabled only if that page is full.
        refreshLayout.finishRefresh()
        pageIndex = 1
        getSearchGoodList()
    }

    /**
     * Cancels the last request so its coroutine does not touch the views once the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (launch != null) {
            launch?.cancel()
        }
    }
}
