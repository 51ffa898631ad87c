/*
 * A screen where the user writes up to 300 characters about an order, attaches up to six pictures
 * and sends both to the server. initView reads the order and product values from the intent, shows
 * them, and refreshes them from the server when a product id is present. It then hands the same
 * mAttachList instance to AttachAdapter, so pictures added in onActivityResult and removed in the
 * adapter land in one list. The limit field moves with that list: it drops when pictures are
 * picked and rises by one on each delete. The two request coroutines run in standalone scopes and
 * are cancelled in onDestroy.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding.widget.RxTextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.picture.PictureActivity
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_publish_sun_ordere.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import rx.android.schedulers.AndroidSchedulers
import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 我要晒单
 */
class SubmitSunOrdereActivity : BaseActivity() {
    /**
     * The same constant serves as the request code and as the result code that onActivityResult
     * requires, so a picker result with any other result code is ignored.
     */
    val REQ_PICTURE = 58353
    /**
     * Null until initView creates it; the !! uses in onActivityResult depend on initView having
     * run first.
     */
    internal var mAttachList: ArrayList<String>? = null
    private var mAttachAdapter: AttachAdapter? = null
    /**
     * How many more pictures may be picked; it is passed to PictureActivity. After picking 2 from
     * 6 it becomes 4, and a delete raises it back to 5.
     */
    var limit = 6
    @SuppressLint("CheckResult")
    private fun initPersimiss() {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits true here only when both storage permissions are granted; otherwise
        // the user is told to enable storage access in settings.
        rxPermissions.request(*ss2).subscribe { granted ->
            run {
                if (granted) {
                    startActivityForResult<PictureActivity>(
                        REQ_PICTURE,
                        "limit" to limit
                    )
                } else {
                    ToastUtils.showLong("请在权限设置中打开存储权限")
                }
            }
        }
    }

    val ss2: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun setLayoutId(): Int {

        return R.layout.activity_publish_sun_ordere
    }

    override fun initData() {
    }

    private var costPrice: String? = ""
    private var productName: String? = ""
    private var image: String? = ""
    private var payCoin: String? = ""
    internal var oid: String? = ""
    internal var productId: String? = ""


    /**
     * launch holds the submission and launch1 holds the product query. Their scopes are not tied
     * to the activity, so onDestroy cancels both.
     */
    private var launch: Job? = null
    private var launch1: Job? = null

    private fun queryProductType() {
        // The server values replace the intent values only when the code is 200 and data is
        // non-null.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = CDRetrofitClient(2).service
                    .queryProductType("lsg", productId.toString())
                if (result.code == 200 && result.data != null) {
                    setViewData(
                        result.data!!.image,
                        result.data!!.productName,
                        result.data!!.costPrice.toString(),
                        result.data!!.coinOfJoinOnce
                    )
                }
            } catch (e: Exception) {
                // a failed request leaves the intent values shown
            }

        }
    }

    private fun setViewData(
        image: String?,
        productName: String?,
        costPrice: String?,
        payCoin: String?
    ) {
        iv_good_img.setDefaultImageResource(R.mipmap.icon_goods_default)
        iv_good_img.setErrorImageResource(R.mipmap.icon_goods_error)
        iv_good_img.setTransformation(
            RoundedCornersTransformation(
                4, 0, RoundedCornersTransformation.CornerType.ALL
            )
        )
        // The image is loaded at a size of 84dp converted to pixels for this device.
        iv_good_img.setImageUri(
            image,
            DensityUtils.dp2px(this, 84.0)
        )
        tv_good_name.text = productName
        tv_good_price.text = "商品价值：¥$costPrice"
        tv_consumption_gold.text = "金币消费：${payCoin}金币"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must equal REQ_PICTURE and data must be present before any path is added.
        if (requestCode == REQ_PICTURE && resultCode == REQ_PICTURE && data != null) {
            val picList = data.getStringArrayListExtra("picList") as ArrayList<String>
            for (pic in picList) {
                mAttachList!!.add(pic)
                mAttachAdapter!!.notifyDataSetChanged()
            }
            // The number of paths returned lowers the remaining quota, e.g. limit 6 minus 3 picked
            // leaves 3.
            limit -= picList.size

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }
        //添加头部距离
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        tv_title.text = "我要晒单"
        iv_back.setOnClickListener { finish() }
        if (intent != null) {
            costPrice = intent.getStringExtra("costPrice")
            productName = intent.getStringExtra("productName")
            image = intent.getStringExtra("image")
            payCoin = intent.getStringExtra("payCoin")
            oid = intent.getStringExtra("oid")
            productId = intent.getStringExtra("productId")
            // The intent values are shown at once, so the screen has content before the optional
            // server refresh finishes.
            setViewData(image, productName, costPrice, payCoin)
            // The refresh runs only for a non-empty product id. Without one, the intent values
            // stay on screen.
            if (!productId.isNullOrEmpty()) {
                queryProductType()
            }
        }
        // The adapter receives this exact list object, so later changes to mAttachList show up in
        // the grid.
        mAttachList = ArrayList();
        mAttachAdapter = AttachAdapter(this, mAttachList!!)
        // Three picture tiles per row.
        ry_img_content.layoutManager = AutoGridLayoutManager(this, 3)
        ry_img_content.adapter = mAttachAdapter
        // Updates the counter on every edit, e.g. typing "hello" shows "5/300". An empty field
        // shows "0/300".
        RxTextView.textChanges(et_sun_order_content)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (!it.isNullOrEmpty()) {
                    tv_text_number.text = "${it.toString().length}/${300}"
                } else {
                    tv_text_number.text = "0/300"
                }
            }

        CDRxUtils.doubleClick(tv_submit, SubmitSunOrdereActivityInitViewClosure3(this))

    }

    fun submitSunOrder(updateImage:String) {
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map: MutableMap<String, Any> = LinkedHashMap()
                // If oid is null, !! throws inside the try and the catch swallows it, so nothing
                // is sent.
                map["orderNumber"] = oid!!
                map["sunContent"] = et_sun_order_content.text.toString()
                map["image"] = updateImage
                val result = CDRetrofitClient(2).service
                    .submitSunOrder(map)
                // Only code 200 opens the tip screen with type 0 and closes this one. Any other
                // code leaves the user here without a message.
                if (result.code == 200) {
                    startActivity<SunOrderTipActivity>("type" to 0)
                    finish()
                }
            } catch (e: Exception) {
                // a failed submission keeps the user on this screen
            }

        }
    }


    /**
     * An inner class, so its clicks can reach the activity's limit and initPersimiss.
     */
    inner class AttachAdapter(private val context: Context, var mAttachList: ArrayList<String>) :
        RecyclerView.Adapter<AttachAdapter.AttachHolder>(), View.OnClickListener {

        inner class AttachHolder(view: View) : RecyclerView.ViewHolder(view) {
            var remoteImageView = view.findViewById(R.id.iv_pic) as RemoteImageView
            var delete: ImageView = view.findViewById(R.id.delete)

        }

        override fun getItemCount(): Int {
            // The count is the pictures plus one add tile, capped at 6. For example, 0 pictures
            // give 1 tile, 3 give 4, and 5 give 6. With 6 pictures the count stays 6, so the add
            // tile at position 6 is never bound.
            return if (mAttachList.size != 0) Math.min(6, mAttachList.size + 1) else 1
        }

        override fun onBindViewHolder(holder: AttachHolder, position: Int) {
            holder.remoteImageView.setDefaultImageResource(R.drawable.shape_ececec_4)
            holder.remoteImageView.setErrorImageResource(R.drawable.shape_ececec_4)
            // The position just past the last picture is the add tile. It has no delete button.
            if (position == mAttachList.size) {
                holder.remoteImageView.setImageResource(R.mipmap.icon_add_picture)
                holder.delete.visibility = View.GONE
            } else {
                holder.remoteImageView.setImageUri(mAttachList[position])
                holder.delete.visibility = View.VISIBLE
            }
            // onClick reads the position back from these tags on both the picture and the delete
            // views.
            holder.remoteImageView.setTag(R.id.position, position)
            holder.remoteImageView.setOnClickListener(this)
            holder.delete.setTag(R.id.position, position)
            holder.delete.setOnClickListener(this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_sun_order_pic, parent, false)
            //设置图片的相对于屏幕的宽高比
            val iv_pic = view.findViewById(R.id.iv_pic) as RemoteRoundCornerImageView
            val layoutParams = iv_pic.layoutParams as RelativeLayout.LayoutParams
            // The tile height is one third of the screen width minus 24dp. For a 1080px screen at
            // density 3 that is 360 − 72 = 288px.
            layoutParams.height =
                context.resources.displayMetrics.widthPixels / 3 - DensityUtils.dp2px(context, 24.0)
            iv_pic.layoutParams = layoutParams
            return AttachHolder(view)
        }

        override fun onClick(v: View) {
            val position = v.getTag(R.id.position) as Int
            when (v.id) {
                R.id.iv_pic -> {

                    // Tapping an existing picture does nothing. Only the add tile starts the
                    // permission request and the picker.
                    if (position == mAttachList.size)
                        initPersimiss()

                }
                R.id.delete -> {
                    // Deleting a picture frees one slot of the quota.
                    mAttachList.removeAt(position)
                    notifyItemRemoved(position)
                    notifyDataSetChanged()
                    limit +=1
                }
            }
        }
    }

    /**
     * Cancels any request still running so its callback cannot touch views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
        launch1?.cancel()
    }

}
