/*
 * Shows a contact screen: it fetches a customer-service config over Retrofit, parses the config's
 * JSON value with Gson into contact items and binds them to a vertical RecyclerView. Taps on an
 * item's main view branch on the item type to open feedback, copy text, start the online chat SDK
 * or open a report web page. The chat helper is built in initView and kept in the helper field, so
 * the online branch needs initView to have run first.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.UserInfoStore
import com.google.gson.Gson
import com.m7.imkfsdk.KfStartHelper
import com.m7.imkfsdk.chat.chatrow.TextRxChatRow
import com.moor.imkf.requesturl.RequestUrl
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ContactBean
import com.cytaria.mallshop.economize.bean.ContactBeanItem
import com.cytaria.mallshop.economize.bean.ContactConfigBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mine.adapter.CDContactAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import kotlinx.android.synthetic.main.cd_activity_contact.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class CDContactActivity : BaseActivity() {
    /**
     * Passed as the access id when online chat starts in initSdk.
     */
    val accessId = "YOUR_ACCESS_ID"
    /**
     * Stays null until initKfHelper runs; the "online" branch dereferences it with !!.
     */
    private var helper: KfStartHelper? = null
    var contactAdapter: CDContactAdapter? = null
    override fun initData() {
        getContactContent()
    }

    private var launch1: Job? = null
    fun getContactContent(){
        // Main dispatcher, so the RecyclerView can be set up directly once the request returns.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Only a code of 200 with non-null data fills the list; any other result leaves
                // the screen empty without a message.
                val result = CDRetrofitClient(2).service.getContactContent("customerServiceConfig")
                if (result.code == 200){
                    if (result.data != null){
                        // If data is not a ContactConfigBean, the cast throws and the catch below
                        // swallows it.
                        val value = (result.data as ContactConfigBean).configValue
                        // ContactBean is used as the list of items: it is handed to the adapter
                        // and indexed by position.
                        val itemBean = Gson().fromJson<ContactBean>(value, ContactBean::class.java)
                        rcv_contact.layoutManager = LinearLayoutManager(this@CDContactActivity, RecyclerView.VERTICAL,false)
                        contactAdapter = CDContactAdapter(this@CDContactActivity)
                        rcv_contact.adapter = contactAdapter
                        contactAdapter!!.setNewInstance(itemBean)
                        contactAdapter!!.addChildClickViewIds(R.id.ll_main)
                        // Position indexes the same itemBean list given to setNewInstance, so
                        // clicks map to the bound items.
                        contactAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                            val item = itemBean[position] as ContactBeanItem
                            // A type not matched below makes the tap do nothing.
                            when(item.type){
                                "feedback" ->{
                                    startActivity<CDFeedbackActivity>()
                                }
                                "qq" ->{
                                    // Both "qq" and "email" copy the item's content and show a
                                    // toast.
                                    TextRxChatRow.copyTxt(item.content)
                                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                                }
                                "email" ->{
                                    TextRxChatRow.copyTxt(item.content)
                                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                                }
                                "online" ->{
                                    // Throws a NullPointerException if initKfHelper has not run
                                    // yet.
                                    initSdk(helper!!)
                                }
                                "report" ->{
                                    WebHelper.showMallWeb(this@CDContactActivity,"https://pay.shop.example/hzx/#/Proposal","投诉举报",
                                    null,true)
                                }
                            }

                        }

                    }
                }
            } catch (e: Exception) {
                // request or parse failures leave the list empty
            }
        }
    }


    private fun initKfHelper() {
        helper = KfStartHelper(this)
        // Sets the SDK request base before any chat is started through the helper.
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST)
    }
    fun initSdk(helper: KfStartHelper){
        val bean = UserInfoStore.getInstance().user
        // The user's id is turned into a string by appending an empty string.
        helper.initSdkChat(accessId, bean.nickname, bean.id.toString() + "")
    }
    override fun initView(bundle: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this,rl_top)
        tv_title.text = "在线客服"
        iv_back.setOnClickListener {
            finish()
        }
        // Creates the chat helper that the "online" branch of the list depends on.
        initKfHelper()
    }

    override fun setLayoutId(): Int {
        return R.layout.cd_activity_contact
    }



}
