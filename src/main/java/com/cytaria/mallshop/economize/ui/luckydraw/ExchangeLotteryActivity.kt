/*
 * Collects and displays the delivery or exchange details for a won lottery prize. The intent's
 * "type" picks the mode. With 0, the screen shows an editable form: queryProductType asks the
 * server for the product type and then reveals either the account/exchange-code fields or the
 * courier address fields, and addPrizeInformation posts the filled fields. With any other value,
 * queryDeliveryInfo fetches and shows what was already recorded. The address region picker is
 * built lazily: a tap posts MSG_LOAD_DATA to mHandler, a worker thread parses the bundled
 * province.json into three nested lists, and the result comes back as MSG_LOAD_SUCCESS or
 * MSG_LOAD_FAILED. All coroutine jobs, handler messages and the EventBus registration are released
 * in onDestroy.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.DeliveryInfoBean
import com.cytaria.mallshop.economize.bean.JsonBean
import com.cytaria.mallshop.economize.bean.LuckDrawTab
import com.cytaria.mallshop.economize.bean.ProductTypeBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.RemoteImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import app.core2.OneClickLoginHelper
import com.cytaria.mallshop.economize.util.GetJsonDataUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 兑换信息填写
 */
class ExchangeLotteryActivity : BaseActivity() {

    /**
     * Read from the "type" extra: 0 shows the editable form, any other value shows recorded prize
     * details.
     */
    private var type = 0

    /**
     * Sent with both the delivery-info query and the submitted prize information.
     */
    private var periodsNumber = 0

    /**
     * Together with city and region, set by the picker callback and joined into the et_address
     * text.
     */
    var province: String? = null

    var city: String? = null

    var region: String? = null

    /**
     * Replaced by the "productId" extra in initView and sent to all three server calls.
     */
    private var productId: String? = "0"

    /**
     * This and the next three fields come from the intent and fill the product header in form
     * mode.
     */
    private var costPrice: String? = ""

    private var goodname: String? = ""

    private var iamge: String? = ""

    private var payCoin: String? = ""

    /**
     * Each of these three jobs is cancelled in onDestroy, so a response that arrives late does not
     * touch views.
     */
    private var launch: Job? = null
    private var launch1: Job? = null
    private var launch2: Job? = null

    /**
     * Built on the first successful load and then reused by later taps on et_address.
     */
    private var pvOptions: OptionsPickerView<Any>? = null

    /**
     * Parallel lists: index i is a province, options2Items[i][c] is a city name and
     * options3Items[i][c][d] is an area name within that city.
     */
    private var options1Items: List<JsonBean> = ArrayList()
    private var options2Items: ArrayList<ArrayList<String>> = ArrayList()
    private var options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()


    private val MSG_LOAD_DATA = 1
    private val MSG_LOAD_SUCCESS = 2
    private val MSG_LOAD_FAILED = 3

    /**
     * Created on the first MSG_LOAD_DATA only, so parsing runs at most once per activity.
     */
    private var thread: Thread? = null

    /**
     * Bound to the main looper, so the worker thread can hand results back and the picker is built
     * on the UI thread.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops any message that arrives after the activity is destroyed, so no picker or
            // toast is shown on a dead window.
            if (isDestroyed) {
                return
            }

            //使用Activity加载过程中的提示
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = Thread { initJsonData() }
                        thread?.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    // Once this is set, later taps on et_address show the existing picker instead
                    // of asking for another load.
                    isLoaded = true
                    // The region picker over the parsed lists; a pick fills et_address.
                    pvOptions = OptionsPickerBuilder(this@ExchangeLotteryActivity) { o1, o2, o3, _ ->
                        province = options1Items.getOrNull(o1)?.pickerViewText ?: ""
                        // getOrNull turns an out-of-range index into an empty string instead of
                        // throwing.
                        city = options2Items.getOrNull(o1)?.getOrNull(o2) ?: ""
                        region = options3Items.getOrNull(o1)?.getOrNull(o2)?.getOrNull(o3) ?: ""
                        // For province P, city C and region R the text is "P-C-R"; if city and
                        // region are equal it becomes "P-R".
                        findViewById<TextView>(R.id.et_address).text = "$province" + (if (city != region) "-$city" else "") + "-$region"
                    }.setTitleText("城市选择").build()
                    // The casts are needed because the picker is typed with Any while the lists
                    // hold String.
                    pvOptions!!.setPicker(options1Items, options2Items as List<List<Any>>, options3Items as List<List<List<Any>>>)
                    pvOptions!!.show()
                }
                MSG_LOAD_FAILED -> {
                    // Leaves isLoaded false, so the next tap on et_address sends MSG_LOAD_DATA
                    // again, but the existing thread is not restarted.
                    isLoaded = false
                    Toast.makeText(this@ExchangeLotteryActivity, "解析数据失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: LuckDrawTab) {
        when (mainTabMsg.tag) {

        }
    }

    private var isLoaded: Boolean = false

    override fun initData() {

    }


    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        /**
         * 沉浸式状态栏配置
         */
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init()

        val ry = findViewById<RelativeLayout>(R.id.rl_top)

        // Pads the top bar so it clears the status bar drawn by the immersive mode set above.
        CDStatusBarUtil.setPaddingSmart(this, ry)
        // 返回上一层
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_title).text = "兑奖信息"

        if (intent != null) {
            type = intent.getIntExtra("type", 0)
            periodsNumber = intent.getIntExtra("periodsNumber", 0)
            productId = intent.getStringExtra("productId")
            costPrice = intent.getStringExtra("costPrice")
            goodname = intent.getStringExtra("goodname")
            iamge = intent.getStringExtra("iamge")
            payCoin = intent.getStringExtra("payCoin")
        }
        // In form mode the submit button is shown, and queryProductType later decides which input
        // section stays visible.
        if (type == 0) {
            // 地址信息填写
            val submit = findViewById<TextView>(R.id.tv_submit)
            submit.visibility = View.VISIBLE
            queryProductType()

            // Fills the header straight from the intent extras, without waiting for a server
            // response.
            setViewData(costPrice, goodname, iamge, payCoin)

        } else {
            //基本信息完善
            queryDeliveryInfo()

            // In display mode there is nothing to submit; the winning-information section is shown
            // and filled by queryDeliveryInfo.
            val submit = findViewById<TextView>(R.id.tv_submit)
            submit.visibility = View.GONE

            val ly = findViewById<LinearLayout>(R.id.ly_winning_information)
            ly.visibility = View.VISIBLE
        }

    }

    /**
     * 查询商品类型
     */
    private fun queryProductType() {
        // Runs on the main dispatcher so that views can be changed right after the call returns;
        // if anything throws, the catch leaves the layout as it was.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiResult = CDRetrofitClient(2).service.queryProductType("lsg", productId.toString())
                if (apiResult.code == 200) {
                    // Product type 0 means an exchange code: the address section is hidden. Any
                    // other value means courier delivery: the telephone section is hidden instead.
                    if ((apiResult.data as ProductTypeBean).productType == 0) {
                        //兑换码
                        val submit = findViewById<TextView>(R.id.tv_submit)
                        submit.visibility = View.VISIBLE

                        val ly = findViewById<LinearLayout>(R.id.ly_address_information)
                        ly.visibility = View.GONE

                        submit.setOnClickListener {
                            // The clicked handler reuses the bean from this response, so
                            // addPrizeInformation sees the same productType that chose the layout.
                            addPrizeInformation((apiResult.data as ProductTypeBean))
                        }

                    } else {
                        //快递
                        //地址填写提交
                        val atv_submit = findViewById<TextView>(R.id.tv_submit)
                        atv_submit.visibility = View.VISIBLE

                        val ly = findViewById<LinearLayout>(R.id.ly_telephone)
                        ly.visibility = View.GONE

                        val tv = findViewById<TextView>(R.id.et_address)
                        // On the first tap the province data is loaded in the background and the
                        // picker opens when parsing finishes; later taps reopen it directly.
                        tv.setOnClickListener {
                            if (!isLoaded) {
                                mHandler.sendEmptyMessage(MSG_LOAD_DATA)
                            } else {
                                pvOptions?.show()
                            }
                        }

                        val tv_submit = findViewById<TextView>(R.id.tv_submit)
                        tv_submit.setOnClickListener {
                            addPrizeInformation((apiResult.data as ProductTypeBean))
                        }

                    }

                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 兑换信息提交
     */
    fun addPrizeInformation(productInformationBean: ProductTypeBean) {
        // Each empty field shows a toast, and the request below is sent only when every field is
        // filled in. It carries those fields together with periodsNumber and productId.
        val map: MutableMap<String, Any> = mutableMapOf()
        // These two keys are always present, so the completeness check below looks only at the
        // form-specific keys.
        map["periodsNumber"] = periodsNumber
        map["productId"] = productId!!

        if (productInformationBean.productType == 0) {
            //兑换码
            val accountNumber = findViewById<EditText>(R.id.et_phone_two)
            // The text is never null here, so only an empty field is rejected; a field holding
            // just spaces counts as filled.
            if (accountNumber.text.toString().isNullOrEmpty()) {
                OneClickLoginHelper.showLongToast("请输入手机号码或账号")
            } else {
                //账号
                val accountNumber = findViewById<EditText>(R.id.et_phone_two)
                map["accountNumber"] = accountNumber.text.toString()
            }

            val name = findViewById<EditText>(R.id.et_exchange_lottery_info)
            if (name.text.toString().isNullOrEmpty()) {
                OneClickLoginHelper.showLongToast("请输入兑换信息")
            } else {
                //兑换信息
                val name = findViewById<EditText>(R.id.et_exchange_lottery_info)
                map["prizeInfo"] = name.text.toString()
            }

        } else {
            //快递
            //收货人姓名
            val name = findViewById<EditText>(R.id.tv_adree_name)
            if (name.text.toString().isNullOrEmpty()) {
                OneClickLoginHelper.showLongToast("请输入收货人姓名")
            } else {
                val name = findViewById<EditText>(R.id.tv_adree_name)
                map["name"] = name.text.toString()
            }

            //收货人手机号码
            val phone = findViewById<EditText>(R.id.et_address_phone)
            if (phone.text.toString().isNullOrEmpty()) {
                OneClickLoginHelper.showLongToast("请输入收货人手机号码")
            } else {
                //phone
                val phone = findViewById<EditText>(R.id.et_address_phone)
                map["phone"] = phone.text.toString()
            }

            //收货地区所在地
            val to = findViewById<TextView>(R.id.et_address)
            if (to.text.toString().isNullOrEmpty()) {
                OneClickLoginHelper.showLongToast("请输入收货人所在地区")
            } else {
                val to = findViewById<TextView>(R.id.et_address)
                map["to"] = to.text.toString()
            }

            //详细地址
            val detailedAddress = findViewById<EditText>(R.id.et_address_detal)
            if (detailedAddress.text.toString().isNullOrEmpty()) {
                OneClickLoginHelper.showLongToast("请输入收货人详细地址")
            } else {
                val detailedAddress = findViewById<EditText>(R.id.et_address_detal)
                map["detailedAddress"] = detailedAddress.text.toString()
            }

        }

        // Example: for a courier product with an empty phone field, the map lacks "phone",
        // containsAll fails, and the method returns after the toast without sending anything.
        val required = if (productInformationBean.productType == 0) listOf("accountNumber", "prizeInfo")
        else listOf("name", "phone", "to", "detailedAddress")
        if (!map.keys.containsAll(required)) {
            return
        }

        // On a 200 response it posts LuckDrawTab(7) for other subscribers, opens the tip screen
        // and closes this one; any other code or an exception leaves the form open.
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiResult = CDRetrofitClient(2).service.addPrizeInformation(map)
                if (apiResult.code == 200) {
                    EventBus.getDefault().post(LuckDrawTab(7))
                    this@ExchangeLotteryActivity.startActivity<ExchangeLotteryTipActivity>()
                    finish()
                }
            } catch (e: Exception) {
            }
        }

    }


    /**
     * Runs on the worker thread. It reads province.json, parses it, and flattens each province's
     * cities and areas into options2Items and options3Items in the same index order as
     * options1Items.
     */
    private fun initJsonData() {
        try {
            val str: String = GetJsonDataUtil().getJson(this, "province.json")
            // If the content is empty or parses to no provinces, the lists stay empty but
            // MSG_LOAD_SUCCESS is still sent.
            if (!str.isNullOrEmpty()) {
                val jsonBean: ArrayList<JsonBean>? = parseData(str)
                if (jsonBean != null && jsonBean.size > 0) {
                    options1Items = jsonBean
                    for (i in options1Items.indices) {//遍历省份
                        val CityList: ArrayList<String> = ArrayList() //该省的城市列表（第二级）
                        val Province_AreaList: ArrayList<ArrayList<String>> =
                            ArrayList() //该省的所有地区列表（第三极）

                        for (c in options1Items[i].cityList.indices) {//遍历该省份的所有城市
                            val CityName: String = options1Items[i].cityList[c].name
                            CityList.add(CityName) //添加城市

                            val City_AreaList = ArrayList<String>() //该城市的所有地区列表
                            for (d in options1Items[i].cityList[c].area.indices) {
                                val AreaName = options1Items[i].cityList[c].area[d].name
                                City_AreaList.add(AreaName)  //添加该城市所有地区数据
                            }
                            // Example: a province with two cities, the first having three areas,
                            // adds [c1, c2] to options2Items and [[a1, a2, a3], [...]] to
                            // options3Items.
                            Province_AreaList.add(City_AreaList) //添加该省所有地区数据
                        }

                        /**
                         * 添加城市数据
                         */
                        options2Items.add(CityList)
                        /**
                         * 添加地区数据
                         */
                        options3Items.add(Province_AreaList)

                    }
                }

            }
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)


        } catch (e: Exception) {
            // Any exception while reading or flattening reports failure, and the handler then
            // shows a toast.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
    }

    /**
     * Converts each element of the JSON array into a JsonBean with Gson. When an exception occurs
     * it still returns the beans parsed before the error.
     */
    fun parseData(result: String?): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity: JsonBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
        return detail
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Passing null removes every pending message, so a load result queued after this point is
        // never handled.
        mHandler.removeCallbacksAndMessages(null)
        launch?.cancel()
        launch1?.cancel()
        launch2?.cancel()
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_exchange_lottery
    }

    /**
     * 查询 兑奖信息
     */
    private fun queryDeliveryInfo() {
        // Fetches the recorded prize for this product and period, fills the header, and then fills
        // tv_name and tv_adress from whichever delivery form was used.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                //查询 收货地址信息
                val apiResult =
                    CDRetrofitClient(2).service.queryDeliveryInfo(productId.toString(), (periodsNumber.toString()), "lsg")
                if (apiResult.code == 200) {
                    setViewData(
                        (apiResult.data as DeliveryInfoBean).costPrice.toString(),
                        (apiResult.data as DeliveryInfoBean).productName, (apiResult.data as DeliveryInfoBean).image,
                        (apiResult.data as DeliveryInfoBean).payCoin
                    )

                    // deliveryInfo is a JSON string. If it has a non-empty "phone" it holds a
                    // courier address; otherwise an "accountNumber" marks an exchange-code entry.
                    if (!(apiResult.data as DeliveryInfoBean).deliveryInfo.isNullOrEmpty()) {
                        try {
                            val json = JSONObject((apiResult.data as DeliveryInfoBean).deliveryInfo)

                            if (!json.optString("phone").isNullOrEmpty()) {
                                //快递地址
                                val adree = findViewById<TextView>(R.id.tv_name)
                                // Shown as the name, four spaces, then the phone number.
                                adree.text =
                                    json.optString("name") + "    " + json.optString("phone")
                                val adree1 = findViewById<TextView>(R.id.tv_adress)
                                adree1.text =
                                    json.optString("to") + json.optString("detailedAddress")

                            } else {
                                if (!json.optString("accountNumber").isNullOrEmpty()) {
                                    val adree = findViewById<TextView>(R.id.tv_name)
                                    adree.text = json.optString("accountNumber")
                                    val adree1 = findViewById<TextView>(R.id.tv_adress)
                                    adree1.text = json.optString("prizeInfo")

                                }

                            }
                        } catch (e: Exception) {
                            // JSON解析错误
                        }

                        // The courier company and tracking number are shown only when a tracking
                        // number exists, and only inside this deliveryInfo branch.
                        if (!(apiResult.data as DeliveryInfoBean).num.isNullOrEmpty()) {
                            //快递单号、类型
                            val ly = findViewById<LinearLayout>(R.id.ly_courier)
                            ly.visibility = View.VISIBLE

                            val tv = findViewById<TextView>(R.id.tv_courier_type)
                            tv.text = "快递类型：${(apiResult.data as DeliveryInfoBean).com}"

                            val tv2 = findViewById<TextView>(R.id.tv_courier_number)
                            tv2.text = "快递单号：${(apiResult.data as DeliveryInfoBean).num}"

                        }

                    }

                    // This runs after the deliveryInfo branch, so when prizeInfo is present its
                    // text replaces whatever that branch wrote into tv_name and tv_adress.
                    if (!(apiResult.data as DeliveryInfoBean).prizeInfo.isNullOrEmpty()) {
                        //兑换码信息
                        val adree = findViewById<TextView>(R.id.tv_name)
                        adree.text = "兑换手机号：${(apiResult.data as DeliveryInfoBean).accountNumber}"
                        val adree1 = findViewById<TextView>(R.id.tv_adress)
                        adree1.text = "${(apiResult.data as DeliveryInfoBean).prizeInfo}"

                    }

                }
            } catch (e: Exception) {
            }
        }
    }

    //更新界面数据
    private fun setViewData(costPrice: String?, productName: String?, image: String?, payCoin: String?) {
        // Shared by both modes: form mode passes the intent extras and display mode passes the
        // server values.
        val riv = findViewById<RemoteImageView>(R.id.iv_good_img)
        riv.setDefaultImageResource(R.mipmap.place_holder)
        riv.setErrorImageResource(R.mipmap.load_err)
        // Rounds all four corners with a radius of 4 and a margin of 0.
        riv.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        // 84 dp is converted to pixels for the current screen density before loading.
        riv.loadImage(image, DensityUtils.dp2px(this, 84.0))
        val tv_name = findViewById<TextView>(R.id.tv_good_name)
        tv_name.text = productName
        val tv_price = findViewById<TextView>(R.id.tv_good_price)
        // For costPrice "59" this shows "商品价值：¥59".
        tv_price.text = "商品价值：¥$costPrice"
        val tv_gold = findViewById<TextView>(R.id.tv_consumption_gold)
        tv_gold.text = "金币消费：${payCoin}金币"

    }

}
