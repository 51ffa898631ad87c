/*
 * Runs a goods search entry screen: it shows saved search history, a hot keyword tag list and a
 * hot ranking list, and sends a chosen or typed keyword to CDSearchGoodResultActivity together
 * with the mallType extra. initView builds the three RecyclerViews and their adapters, and
 * getMallSearchHistory, getMallSearchKeyWordHot and getMallSearchKeyWordHotRank dereference those
 * adapters with !!, so they must run after initView. History is a comma-joined string under the
 * MMKV key "search_good_history". The two server lists are fetched in coroutines on the main
 * dispatcher. The lists are kept in fields that feed the adapters, and the click listeners index
 * those same fields by position.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDGoodsHistoryTagAdapter
import com.cytaria.mallshop.economize.adapter.CDGoodsHotTagAdapter
import com.cytaria.mallshop.economize.api.CDApiService
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHoList
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHotBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDFastFoodActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDMoviesEntertainmentActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.CDGoodsHotRankAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.FlexBoxLayoutMaxLines
import app.core2.OneClickLoginHelper
import app.core2.openActivityLink
import app.core2.openUrlInMall
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Screen state lives in the list fields below. Each list is the same instance handed to its
 * adapter, so the position in a click maps straight to an element.
 */
class CDSearchGoodFirstActivity : BaseActivity() {
    /**
     * Hot keyword records, filled by getMallSearchKeyWordHot (request type 1) and shown as tags in
     * ry_hot.
     */
    private var keyWordHoList: MutableList<MallSearchKeyWordHoList>? = null
    /**
     * Hot ranking records, filled by getMallSearchKeyWordHotRank (request type 2) and shown in
     * ry_hot_rank.
     */
    private var keyWordHotRankList: MutableList<MallSearchKeyWordHoList>? = null
    /**
     * History keywords split from the stored string, newest first; null until a non-empty history
     * has been read.
     */
    private var keyWordHistoryList: MutableList<String>? = null
    var goodsHotTagAdapter: CDGoodsHotTagAdapter? = null
    var goodsHotRankAdapter: CDGoodsHotRankAdapter? = null
    var historyGoodsHistoryTagAdapter: CDGoodsHistoryTagAdapter? = null
    /**
     * Read from the "mallType" intent extra in initView and passed on unchanged to every
     * CDSearchGoodResultActivity launch.
     */
    private var mallType: String? = null
    /**
     * Jobs of the two fetch coroutines; each call to initData replaces them with new jobs.
     */
    private var launch2: Job? = null
    private var launch1: Job? = null

    /**
     * Rebuilds the history list from MMKV. When the stored value is null or empty it returns at
     * once and leaves the list and the visibility of ly_history unchanged. For example, the stored
     * value "shoes,bag" becomes ["shoes", "bag"], is passed to the history adapter, and ly_history
     * is shown.
     */
    fun getMallSearchHistory() {
        if (CDMmkvUtil.getString("search_good_history").isNullOrEmpty()) return

        val string = CDMmkvUtil.getString("search_good_history")
        // toSearch joins entries with ",". The cast relies on split returning a mutable list.
        keyWordHistoryList = string.trim().split(",") as MutableList<String>
        if (keyWordHistoryList != null && keyWordHistoryList!!.size > 0) {
            historyGoodsHistoryTagAdapter!!.setNewInstance(keyWordHistoryList)
            findViewById<LinearLayout>(R.id.ly_history).visibility = View.VISIBLE
        }
    }

    fun getKeyWordHotRankList(): MutableList<MallSearchKeyWordHoList>? {
        return keyWordHotRankList
    }

    fun getKeyWordHoList(): MutableList<MallSearchKeyWordHoList>? {
        return keyWordHoList
    }


    /**
     * Asks the service for page 1 with 10 rows of type 2. Only a response code of 200 with a
     * non-null, non-empty record list shows ly_hot_rank and replaces the ranking data. Any
     * exception is caught and dropped, so on failure the section is left as it was.
     */
    fun getMallSearchKeyWordHotRank() {
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                var dataService: CDApiService = CDRetrofitClient(2).service
                val apiResponse = dataService.getMallSearchKeyWordHot(1, 10, 2)
                if (apiResponse.code == 200) {
                    // Null records end the coroutine early without changing the views.
                    if ((apiResponse.data as MallSearchKeyWordHotBean).records == null) return@launch
                    if ((apiResponse.data as MallSearchKeyWordHotBean).records!!.size > 0) {

                        findViewById<LinearLayout>(com.cytaria.mallshop.economize.R.id.ly_hot_rank).visibility =
                            View.VISIBLE
                        // toMutableList copies the records. That copy is stored and handed to the
                        // adapter, so the click handler and the adapter read the same list.
                        setKeyWordHotRankList((apiResponse.data as MallSearchKeyWordHotBean).records?.toMutableList())
                        goodsHotRankAdapter!!.setNewInstance(getKeyWordHotRankList())

                    }
                }
            } catch (error: Exception) {

            }
        }
    }

    /**
     * Same request as the ranking fetch but with type 1. When the first record has a keyword, that
     * keyword also becomes the search box hint, which the search button falls back to for blank
     * input.
     */
    fun getMallSearchKeyWordHot() {
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                var dataService: CDApiService = CDRetrofitClient(2).service
                val apiResponse = dataService.getMallSearchKeyWordHot(1, 10, 1)
                if (apiResponse.code == 200) {
                    if ((apiResponse.data as MallSearchKeyWordHotBean).records == null) return@launch
                    if ((apiResponse.data as MallSearchKeyWordHotBean).records!!.size > 0) {
                        if (!(apiResponse.data as MallSearchKeyWordHotBean).records!!.get(0).keyWord.isNullOrEmpty()) {
                            findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).hint =
                                (apiResponse.data as MallSearchKeyWordHotBean).records!!.get(0).keyWord
                        }

                        findViewById<LinearLayout>(com.cytaria.mallshop.economize.R.id.ly_hot).visibility =
                            View.VISIBLE
                        setKeyWordHoList((apiResponse.data as MallSearchKeyWordHotBean).records?.toMutableList())
                        goodsHotTagAdapter!!.setNewInstance(getKeyWordHoList())

                    }
                }
            } catch (error: Exception) {

            }
        }
    }

    /**
     * Unregisters this activity from the default EventBus and cancels the hot keyword job.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch1?.cancel()
    }

    fun setKeyWordHotRankList(records: MutableList<MallSearchKeyWordHoList>?) {
        keyWordHotRankList = records
    }

    fun setKeyWordHoList(records: MutableList<MallSearchKeyWordHoList>?) {
        keyWordHoList = records
    }

    fun getKeyWordHistoryList(): MutableList<String>? {
        return keyWordHistoryList
    }

    fun setKeyWordHistoryList(keyWordHistoryList: MutableList<String>?) {
        this.keyWordHistoryList = keyWordHistoryList
    }

    /**
     * Wires up the views. Every adapter is created here, before the data loaders that depend on
     * them can run.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val tvSearchTitle = findViewById<LinearLayout>(com.cytaria.mallshop.economize.R.id.ly_search_title)
        CDStatusBarUtil.setPaddingSmart(this, tvSearchTitle)
        this.mallType = intent.getStringExtra("mallType")

        findViewById<ImageView>(com.cytaria.mallshop.economize.R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val tvToSearch = findViewById<TextView>(com.cytaria.mallshop.economize.R.id.tv_to_search)
        // The search button uses the typed text, or the hint when the text trims to empty. For
        // example, input "  " with hint "phone" calls toSearch("phone").
        CDRxUtils.doubleClick(tvToSearch, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                val searchName = findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).text.toString()
                if (searchName.trim().isEmpty()) {
                    toSearch(findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).hint.toString().trim())
                } else {
                    toSearch(findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).text.toString().trim())
                }
            }
        })


        val layoutManager: FlexboxLayoutManager

        // History tags flow left to right in wrapping rows, left aligned, with a max line count of
        // 3 set on the manager.
        layoutManager = FlexBoxLayoutMaxLines(this)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setAlignItems(AlignItems.STRETCH)
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)//属性是子视图水平对齐方式

        layoutManager.setMaxLine(3)


        findViewById<RecyclerView>(com.cytaria.mallshop.economize.R.id.ry_history).layoutManager = layoutManager
        historyGoodsHistoryTagAdapter = CDGoodsHistoryTagAdapter()
        findViewById<RecyclerView>(com.cytaria.mallshop.economize.R.id.ry_history).adapter = historyGoodsHistoryTagAdapter

        // Hot keyword tags use the same wrapping row layout as the history tags.
        val layoutManager1 = FlexboxLayoutManager(this)
        layoutManager1.setFlexWrap(FlexWrap.WRAP)
        layoutManager1.setFlexDirection(FlexDirection.ROW)
        layoutManager1.setAlignItems(AlignItems.STRETCH)
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START)//属性是子视图水平对齐方式

        layoutManager1.setMaxLine(3)
        findViewById<RecyclerView>(com.cytaria.mallshop.economize.R.id.ry_hot).layoutManager = layoutManager1
        goodsHotTagAdapter = CDGoodsHotTagAdapter(this)
        findViewById<RecyclerView>(com.cytaria.mallshop.economize.R.id.ry_hot).adapter = goodsHotTagAdapter

        // The hot ranking list is a plain vertical list.
        val layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(com.cytaria.mallshop.economize.R.id.ry_hot_rank).layoutManager = layoutManager2
        goodsHotRankAdapter = CDGoodsHotRankAdapter(this)
        findViewById<RecyclerView>(com.cytaria.mallshop.economize.R.id.ry_hot_rank).adapter = goodsHotRankAdapter
        // A ranking click acts only when the list is non-empty and the clicked record has a
        // non-empty linkUrl. It then requires OneClickLoginHelper.preLoginAndAuth to return true,
        // and after that it branches on linkType 1, 2 or 3; any other linkType does nothing.
        goodsHotRankAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (getKeyWordHotRankList() != null &&
                getKeyWordHotRankList()!!.size > 0 &&
                !getKeyWordHotRankList()!![position].linkUrl.isNullOrEmpty()
            ) {
                if (!OneClickLoginHelper.preLoginAndAuth(this, 1)) return@setOnItemClickListener
                // For linkType 1, openActivityLink always runs first. A linkUrl equal to one of
                // four string resources also starts a matching screen. For the two search links,
                // link_search_key_word searches the record's keyWord and link_search_jump_word
                // searches its jumpWord.
                if (getKeyWordHotRankList()!![position].linkType == 1) {
                    openActivityLink(this, getKeyWordHotRankList()!![position].linkUrl!!, false)
                    if (getKeyWordHotRankList()!![position].linkUrl == resources.getString(R.string.link_fast_food)) {
                        //快餐类
                        startActivity<CDFastFoodActivity>()
                    } else if (getKeyWordHotRankList()!![position].linkUrl == resources.getString(R.string.link_movies)) {
                        startActivity<CDMoviesEntertainmentActivity>()
                    } else if (getKeyWordHotRankList()!![position].linkUrl == resources.getString(R.string.link_search_key_word)) {
                        startActivity<CDSearchGoodResultActivity>(Pair("searchKeyWord", getKeyWordHotRankList()!![position].keyWord), Pair("mallType", getMallType()))
                    } else if (getKeyWordHotRankList()!![position].linkUrl == resources.getString(R.string.link_search_jump_word)) {
                        startActivity<CDSearchGoodResultActivity>(Pair("searchKeyWord", getKeyWordHotRankList()!![position].jumpWord), Pair("mallType", getMallType()))
                    }
                } else if (getKeyWordHotRankList()!![position].linkType == 2) {
                    // For linkType 2, the link opens in the web page helper with the keyWord as
                    // its title, so a null keyWord throws here.
                    showWeb(getKeyWordHotRankList()!![position].linkUrl, getKeyWordHotRankList()!![position].keyWord!!)
                } else if (getKeyWordHotRankList()!![position].linkType == 3) {
                    // For linkType 3, the link and keyword go to openUrlInMall.
                    openUrlInMall(this, getKeyWordHotRankList()!![position].linkUrl!!, getKeyWordHotRankList()!![position].keyWord, false)
                }


            }
        }
        // A hot tag click opens the results for that keyword directly. It does not call toSearch,
        // so the keyword is not added to history.
        goodsHotTagAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (getKeyWordHoList() != null &&
                getKeyWordHoList()!!.size > 0
            ) {
                startActivity<CDSearchGoodResultActivity>(Pair("searchKeyWord", getKeyWordHoList()!![position].keyWord), Pair("mallType", getMallType()))

            }
        }
        // A history tag click also skips toSearch, so the history order stays the same.
        historyGoodsHistoryTagAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (getKeyWordHistoryList() != null &&
                getKeyWordHistoryList()!!.size > 0
            ) {
                startActivity<CDSearchGoodResultActivity>(Pair("searchKeyWord", getKeyWordHistoryList()!![position]), Pair("mallType", getMallType()))
            }
        }

        // Focuses the search box and shows the soft keyboard 1000 ms later. The flag value 1
        // passed to showSoftInput is InputMethodManager.SHOW_IMPLICIT.
        findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).isFocusable = true
        findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).isFocusableInTouchMode = true
        findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).requestFocus()
        findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).postDelayed(object : Runnable {
            override fun run() { //显示软键盘
                val systemService = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                systemService.showSoftInput(findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap), 1)
            }
        }, 1000)

        // Clears the input and writes an empty string as the history, so later
        // getMallSearchHistory calls return early and the next toSearch takes its first-keyword
        // branch. The in-memory history list is not cleared.
        findViewById<ImageView>(com.cytaria.mallshop.economize.R.id.iv_delete_history).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).setText("")
                CDMmkvUtil.set("search_good_history", "")

                findViewById<LinearLayout>(com.cytaria.mallshop.economize.R.id.ly_history).visibility = View.GONE
            }
        })

        setBannerA()

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_search_good_first
    }


    /**
     * Loads nothing unless YSky.getYIsShow() and YSky.isYTagApp() are both true. When they are, it
     * builds a LuckSource for the bean found by position id, targets fl_a_container, sets preload
     * to true and loads.
     */
    fun setBannerA() {
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(
                this,
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            )
                .setViewGroup(findViewById<FrameLayout>(com.cytaria.mallshop.economize.R.id.fl_a_container))
                .setPreload(true)
                .builder().load()
        }
    }

    /**
     * Hands the link and title to WebHelper.showMallWeb along with a fixed true flag.
     */
    fun showWeb(linkUrl: String?, title: String) {
        //打开web页面
        WebHelper.showMallWeb(this, linkUrl, title, true)
    }

    fun getMallType(): String? {
        return mallType
    }

    fun setMallType(mallType: String?) {
        this.mallType = mallType
    }


    /**
     * Saves the keyword, hides the keyboard, opens the results screen, clears the input and then
     * reloads all three lists through initData.
     */
    fun toSearch(keyWord: String) {
        // New keywords are prepended, so the newest search comes first. A keyword already in the
        // loaded history is not stored again.
        if (!CDMmkvUtil.getString("search_good_history").isNullOrEmpty()) {
            // When history is stored but the in-memory list is null or empty, this branch writes
            // nothing, and the keyword is searched without being saved.
            if (getKeyWordHistoryList() != null && getKeyWordHistoryList()!!.size > 0) {
                if (!getKeyWordHistoryList()!!.contains(keyWord)) {
                    // For example, with stored "bag" and keyword "shoes", the new value is
                    // "shoes,bag". That value is then reloaded so the tags match.
                    CDMmkvUtil.set(
                        "search_good_history",
                        keyWord + "," + CDMmkvUtil.getString("search_good_history")
                    )
                    getMallSearchHistory()
                }
            }
        } else {
            // The first keyword is stored with no separator. Later keywords are joined in front of
            // it with ",".
            CDMmkvUtil.set("search_good_history", keyWord)
            getMallSearchHistory()
        }

        OneClickLoginHelper.hideKeyboard(this, findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap))
        startActivity<CDSearchGoodResultActivity>(
            Pair("searchKeyWord", keyWord),
            Pair("mallType", mallType)

        )
        findViewById<EditText>(com.cytaria.mallshop.economize.R.id.et_search_keymap).setText("")
        // Runs both network fetches again after every search, not just the history reload.
        initData()
    }

    /**
     * Loads history from storage and starts both server fetches; it needs the adapters that
     * initView creates.
     */
    override fun initData() {
        getMallSearchHistory()
        getMallSearchKeyWordHot()
        getMallSearchKeyWordHotRank()

    }

}
