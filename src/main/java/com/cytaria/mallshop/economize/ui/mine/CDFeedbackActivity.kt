/*
 * Collects user feedback (free text, an 11-digit phone number and a feedback type chosen from four
 * radio buttons), checks it, and hands it to the view model as a key/value map. Any string the
 * view model then posts is shown as a toast and closes the screen. A reusable dialog shows a
 * contact text and copies it to the clipboard. The view model comes from initVM, and both the
 * submit click and startObserve dereference it with !!, so it must be set before either runs.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.vm.CDFeedbackViewModel

import app.core2.applyTextColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.core2.OneClickLoginHelper

/**
 * Desc:反馈界面
 */
class CDFeedbackActivity : CDBaseVMActivity<CDFeedbackViewModel>() {
    /**
     * Created on the first showContact call and reused for every later call.
     */
    private var mDialog: Dialog? = null
    // 反馈类型，随提交一起发送，由单选框切换
    var feedbackType = 1
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Reads the length from the EditText, not from charSequence. Once it reaches 200, a
            // toast appears on every further change, but nothing is trimmed or blocked here.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val len = findViewById<EditText>(R.id.et_idea).text.length
                if (len >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // Maps the checked button to a type code: rb_jy is 1 (matching the field's initial value),
        // rb_ts is 2, rb_gz is 3 and rb_qt is 99. The chosen label turns color666 and the other
        // three turn color999. Any other checked id leaves both the type and the colors unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<TextView>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.color666))
                    findViewById<TextView>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.color999))
                }
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<TextView>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.color666))
                    findViewById<TextView>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.color999))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<TextView>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.color666))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<TextView>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.color666))
                    findViewById<TextView>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.color999))
                    findViewById<TextView>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.color999))
                }
            }

        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Checks run in order and stop at the first failure. The raw phone text must be exactly 11
        // characters, then pass isValidPhone, then both fields must be non-blank. For example,
        // "1380013800" (10 characters) stops at the first check.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if(findViewById<EditText>(R.id.et_phone).text.toString().length!=11){
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            if (!OneClickLoginHelper.isValidPhone(
                    findViewById<EditText>(R.id.et_phone).text.toString()
                )
            ) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // trim { it <= ' ' } strips spaces and control characters, so feedback made only of
            // whitespace counts as empty.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) || StringUtils.isEmpty(
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                ) || findViewById<EditText>(R.id.et_phone).text.toString().length !=11
            ) {
                ToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // Values are sent trimmed, although the length checks above use the untrimmed phone
            // text.
            val map = mutableMapOf<String, Any>()
            map["problem"] = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            map["phone"] = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            map["feedback_type"] = feedbackType
            mViewModel!!.getFeedback(map)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.MyDialog)
        }
        // Setting the content view on every call gives the dialog fresh views, which is why both
        // click listeners are attached again each time.
        mDialog!!.setContentView(R.layout.dialog_connect)

        mDialog!!.findViewById<View>(R.id.iv_connect_close).setOnClickListener { mDialog!!.dismiss() }
        mDialog!!.findViewById<View>(R.id.tv_connect_ok).setOnClickListener {
            // Copies the dialog's tv_kf2 text as plain text under the label "Label". The dialog
            // stays open after copying.
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(
                ClipData.newPlainText(
                    "Label",
                    mDialog!!.findViewById<TextView>(R.id.tv_kf2).text.toString()
                )
            )
            Toast.makeText(this.application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Along with iv_connect_close, tapping outside the dialog also dismisses it.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun startObserve() {
        // Each emitted message is toasted and then ends the activity. Nothing here separates
        // success from failure, so whatever the view model posts closes the screen.
        mViewModel!!.feedbackLiveData.observe(this, Observer {
            ToastUtils.showShort(it)
            finish()
        })
    }

    override fun initVM(): CDFeedbackViewModel {
        // Resolves the view model through Koin with no qualifier and no parameters.
        return getViewModel(CDFeedbackViewModel::class, null, null)
    }

}
