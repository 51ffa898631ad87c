/*
 * Runs a keyword search for this screen and lists the matches in a RecyclerView. initData starts
 * the hot-keyword coroutine by handing this activity to a closure object. The search button calls
 * getEnjoyLifePageSearch with the typed text, or with the field's hint when nothing is typed. Each
 * search runs on the main dispatcher, builds a fresh adapter, and shows ll_search only for a
 * non-empty successful result; every other outcome hides it. Both coroutine jobs are kept in
 * fields so that onDestroy can cancel them.
 */
package com.cytaria.mallshop.economize.ui.enjoy

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.navigateByLinkType
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.enjoy.adapter.CDSearchEnjoyAdapter
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CDSearchEnjoyActivity : BaseActivity() {
    var searchEnjoyAdapter: CDSearchEnjoyAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_search_enjoy
    }

    /**
     * Each call overwrites its handle, so onDestroy cancels only the most recent job of each kind.
     */
    var launch1: Job? = null
    var launch2: Job? = null

    fun getEnjoySearchKeyWordHot() {
        // The coroutine body is the closure object, which receives this activity as its argument.
        launch1 = CoroutineScope(Dispatchers.Main).launch(
            block = CDSearchEnjoyActivityGetEnjoySearchKeyWordHotClosure(this)
        )
    }

    private var hotSearchKeyWordList: ArrayList<MallPageResponse> = ArrayList()
    private fun getEnjoyLifePageSearch(likeName: String) {
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Any exception thrown by this suspending call, or later in the block, is caught
                // below and hides the result list.
                var mallServer = CDRetrofitClient(2).service.getEnjoyLifePageSearch(likeName)
                if (mallServer.code == 200) {
                    // Results are shown only for a non-null, non-empty list; for example, a 200
                    // response with an empty list hides ll_search.
                    if ((mallServer.data != null) && (mallServer.data!!.size > 0)) {
                        findViewById<RecyclerView>(R.id.ry_search).layoutManager =
                            LinearLayoutManager(
                                this@CDSearchEnjoyActivity, LinearLayoutManager.VERTICAL, false
                            )
                        // A new adapter is created for every search, which replaces the previous
                        // one and its click listener.
                        searchEnjoyAdapter = CDSearchEnjoyAdapter(this@CDSearchEnjoyActivity)
                        findViewById<RecyclerView>(R.id.ry_search).adapter = searchEnjoyAdapter
                        searchEnjoyAdapter!!.setNewInstance(mallServer.data)
                        findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE

                        // The listener captures this search's response and indexes its list by the
                        // clicked position; entries whose linkUrl is null or empty do nothing when
                        // clicked.
                        searchEnjoyAdapter!!.setOnItemClickListener { adapter, view, position ->
                            val data = mallServer.data
                            if (data != null) {
                                if (data!!.size > 0) {
                                    if (!mallServer.data!!.get(position).linkUrl.isNullOrEmpty()) {
                                        navigateByLinkType(
                                            this@CDSearchEnjoyActivity,
                                            mallServer.data!!.get(position).linkType,
                                            mallServer.data!!.get(position).linkUrl,
                                            mallServer.data!!.get(position).bizChannelName,
                                            false, true
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                }
            } catch (E: Exception) {
            // A network or parsing failure is handled the same way as an empty result.
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
        }
        }
    }


    override fun initData() {
        getEnjoySearchKeyWordHot()
    }

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(
            this, findViewById<LinearLayout>(
                R.id.ly_search_title
            )
        )
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            finish()
        })
        // Clicks on the search button go through CDRxUtils.doubleClick rather than a plain click
        // listener.
        CDRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_to_search),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {

                    // Text that is only whitespace, such as "  ", counts as empty, so the search
                    // uses the hint instead.
                    if (findViewById<EditText>(R.id.et_search_keymap).text.toString().trim()
                            .isEmpty()
                    ) {
                        // Nothing typed: search for the hint text instead
                        var keyWord =
                            findViewById<EditText>(R.id.et_search_keymap).hint.toString()
                        getEnjoyLifePageSearch(keyWord.trim())
                    } else {
                        var keyWord =
                            findViewById<EditText>(R.id.et_search_keymap).text.toString()
                        getEnjoyLifePageSearch(keyWord.trim())
                    }

                }
            })


    }

    /**
     * Cancelling both jobs keeps a finished coroutine from touching the views of a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        launch1?.cancel()
        launch2?.cancel()
    }
}
