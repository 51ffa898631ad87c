/*
 * Lets the user enter or edit a delivery address and returns it to the calling screen as a
 * ShopAddressBean. When the view is set up, a message to the main-thread Handler starts a worker
 * thread that reads "province.json" and fills three lists whose indexes line up: provinces, the
 * cities of each province, and the areas of each city. When the worker finishes it posts a success
 * message, and the Handler then builds the three-level picker from those lists. Tapping the region
 * field opens that picker, which writes the chosen text into the field. Save checks the four
 * fields in order and finishes with RESULT_OK.
 */
package com.cytaria.mallshop.economize.ui.merchant

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.JsonBean
import com.cytaria.mallshop.economize.bean.ShopAddressBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil

import org.json.JSONArray

import com.cytaria.mallshop.economize.util.GetJsonDataUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import app.core2.OneClickLoginHelper

/**
 * 添加收货地址页面
 */
class CDShopAddAddressActivity : BaseActivity() {

    /**
     * Stays null until MSG_LOAD_SUCCESS is handled, so a tap before then, or after a failed load,
     * shows nothing because of the safe call.
     */
    private var pvOptions: OptionsPickerView<Any>? = null
    private var options1Items: List<JsonBean> = arrayListOf()
    /**
     * Kept index-aligned with options1Items: options2Items[i] lists the cities of province i, and
     * options3Items[i][c] lists the areas of city c in that province.
     */
    private var options2Items: ArrayList<ArrayList<String>> = arrayListOf()
    private var options3Items: ArrayList<ArrayList<ArrayList<String>>> = arrayListOf()
    /**
     * The worker that runs initJsonData; it is created at most once because of the null check in
     * MSG_LOAD_DATA.
     */
    private var thread: Thread? = null
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003

    /**
     * Set to true when the success message is handled, before the picker is built.
     */
    private var isLoaded = false
    /**
     * Written by the picker callback; each becomes "" when its level has no data.
     */
    var province: String? = null
    var city: String? = null
    var region: String? = null

    /**
     * 处理城市数据加载消息
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Bound to the main looper, so picker construction and the reads of the option lists happen on
     * the UI thread after the worker has finished writing them.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = Thread { initJsonData() }
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    isLoaded = true
                    //选项选择器
                    pvOptions = OptionsPickerBuilder(this@CDShopAddAddressActivity, object : OnOptionsSelectListener {
                        // The three arguments are the selected indexes at each level; the later
                        // levels index into the nested lists using the earlier indexes.
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            v: View?
                        ) {
                            //返回的分别是三个级别的选中位置
                            province = if (options1Items.size > 0)
                                options1Items[options1].pickerViewText
                            else ""

                            // The size checks keep an empty province or city list from throwing on
                            // the index.
                            city = if (options2Items.size > 0
                                && options2Items[options1].size > 0
                            )
                                options2Items[options1][option2]
                            else ""

                            region = if (options2Items.size > 0
                                && options3Items[options1].size > 0
                                && options3Items[options1][option2].size > 0
                            ) options3Items[options1][option2][options3]
                            else ""

                            // The selected parts are joined with hyphens, for example province A,
                            // city B, area C gives "A-B-C". When city and area are the same text
                            // X, the city is dropped, giving "A-X".
                            findViewById<EditText>(R.id.et_address).setText(
                                "$province" + (if (city != region) "-$city" else "")+"-$region"
                            )

                        }
                    })
                        .setTitleText("城市选择")
                        .setCancelColor(resources.getColor(R.color.cb34b32))
                        .setSubmitColor(resources.getColor(R.color.c333333))
                        .setTextColorCenter(resources.getColor(R.color.colorAccent))
                        .setTextColorOut(resources.getColor(R.color.colorAccent))
                        .setTitleColor(resources.getColor(R.color.c333333))
                        .setBgColor(resources.getColor(R.color.ffffff))
                        .setContentTextSize(14)
                        .setLineSpacing(15)
                        .build()

                    // The casts adapt the typed lists to the picker's generic setPicker signature;
                    // the order of the lists sets the three wheel levels.
                    pvOptions!!.setPicker(options1Items, options2Items as List<List<Any>>, options3Items as List<List<List<Any>>>)//添加数据源
                }
                // No action is taken here, so pvOptions stays null.
                MSG_LOAD_FAILED -> {
                }
            }
        }
    }

    /**
     * 读取省市区数据
     */
    private fun initJsonData() {//解析数据
        // Runs on the worker thread, and any exception is turned into MSG_LOAD_FAILED.
        try {
            val JsonData = GetJsonDataUtil().getJson(this@CDShopAddAddressActivity, "province.json")//获取 province.json 数据
            // A missing or empty file skips the parsing but still reaches the success message, so
            // the picker is built with empty lists.
            if (!JsonData.isNullOrEmpty()) {
                val jsonBean = parseData(JsonData) //用Gson 转成实体
                /**
                 * 添加省份数据
                 */
                if (jsonBean.isNotEmpty()) {
                    // The parsed list is used directly as the first picker level.
                    options1Items = jsonBean

                    for (i in 0 until jsonBean.size) {//遍历省份
                        val CityList = ArrayList<String>()//该省的城市列表（第二级）
                        val Province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

                        for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                            val CityName = jsonBean[i].cityList[c].name
                            CityList.add(CityName)//添加城市

                            val City_AreaList = ArrayList<String>()//该城市的所有地区列表

                            for (d in 0 until jsonBean[i].cityList[c].area.size) {//该城市对应地区所有数据
                                val AreaName = jsonBean[i].cityList[c].area[d].name
                                City_AreaList.add(AreaName)//添加该城市所有地区数据
                            }
                            Province_AreaList.add(City_AreaList)//添加该省所有地区数据
                        }
                        // Both lists are appended once per province, in the same loop, which keeps
                        // their indexes matched to options1Items.
                        options2Items.add(CityList)
                        options3Items.add(Province_AreaList)
                    }
                }
            }
            // Posted only after all three lists are filled, so the Handler never reads them while
            // they are being built.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)

        } catch (e: Exception) {
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
    }


    override fun setLayoutId(): Int = R.layout.activity_add_address


    /**
     * The load message is sent before the fields are filled, so parsing runs alongside the rest of
     * the view setup.
     */
    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)

        //初始化城市数据
        mHandler.sendEmptyMessage(MSG_LOAD_DATA)

        findViewById<TextView>(R.id.tv_title).text = "添加收获地址"

        //判断是否为编辑地址，是的话填充数据
        val bean = intent.getParcelableExtra<ShopAddressBean>("data")
        // A "data" extra means an existing address is being edited, and its four values prefill
        // the form.
        if (bean!=null) {
            findViewById<EditText>(R.id.et_name).setText(bean.name)
            findViewById<EditText>(R.id.et_phone).setText(bean.phone)
            findViewById<EditText>(R.id.et_address).setText(bean.address)
            findViewById<EditText>(R.id.et_detail_address).setText(bean.detailAddress)
        }

        //返回键
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Hides the keyboard first so it does not cover the picker.
        CDRxUtils.doubleClick(findViewById<EditText>(R.id.et_address), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                OneClickLoginHelper.hideKeyboard(this@CDShopAddAddressActivity,
                    findViewById<EditText>(R.id.et_address))
                //弹出选择器
                pvOptions?.show()
            }

        })

        // Checks run in the order name, phone, region, detail; the first empty field shows its
        // toast and stops the save.
        CDRxUtils.doubleClick(findViewById<TextView>(R.id.tv_save), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                //校验参数
                if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                    ToastUtils.showLong("请输入收货人姓名")
                    return
                }
                if (findViewById<EditText>(R.id.et_phone).text.toString().isNullOrEmpty()) {
                    ToastUtils.showLong("请输入收货人手机号码")
                    return
                }

                if (findViewById<EditText>(R.id.et_address).text.toString().isNullOrEmpty()) {
                    ToastUtils.showLong("请选择收货人所在地区")
                    return
                }
                if (findViewById<EditText>(R.id.et_detail_address).text.toString()
                        .isNullOrEmpty()
                ) {
                    ToastUtils.showLong("请输入收货人详细地址")
                    return
                }
                //参数正确，数据回传
                val data = ShopAddressBean(
                    name=findViewById<EditText>(R.id.et_name).text.toString().trim(),
                    phone = findViewById<EditText>(R.id.et_phone).text.toString().trim(),
                    address = findViewById<EditText>(R.id.et_address).text.toString().trim(),
                    detailAddress = findViewById<EditText>(R.id.et_detail_address).text.toString().trim())

                // The result uses the same "data" key that initView reads, so the caller can pass
                // this result back in to edit it.
                val intent = Intent()
                intent.putExtra("data", data)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun initData() {

    }

    /**
     * Parses the file text as a JSON array and converts each element to a JsonBean with Gson,
     * keeping the file's order.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val jsonArray = JSONArray(result)
            val gson = Gson()
            for (i in 0 until jsonArray.length()) {
                // Each array element is serialized back to a string and then mapped onto JsonBean.
                val entity = gson.fromJson<JsonBean>(jsonArray.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On a parse error this posts MSG_LOAD_FAILED and returns whatever entries were parsed
            // before the error, which can be an empty list.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }

        return detail
    }

}
