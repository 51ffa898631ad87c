/*
 * Base activity for the app's screens. In onCreate it applies the theme, sets the subclass layout,
 * locks the screen to portrait, registers with YIActivityUtil, sets up the immersion bar and then
 * calls initView and initData through initActivity. On each resume outside the splash and login
 * packages, and once "isFirst" is true, it reads the clipboard. A logged-in user's text is sent to
 * a goods-parsing request; a logged-out user's clipboard is cleared and a login prompt is shown.
 * The request result picks either a goods dialog or a no-match dialog and then calls renewStatus.
 * Dialog references live in fields, so a new dialog dismisses the previous one and onDestroy can
 * close what is still showing.
 */
package com.cytaria.mallshop.economize.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.ParserGoodsShareUrlRequest
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDClipBoardGoodsTipDialog
import com.cytaria.mallshop.economize.dialog.CDClipBoardNoTipDialog
import com.cytaria.mallshop.economize.dialog.CDCoinExchangeDialog
import com.cytaria.mallshop.economize.ui.ProgressDialogFragment
import com.cytaria.mallshop.economize.ui.mall.CDGoodDetailActivity
import com.cytaria.mallshop.economize.ui.mall.CDSearchGoodResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals
import app.core2.OneClickLoginHelper
import app.core2.getClipboardText
import app.core2.clearClipboard
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {


    /**
     * Created lazily by the first showProgressDialog call and reused after that.
     */
    private var progressDialogFragment: ProgressDialogFragment? = null
    private var clipBoardNoTipDialog: CDClipBoardNoTipDialog? = null
    private var clipBoardGoodsTipDialog: CDClipBoardGoodsTipDialog? = null
    /**
     * Public so subclasses can reach the login prompt; showLoginDialog replaces it on every call.
     */
    var loginTip: CDCoinExchangeDialog? = null

    /**
     * Holds only the latest clipboard query, because each queryGoods call overwrites it, so
     * onDestroy cancels just that one.
     */
    private var launch2: Job? = null

    abstract fun setLayoutId(): Int
    abstract fun initData()
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * setTheme must run before super.onCreate to affect the window, and setContentView must run
     * before initActivity because initView works on the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(app.core2.getTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from requesting portrait is swallowed so that creation still continues.
        try {
            //屏幕竖屏
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Registered here and removed again through finishActivity in onDestroy.
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        setSmartSnackBar()
        initActivity(savedInstanceState)
    }


    /**
     * Open so subclasses can style the system bars their own way; the default keeps content clear
     * of them with fitsSystemWindows.
     */
    open fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.fitsSystemWindows(true)
        immersionBar.init()
    }

    /**
     * Empty hook run in onCreate just before initActivity.
     */
    open fun setSmartSnackBar() {}//设置分层式吐司

    override fun onDestroy() {
        super.onDestroy()
        // The query runs in a standalone CoroutineScope that is not tied to this activity, so
        // cancelling here stops a pending query before it can show dialogs on a destroyed screen.
        if (null != launch2) launch2?.cancel()
        if (clipBoardNoTipDialog != null) {
            // A dialog is dismissed and cleared only when showsDialog is true; otherwise its
            // reference is kept.
            if (clipBoardNoTipDialog!!.showsDialog) {
                clipBoardNoTipDialog!!.dismiss()
                clipBoardNoTipDialog = null
            }
        }
        if (clipBoardGoodsTipDialog != null) {
            if (clipBoardGoodsTipDialog!!.showsDialog) {
                clipBoardGoodsTipDialog!!.dismiss()
                clipBoardGoodsTipDialog = null
            }
        }
        YIActivityUtil.getInstance().finishActivity(this)
    }


    /**
     * Called on the main thread after every query that returns without throwing, whether goods
     * were found or not; by default it does nothing.
     */
    open fun renewStatus() {

    }


    override fun onResume() {
        super.onResume()
        try {
            //除开屏、登录、抽奖页面外，读取剪贴板识别商品
            if (!javaClass.name.startsWith("com.cytaria.mallshop.economize.ui.splash") &&
                !javaClass.name.startsWith("com.cytaria.mallshop.economize.ui.login")
            ) {
                if (javaClass.name.startsWith("com.cytaria.mallshop.economize.ui.luckydraw")) {

                } else {
                    // "isFirst" defaults to false, so nothing is read until true has been stored
                    // under that key.
                    if (SPUtils.getInstance().getBoolean("isFirst", false)) {
                        // Posting to the decor view defers the read to a later main-thread pass,
                        // after onResume has returned.
                        window.decorView.post {
                            val text: String? = getClipboardText(this)
                            Log.v("xyz: cliptext", text.toString())
                            if (text.isNullOrEmpty()) return@post
                            if (OneClickLoginHelper.isLoggedIn()) {
                                // Dashes are stripped for the numeric check only, so text like
                                // "138-0000-0000" counts as digits only and is ignored rather
                                // than looked up; other text is queried as copied.
                                if (OneClickLoginHelper.isNumeric(text.replace("-", ""))) return@post
                                queryGoods(text)
                            } else {
                                // Clearing before the prompt stops the same text from raising the
                                // prompt again on the next resume.
                                clearClipboard(this)
                                showLoginDialog()
                            }

                        }
                    }
                }

            }
        } catch (e: Exception) {
        }
    }

    /**
     * Any earlier prompt is dismissed so that only one is tracked. The layout, texts and type 1
     * are applied after showDialog, and confirming opens the one-click login view with 1.
     */
    fun showLoginDialog() {
        if (loginTip != null) {
            loginTip!!.dismiss()
        } //实例化对话框
        loginTip = CDCoinExchangeDialog.newInstance() //显示对话框
        loginTip!!.showDialog(supportFragmentManager) //初始化对话框
        loginTip!!.initDialogView(
            R.layout.cd_custom_nologin_dialog,
            "请您登录后再复制查看商品哦", "立即登录", "", ""
        ) //设置类型1
        loginTip!!.setType(1) //对话框事件回调
        loginTip!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onCancel() {

            }

            override fun onConfirm() {//弹出登录框
                OneClickLoginHelper.logoView(this@BaseActivity, 1)
            }

            override fun onInputConfirm(vararg values: String) {

            }

            override fun onLoadImgSuccess() {

            }
        })
    }

    /**
     * The clipboard is cleared only after the request returns. If the request throws, the
     * exception is swallowed and the text stays, so the next resume tries it again.
     */
    private fun queryGoods(shareUrl: String) {


        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val parserGoodsGd = ParserGoodsShareUrlRequest()
                parserGoodsGd.shareUrl = shareUrl
                val api = CDRetrofitClient(2).service;
                val result = api.queryGoods(parserGoodsGd);
                clearClipboard(this@BaseActivity)
                // A match needs code 200 and non-null data. A failed cast to JdGoodListBean lands
                // in the catch, which skips both dialogs and renewStatus.
                if (result.code == 200 && result.data != null) {
                    showQueryGoodsTipDialog(result.data as JdGoodListBean)
                    renewStatus()
                } else {
                    showQueryNoTipDialog(shareUrl)
                    renewStatus()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Confirm searches by goods name and channel type, while input confirm opens the detail page
     * with goodsId, categoryId and channelType.
     */
    fun showQueryGoodsTipDialog(jdGoodListBean: JdGoodListBean) {
        if (clipBoardGoodsTipDialog != null) {
            clipBoardGoodsTipDialog!!.dismiss()
        } //实例化对话框

        clipBoardGoodsTipDialog = CDClipBoardGoodsTipDialog.newInstance() //对话框数据赋值

        clipBoardGoodsTipDialog!!.setData(jdGoodListBean) //显示对话框
        clipBoardGoodsTipDialog!!.showDialog(supportFragmentManager)
        clipBoardGoodsTipDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onCancel() {}
            override fun onConfirm() {
                AnkoInternals.internalStartActivity(
                    this@BaseActivity, CDSearchGoodResultActivity::class.java,
                    arrayOf(Pair("searchKeyWord", jdGoodListBean.goodsName),
                    Pair("mallType", jdGoodListBean.channelType))
                )
            }

            override fun onInputConfirm(vararg values: String) {
                //跳转商品详情
                AnkoInternals.internalStartActivity(
                    this@BaseActivity,
                    CDGoodDetailActivity::class.java,
                    arrayOf(Pair("goodid", jdGoodListBean.goodsId),
                    Pair("categoryId", jdGoodListBean.categoryId),
                    Pair("platformType", jdGoodListBean.channelType))
                )
            }

            override fun onLoadImgSuccess() {

            }
        })
    }

    /**
     * The copied text becomes the search keyword, and values[0] is read as the mall type, so the
     * dialog must pass at least one value.
     */
    fun showQueryNoTipDialog(content: String) {
        if (clipBoardNoTipDialog != null) {
            clipBoardNoTipDialog!!.dismiss()
        } //实例化对话框
        clipBoardNoTipDialog = CDClipBoardNoTipDialog.newInstance() //对话框数据赋值
        clipBoardNoTipDialog!!.setData(content) //显示对话框
        clipBoardNoTipDialog!!.showDialog(supportFragmentManager) //对话框事件回调
        clipBoardNoTipDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
            }

            override fun onInputConfirm(vararg values: String) {
                AnkoInternals.internalStartActivity(
                    this@BaseActivity,
                    CDSearchGoodResultActivity::class.java, arrayOf(Pair("searchKeyWord", content),
                    Pair("mallType", values[0]))
                )
            }

            override fun onLoadImgSuccess() {
            }
        })
    }


    /**
     * A single fragment is reused, and the early return when it is already added prevents a second
     * add from repeated calls.
     */
    fun showProgressDialog(@StringRes message: Int) {
        if (progressDialogFragment == null) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        progressDialogFragment?.let {
            if (it.isAdded) return
            it.show(supportFragmentManager, message, false)
        }
    }

    /**
     * Only a visible dialog is dismissed; one that is added but not yet visible stays as it is.
     */
    fun dismissProgressDialog() {
        progressDialogFragment?.let {
            if (it.isVisible) {
                // Allows state loss so dismissing after onSaveInstanceState does not throw; dismiss
                // also clears the shown flag, so the dialog can show again.
                it.dismiss()
            }
        }
    }

    /**
     * Open so subclasses can change the order; by default views are built before data loads, so
     * initData can use them.
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }
}
