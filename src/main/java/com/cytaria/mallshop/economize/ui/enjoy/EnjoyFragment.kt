/*
 * Loads the Life tab through three requests in a chain on the main thread: banners first, then a
 * four-column grid of recommended channels, then the grouped business channels in the main list.
 * Each step starts the next one whether it succeeds, gets a non-200 code or throws, so one failed
 * request does not block the sections after it. Responses are kept in nullable fields. Adapters
 * are created on the first data and reused through setNewInstance after that. The head spinner
 * hides when the grid step ends, and the content spinner stays visible until the list step ends.
 */
package com.cytaria.mallshop.economize.ui.enjoy

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDBannerPaddingViewHolder
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.bean.ScrollRightBean
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.enjoy.adapter.CDEnjoyFunctionAdapter
import com.cytaria.mallshop.economize.ui.enjoy.adapter.CDScrollRightAdapter
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.view.banner.MZBannerView
import app.core2.navigateByLinkType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Life tab: banner (getBanner 2/16), then the channel recommendations grid, then the business
 * channels grouped by getEnjoyPage, each request started when the one before it ends.
 */
class EnjoyFragment : CDBaseFragment() {

    /**
     * Null until the first non-empty banner response arrives; whether it is empty decides between
     * the first setPages call and a later adapter refresh.
     */
    var mTopBanners: ArrayList<BannerResponse>? = null
    /**
     * The grid click handler indexes this list by position, so it must be the same list handed to
     * the grid adapter.
     */
    var mEnjoyRecommend: ArrayList<MallPageResponse>? = null
    /**
     * Null until recommendation data first arrives; then it is built once and kept.
     */
    var enjoyFunctionAdapter: CDEnjoyFunctionAdapter? = null
    /**
     * Built and attached to ry_enjoy_list only when the first grouped data arrives.
     */
    var scrollRightAdapter: CDScrollRightAdapter? = null

    override fun setLayoutResId(): Int = R.layout.fragment_enjoy

    override fun initView() {
        // Only the layout manager is set here; the adapter is attached later, in getEnjoyListData.
        requireView().findViewById<RecyclerView>(R.id.ry_enjoy_list).layoutManager = LinearLayoutManager(requireContext())
    }

    override fun initData() {
        // This is the only entry point, and the other two requests run from its chain.
        getTopBannerData()
    }

    //获取下边的业务频道列表：每个分组一行标题加一个频道网格
    private fun getEnjoyListData() {
        // The coroutine runs on the main dispatcher, and each call creates a new MainScope.
        MainScope().launch {
            try {
                val resultEnjoyPage = CDRetrofitClient(2).service.getEnjoyPage()
                val groups = resultEnjoyPage.data
                // Data is applied only when the code is 200 and data is non-null; otherwise the
                // list keeps what it showed before.
                if (resultEnjoyPage.code == 200 && groups != null) {
                    val list = ArrayList<ScrollRightBean>()
                    for (group in groups) {
                        // A null group name becomes an empty title, and each group's channel list
                        // is passed through unchanged.
                        list.add(ScrollRightBean(group.groupName ?: "", group.bizChannelList))
                    }
                    if (scrollRightAdapter == null) {
                        scrollRightAdapter = CDScrollRightAdapter(requireContext())
                        requireView().findViewById<RecyclerView>(R.id.ry_enjoy_list).adapter = scrollRightAdapter
                    }
                    // Replaces the whole list, so a reload does not append a second copy of the
                    // groups.
                    scrollRightAdapter!!.setNewInstance(list)
                }
            } catch (e: Exception) {
            }
            // Runs after success, a non-200 code or a caught exception, and uses view?. so it does
            // nothing once the view is gone.
            view?.findViewById<ProgressBar>(R.id.progressBar_content_enjoy)?.visibility = View.GONE
        }
    }

    //获取banner数据
    private fun getTopBannerData() {
        MainScope().launch {
            try {
                val netService = CDRetrofitClient(2).service
                // A 200 reply, a non-200 reply and a thrown exception all lead on to getMallPage
                // below.
                val resultBanner = netService.getBanner(2, 16)
                if (resultBanner.code == 200) {
                    // Null or empty data hides the banner but still goes on to the grid request.
                    if (resultBanner.data != null && resultBanner.data!!.size > 0) {
                        requireView().findViewById<MZBannerView>(R.id.bv_banner).visibility = View.VISIBLE
                        // If banners are already held, the pages were set on an earlier load, so
                        // this branch only swaps the data and refreshes.
                        if (!mTopBanners.isNullOrEmpty()) {
                            //这次的数据不用清空，覆盖所有新的数据就行
                            mTopBanners = resultBanner.data
                            // With one banner there is no indicator or looping, and start is not
                            // called; for example, three banners turn on the indicator, looping
                            // and auto-play.
                            if (mTopBanners!!.size != 1) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIndicatorVisible(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIsCanLoop(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
                            } else {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIndicatorVisible(false)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIsCanLoop(false)
                            }

                            //再一个刷新适配器
                            if (requireView().findViewById<MZBannerView>(R.id.bv_banner).getmAdapter() != null) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).getmAdapter().notifyDataSetChanged()
                            }
                        } else {
                            //第一次来就直接setpages
                            mTopBanners = resultBanner.data
                            if (mTopBanners!!.size != 1) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIndicatorVisible(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIsCanLoop(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
                            } else {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIndicatorVisible(false)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).setIsCanLoop(false)
                            }
                            // Each page gets a CDBannerPaddingViewHolder from the factory lambda.
                            requireView().findViewById<MZBannerView>(R.id.bv_banner).setPages(requireActivity(),
                                mTopBanners) { CDBannerPaddingViewHolder(requireActivity()) }
                        }
                    } else {
                        requireView().findViewById<MZBannerView>(R.id.bv_banner).visibility = View.GONE
                    }
                    //去请求商城页面的数据
                    getMallPage()
                } else {
                    //去请求商城页面的数据
                    getMallPage()
                }
            } catch (e: Exception) {
                //去请求商城页面的数据
                getMallPage()
            }
        }
    }
    private fun getMallPage() {
        MainScope().launch {
            try {
                //去获取频道推荐数据
                val netService = CDRetrofitClient(2).service
                // Fetches the recommendation grid; its outcome decides only the grid, never
                // whether the list request runs.
                val resultChannelRecommend = netService.getChannelRecommend()
                if (resultChannelRecommend.code == 200) {
                    // With null or empty data, the grid's visibility and adapter are left as they
                    // were.
                    if (resultChannelRecommend.data != null && resultChannelRecommend.data!!.size > 0) {
                        //显示控件
                        requireView().findViewById<ViewGroup>(R.id.ry_function).visibility = View.VISIBLE
                        mEnjoyRecommend = resultChannelRecommend.data

                        //适配器
                        if (enjoyFunctionAdapter == null) {
                            // The four-column layout manager is set only when the adapter is first
                            // created.
                            requireView().findViewById<RecyclerView>(R.id.ry_function).layoutManager = AutoGridLayoutManager(requireContext(), 4)
                            enjoyFunctionAdapter = CDEnjoyFunctionAdapter(requireContext())
                            requireView().findViewById<RecyclerView>(R.id.ry_function).adapter = enjoyFunctionAdapter
                            enjoyFunctionAdapter!!.setNewInstance(mEnjoyRecommend)
                        } else {
                            enjoyFunctionAdapter!!.setNewInstance(mEnjoyRecommend)
                        }
                    }

                    // The head spinner is hidden and the content spinner is shown just before the
                    // list request starts.
                    requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility = View.VISIBLE

                    //加载完后，获取下边的list
                    getEnjoyListData()

                    //添加功能动点击事件
                    //功能条目的点击事件
                    if (enjoyFunctionAdapter != null) {
                        // Set after every 200 reply, replacing the earlier listener, and only if
                        // an adapter exists.
                        enjoyFunctionAdapter?.setOnItemClickListener(object : OnItemClickListener{
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                // The position maps straight into mEnjoyRecommend, because that
                                // same list was given to the adapter.
                                if (mEnjoyRecommend != null && mEnjoyRecommend!!.size > 0) {
                                    val bean = mEnjoyRecommend!![position]
                                    //判断
                                    if (!bean.linkUrl.isNullOrEmpty()) {
                                        // Clicks on items with a null or empty linkUrl do nothing;
                                        // otherwise navigation uses the link type, URL and channel
                                        // name.
                                        navigateByLinkType(requireContext(), bean.linkType, bean.linkUrl, bean.bizChannelName)
                                    }
                                }
                            }
                        })
                    }

                } else {
                    // On a non-200 code the grid is untouched, but the spinners switch and the
                    // list still loads.
                    requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility = View.VISIBLE

                    //加载完后，获取下边的list
                    getEnjoyListData()
                }
            } catch (e: Exception) {
                // view?. is used here because the view may already be gone when this handler runs;
                // the list request still follows.
                view?.findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy)?.visibility = View.GONE
                view?.findViewById<ProgressBar>(R.id.progressBar_content_enjoy)?.visibility = View.VISIBLE

                //加载完后，获取下边的list
                getEnjoyListData()
            }
        }
    }
}
