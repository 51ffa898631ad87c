/*
 * Lets the user pick up to a limit of pictures from the device's MediaStore images and returns
 * their paths as a result. initView sets up the four-column grid and calls getSystemPhotoList,
 * which fills picInfoList, photoNameList and picList; initData then wires the click handlers to
 * that adapter. choosePictureList is the selection state shared by the grid, the full-screen
 * preview popup and the completion buttons. setChooseCount keeps the activity's completion label
 * and counter in step with it after every change.
 */
package com.cytaria.mallshop.economize.ui.picture

import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.PicBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import kotlinx.android.synthetic.main.activity_picture.*
import com.bumptech.glide.Glide
import java.io.File

class PictureActivity : BaseActivity() {

    /**
     * Used as the result code in setResult on both completion paths.
     */
    val REQ_PICTURE = 0xE3F1
    var pictureAdapter: PictureAdapter? = null
    internal val singleSelectPopup: SingleSelectPopup by lazy {
        SingleSelectPopup(this)
    }
    var isNight = false
    /**
     * Paths of the pictures shown now; grid positions and preview pages both index into this list.
     */
    var picList: MutableList<String> = ArrayList()
    /**
     * Keys are chosen paths; LinkedHashMap keeps insertion order, so the returned list follows the
     * order in which pictures were picked.
     */
    val choosePictureList: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Album name and path pairs for every accepted picture, regrouped by
     * PictureAlbums.groupByAlbum.
     */
    var picInfoList: MutableList<PicBean> = ArrayList()
    /**
     * Distinct album names in the order they first appear in picInfoList.
     */
    var photoNameList: MutableList<String> = ArrayList()
    /**
     * Maximum selection size, replaced by the "limit" intent extra in initView.
     */
    private var limit = 6

    override fun setLayoutId() = R.layout.activity_picture

    /**
     * pictureAdapter is dereferenced with !! here but only assigned in initView, so this must run
     * after initView.
     */
    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_cancel.setOnClickListener {
            finish()
        }
        tv_complete.setOnClickListener {
            // The label holds this text only while setChooseCount has found nothing chosen.
            if (tv_complete.text == "请选择") {
                ToastUtils.showLong("请先选择图片")
            } else {
                showProgressDialog(R.string.str_please_wait)
                val picList = ArrayList<String>()
                // Copies the keys into a list in selection order.
                val it = choosePictureList.entries.iterator()
                while (it.hasNext()) {
                    val entry = it.next()
                    picList.add(entry.key)
                }
                // The paths ride on the activity's own intent, which is handed back through
                // setResult.
                intent.putExtra("picList", picList)
                setResult(REQ_PICTURE, intent)
                dismissProgressDialog()
                finish()
            }
        }
        tv_photo_name.setOnClickListener(PhotoNameClickListener(this))

        pictureAdapter!!.addChildClickViewIds(R.id.iv_choose_state)
        pictureAdapter!!.addChildClickViewIds(R.id.ll_camera)
        pictureAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ll_camera -> {
                    showPicPopup(position)
                }
                R.id.iv_choose_state -> {
                    when {
                        // A tap on a chosen picture always deselects it; an unchosen one is added
                        // only while fewer than limit are chosen. For example, with limit 6 and 6
                        // chosen, the toast is shown instead.
                        choosePictureList.containsKey(picList[position]) -> {
                            pictureAdapter!!.setChooseState(picList[position], false)
                            choosePictureList.remove(picList[position])
                            pictureAdapter!!.notifyItemChanged(position)
                        }
                        choosePictureList.size < limit -> {
                            choosePictureList[picList[position]] = true
                            pictureAdapter!!.setChooseState(picList[position], true)
                            pictureAdapter!!.notifyItemChanged(position)
                        }
                        else -> {
                            ToastUtils.showLong("最多选择${limit}张图片")
                        }
                    }
                }
            }
            // Runs after every child click, including the camera cell, so the label and counter
            // reflect the current map size.
            setChooseCount()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (intent != null) {
            // Defaults to 6 when the extra is absent.
            limit = intent.getIntExtra("limit", 6)
        }
        CDStatusBarUtil.setPaddingSmart(this, ll)
        isNight = SPUtils.getInstance().getBoolean("isNight", false)

        val layoutManager = GridLayoutManager(this, 4)
        rv_pic.layoutManager = layoutManager

        pictureAdapter = PictureAdapter()
        rv_pic.adapter = pictureAdapter

        // Shown by the adapter when its data is empty, such as when no album matched or the query
        // returned nothing.
        var emptyView = LayoutInflater.from(this).inflate(R.layout.cd_layout_empty, null)
        var tv = emptyView.findViewById<TextView>(R.id.tvTip)

        tv.setText("暂无数据")
        var iv_empty_show = emptyView.findViewById<ImageView>(R.id.iv_empty_show)
        iv_empty_show.setImageResource(R.mipmap.icon_empty_no_data)
        pictureAdapter!!.setEmptyView(emptyView)

        getSystemPhotoList()
    }

    /**
     * Shows a full-screen, non-focusable preview pager opened at the tapped grid position. Its own
     * toggle, label and counter work on the same choosePictureList as the grid.
     */
    fun showPicPopup(position: Int) {
        val conentView = LayoutInflater.from(this).inflate(R.layout.layout_picture_preview, null)
        val popupWindow = PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false)

        val iv_back = conentView.findViewById<ImageView>(R.id.iv_back)
        val iv_choose_state = conentView.findViewById<ImageView>(R.id.iv_choose_state)
        val vp = conentView.findViewById<ViewPager>(R.id.vp_picture_show)
        val tv_complete = conentView.findViewById<TextView>(R.id.tv_complete)
        val tv_pic_count = conentView.findViewById<TextView>(R.id.tv_pic_count)

        vp.adapter = MyAdapter()
        vp.currentItem = position

        // Sets the initial icon for the opening page; onPageSelected keeps it updated as pages
        // change.
        if (choosePictureList.containsKey(picList[position])) {
            iv_choose_state.setImageResource(R.mipmap.icon_picture_chosen)
        } else {
            iv_choose_state.setImageResource(R.mipmap.icon_picture_unchosen)
        }

        iv_back.setOnClickListener(PopupDismissListener(popupWindow))
        // Same completion flow as the activity's button, but dismisses the popup before finishing.
        tv_complete.setOnClickListener {
            if (tv_complete.text == "请选择") {
                ToastUtils.showLong("请先选择图片")
            } else {
                showProgressDialog(R.string.str_please_wait)
                val picList = ArrayList<String>()
                val it = choosePictureList.entries.iterator()
                while (it.hasNext()) {
                    val entry = it.next()
                    picList.add(entry.key)
                }
                intent.putExtra("picList", picList)
                setResult(REQ_PICTURE, intent)
                dismissProgressDialog()
                popupWindow.dismiss()
                finish()
            }
        }
        // The preview toggle checks new picks against limit, as the grid does, so
        // choosePictureList cannot grow past limit from here.
        iv_choose_state.setOnClickListener {
            val chosen = picList[vp.currentItem]
            if (choosePictureList.containsKey(chosen)) {
                choosePictureList.remove(chosen)
                pictureAdapter!!.setChooseState(chosen, false)
                iv_choose_state.setImageResource(R.mipmap.icon_picture_unchosen)
            } else if (choosePictureList.size >= limit) {
                ToastUtils.showLong("最多选择${limit}张图片")
                return@setOnClickListener
            } else {
                choosePictureList[chosen] = true
                pictureAdapter!!.setChooseState(chosen, true)
                iv_choose_state.setImageResource(R.mipmap.icon_picture_chosen)
            }
            // Page index equals grid position because both read picList.
            pictureAdapter!!.notifyItemChanged(vp.currentItem)
            setChooseCount()

            // Mirrors setChooseCount for the popup's own label and counter, which shadow the
            // activity views of the same names inside this method.
            if (choosePictureList.isNotEmpty()) {
                tv_complete.text = "已完成"
                tv_complete.setTextColor(resources.getColor(com.cytaria.mallshop.economize.R.color.colorAccent))
                tv_pic_count.visibility = View.VISIBLE
                tv_pic_count.text = "${choosePictureList.size}"
            } else {
                tv_complete.text = "请选择"
                tv_complete.setTextColor(resources.getColor(R.color.color_complete_disabled))
                tv_pic_count.visibility = View.INVISIBLE
                tv_pic_count.text = "0"
            }
        }

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Picks the icon from whether the newly shown page's path is in the selection.
            override fun onPageSelected(p0: Int) {
                if (choosePictureList.containsKey(picList[p0])) {
                    iv_choose_state.setImageResource(R.mipmap.icon_picture_chosen)
                } else {
                    iv_choose_state.setImageResource(R.mipmap.icon_picture_unchosen)
                }
            }
        })
        popupWindow.showAtLocation(conentView, Gravity.CENTER, 0, 0)
    }

    /**
     * With two pictures chosen, the label reads the done text in the accent colour and the counter
     * shows "2". With none, the counter is hidden and reset to "0".
     */
    fun setChooseCount() {
        if (choosePictureList.isNotEmpty()) {
            tv_complete.text = "已完成"
            tv_complete.setTextColor(resources.getColor(com.cytaria.mallshop.economize.R.color.colorAccent))
            tv_pic_count.visibility = View.VISIBLE
            tv_pic_count.text = "${choosePictureList.size}"
        } else {
            tv_complete.text = "请选择"
            tv_complete.setTextColor(resources.getColor(R.color.color_complete_disabled))
            tv_pic_count.visibility = View.INVISIBLE
            tv_pic_count.text = "0"
        }
    }

    /**
     * Rebuilds the three lists from MediaStore and fills the adapter with the first album. It
     * returns every accepted path, or null when the cursor is null or empty. In that case the
     * adapter and the album label are left untouched.
     */
    fun getSystemPhotoList(): List<String>? {
        picList.clear()
        picInfoList.clear()
        photoNameList.clear()
        val result = ArrayList<String>()
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver = contentResolver
        // Column indexes follow this projection: 2 is DATA (file path) and 3 is
        // BUCKET_DISPLAY_NAME.
        val cursor = mContentResolver.query(mImageUri, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME), null, null, null)
        if (cursor != null && cursor.count > 0) {
            while (true) {
                if (!cursor.moveToNext()) break
                val path = cursor.getString(2)
                // A missing album name falls back to a fixed label, so every PicBean has a
                // non-empty photoName.
                val photoName = if (cursor.getString(3).isNullOrEmpty()) {
                    "相机"
                } else {
                    cursor.getString(3)
                }
                // The lowercased text after the last dot: "/DCIM/a.JPG" gives "jpg". For a path
                // with no dot, lastIndexOf gives -1, so the whole path is compared and rejected.
                val fileType = path.substring(path.lastIndexOf(".") + 1, path.length).toLowerCase()
                if (fileType == "jpg" || fileType == "png" || fileType == "jpeg" || fileType == "bmp") {
                    // Rows whose file no longer exists on disk are skipped.
                    if (File(path).exists()) {
                        result.add(path)
                        picInfoList.add(PicBean(photoName, path))
                    }
                }
            }

            val newList = PictureAlbums.groupByAlbum(picInfoList)
            picInfoList.clear()
            for (info in newList) {
                picInfoList.add(info)
                if (!photoNameList.contains(info.photoName)) {
                    photoNameList.add(info.photoName!!)
                }
            }

            // Only reached empty when no row passed the filters. The fallback name then matches
            // nothing, so picList stays empty.
            if (photoNameList.size == 0) {
                photoNameList.add("Camera")
            }
            // Only the pictures of the first album are shown at first
            val currentPhotoName = photoNameList[0]
            tv_photo_name.text = currentPhotoName
            picInfoList.forEach {
                if (currentPhotoName == it.photoName) {
                    picList.add(it.path)
                }
            }
            // Replaces the adapter data with the first album's paths; picList is the same list the
            // pager reads.
            pictureAdapter!!.setNewInstance(picList)
            pictureAdapter!!.notifyDataSetChanged()

            cursor.close()
            return result
        }
        // Also closes a cursor that was non-null but had no rows.
        cursor?.close()
        return null
    }

    /**
     * Pager over picList that creates one ImageView per page.
     */
    inner class MyAdapter : PagerAdapter() {
        override fun getCount(): Int = picList.size

        override fun isViewFromObject(p0: View, p1: Any): Boolean {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return p0 == p1
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@PictureActivity)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Glide loads the file path asynchronously into the page's ImageView.
            Glide.with(this@PictureActivity).load(picList[position]).into(imageView)

            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            container.addView(imageView)
            return imageView
        }
    }

}
