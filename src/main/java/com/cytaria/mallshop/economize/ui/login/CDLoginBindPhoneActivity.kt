/*
 * Phone-entry screen that enables its get-SMS button only when the input is exactly 11 characters
 * and passes isValidPhone. A click forwards the phone number, wxLoginUuid and fromTag to
 * CDSMSActivity and closes this screen. wxLoginUuid and fromTag are read from the launching intent
 * and passed on unchanged.
 */
package com.cytaria.mallshop.economize.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import app.core2.OneClickLoginHelper

class CDLoginBindPhoneActivity : BaseActivity() {
    override fun setLayoutId(): Int =R.layout.activity_yg_login_phone_layout

    /**
     * Falls back to an empty string when the "wxLoginUuid" extra is absent.
     */
    private var wxLoginUuid:String = ""
    private var fromTag:Int = 0
    override fun initView(savedInstanceState: Bundle?) {

        CDStatusBarUtil.setPaddingSmart(this,findViewById(R.id.rl_top))
         wxLoginUuid = intent.getStringExtra("wxLoginUuid")?:""

        fromTag = intent.getIntExtra("fromTag",0)
        TextUtils.isEmpty(CDMmkvUtil.getString("phone"))
        findViewById<EditText>(R.id. et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Checked on every edit: both conditions must hold for the button to be enabled,
                // and any other input disables it.
                if (s?.length == 11&& OneClickLoginHelper.isValidPhone(s.toString())){
                    findViewById<TextView>(R.id.tv_btn_get_sms).isEnabled = true
                }else{
                    findViewById<TextView>(R.id.tv_btn_get_sms).isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<TextView>(R.id.tv_btn_get_sms).setOnClickListener {
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 && !OneClickLoginHelper.isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())){
                OneClickLoginHelper.showLongToast("请输入正确的手机号码")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_phone).text!=null){
                // Finishing right after starting CDSMSActivity removes this screen from the back
                // stack.
                val intent = Intent(this,CDSMSActivity::class.java)
                intent.putExtra("phone",findViewById<EditText>(R.id.et_phone).text.toString())
                intent.putExtra("wxLoginUuid",wxLoginUuid)
                intent.putExtra("fromTag",fromTag)
                startActivity(intent)
                finish()
            }
        }
        // Back simply finishes, without passing anything on.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }

}
