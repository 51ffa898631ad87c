/*
 * Shows the result of a cash withdrawal in the dialog_cash layout. The constructor stores the
 * amount text and a type code, and init picks the visible block and fills its texts by type. Every
 * variant's cancel button closes the dialog.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.cytaria.mallshop.economize.R
import kotlinx.android.synthetic.main.dialog_cash.*

class CDCashDiaglog(context: Context, coin: String, type: Int) : CDBaseDialog(context) {


    // Holds the amount text from the constructor and is shown with a 元 suffix in types 1 and 3, so
    // "50" appears as "50元".
    private var cash = ""


    // A val with no initializer here; it gets its value in the init block.
    private val contentViewId: Int

    private var type: Int
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }


    override fun init() {
        // 1 shows the success block with the amount, 2 the failure block with a fixed progress
        // message, and 3 the failure block with the amount; any other value hides both blocks and
        // sets no listener.
        when (type) {
            1 -> {
                ll_suc.visibility = View.VISIBLE
                ll_fail.visibility = View.GONE
                tv_title.text = "恭喜您"
                tv_cash.text = "${cash}元"
                findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                })
            }
            2 -> {
                ll_suc.visibility = View.GONE
                ll_fail.visibility = View.VISIBLE
                tv_title.text = "温馨提示"
                tv_content.text = "提现进度达到100%即可提现"
                findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                })
            }

            3 -> {
                ll_suc.visibility = View.GONE
                ll_fail.visibility = View.VISIBLE
                tv_title.text = "恭喜您"
                // setForegroundColor applies only to the span appended just before it, so only the
                // amount, such as "50元", takes the separate color.
                SpanUtils.with(tv_content).append("提现").append("${cash}元").setForegroundColor(Color.parseColor("#fff63419"))
                    .append("现金已提交审核,请耐心等待").create()
                findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                })
            }

            else -> {
                ll_suc.visibility = View.GONE
                ll_fail.visibility = View.GONE
            }
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    // Property initializers and init blocks run in declaration order, so cash is first set to ""
    // and then replaced by coin here.
    init {
        contentViewId = R.layout.dialog_cash
        cash = coin
        this.type = type
    }
}
