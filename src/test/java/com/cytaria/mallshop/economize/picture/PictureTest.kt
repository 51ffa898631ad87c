/*
 * Drives the photo picker under Robolectric against a fake media store. Gallery serves whatever
 * paths the test puts in its shared companion rows list, and photo writes real PNG files so those
 * paths exist on disk. up clears the rows and registers Gallery under the "media" authority before
 * each test, so only rows added in that test are what the picker's query sees. cell forces a
 * full-screen measure and layout so view holders exist before one of their child views is clicked.
 * The first test follows one picture from SubmitSunOrdereActivity through the picker's grid and
 * preview popup, then back as an activity result; the second checks the empty-completion and limit
 * guards.
 */
package com.cytaria.mallshop.economize.picture

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.cytaria.mallshop.economize.AppTest
import com.cytaria.mallshop.economize.AppTest.toast
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.luckydraw.SubmitSunOrdereActivity
import com.cytaria.mallshop.economize.ui.picture.PictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The photo picker: a picture of the device's gallery viewed, chosen and handed back to the review screen. */
@RunWith(RobolectricTestRunner::class)
class PictureTest {
    @get:Rule val app = AppTest.ServerRule()
    private val server = app.server

    /** The device's media store, holding the rows [rows] (path, album). */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns all rows in insertion order, whatever its projection, selection or
         * order. _id is the row index and bucket_id is the album name's hashCode, so rows sharing
         * an album share a bucket: two rows in "Camera" get ids 0 and 1 and the same bucket_id.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_id", "bucket_id", "_data", "bucket_display_name", "_display_name")).apply {
                // _display_name is the file's last path segment, so cacheDir/beach.png gives
                // beach.png.
                rows.forEachIndexed { i, (path, album) -> addRow(arrayOf<Any?>(i, album.hashCode(), path, album, File(path).name)) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        /**
         * Robolectric creates the provider, not the test, so the rows live in the companion and
         * are shared across instances and tests; up clears them so rows do not carry over from one
         * test to the next.
         */
        companion object { val rows = ArrayList<Pair<String, String>>() }
    }

    private fun photo(name: String): String {
        val f = File(RuntimeEnvironment.getApplication().cacheDir, name)
        // The file holds a real, decodable 4x4 PNG rather than an empty file, written at the path
        // that is returned.
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.path
    }

    @Before
    fun up() {
        Gallery.rows.clear()
        // After this registration, queries against the "media" authority reach Gallery. It comes
        // after the clear so the first query sees only this test's rows.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
    }

    private fun cell(rv: RecyclerView, position: Int, id: Int): View {
        // Before an exact measure and layout, the RecyclerView has bound no holders and
        // findViewHolderForAdapterPosition returns null, which would make the !! throw. A
        // 1080x1920 frame leaves room for the positions these tests use.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }


    @Test
    fun aPictureIsViewedChosenAndHandedToTheReview() {
        val path = photo("beach.png")
        Gallery.rows.add(path to "Camera")
        val review = Robolectric.buildActivity(SubmitSunOrdereActivity::class.java).setup().get()
        shadowOf(review.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        cell(review.findViewById(R.id.ry_img_content), 0, R.id.iv_pic).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(review).nextStartedActivityForResult
        assertEquals(PictureActivity::class.java.name, started.intent.component!!.className)
        // The picker is asked for up to 6 pictures while nothing is attached; once one picture
        // comes back, the limit drops to 5, as checked at the end.
        assertEquals(6, started.intent.getIntExtra("limit", 0))
        assertNull(shadowOf(review).nextStartedActivityForResult)     // one picker for both permissions

        // The picker is built from the exact intent SubmitSunOrdereActivity sent, so it reads the
        // same limit extra.
        val picker = Robolectric.buildActivity(PictureActivity::class.java, started.intent).setup().get()
        assertEquals("Camera", picker.findViewById<TextView>(R.id.tv_photo_name).text.toString())
        // Despite its id, clicking the first cell's ll_camera view is what opens the preview popup
        // checked next.
        cell(picker.findViewById(R.id.rv_pic), 0, R.id.ll_camera).performClick()

        val preview = shadowOf(picker.application).latestPopupWindow
        assertTrue(preview.isShowing)
        val pager = preview.contentView.findViewById<ViewPager>(R.id.vp_picture_show)
        // One gallery row gives a pager of one page, opened at the clicked position 0.
        assertEquals(1, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        preview.contentView.findViewById<View>(R.id.iv_choose_state).performClick()
        // Choosing inside the popup updates the popup's count: one choice shows 1.
        assertEquals("1", preview.contentView.findViewById<TextView>(R.id.tv_pic_count).text.toString())
        preview.contentView.findViewById<View>(R.id.tv_complete).performClick()

        assertTrue(picker.isFinishing)
        // The picker answers with the request code as its result code, and receiveResult below
        // passes that same code back.
        assertEquals(started.requestCode, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        assertEquals(arrayListOf(path), result.getStringArrayListExtra("picList"))
        // Robolectric does not route results between separately built activities, so the picker's
        // result is delivered to SubmitSunOrdereActivity by hand.
        shadowOf(review).receiveResult(started.intent, shadowOf(picker).resultCode, result)
        assertEquals(arrayListOf(path), review.mAttachList)
        // One attached picture uses one slot, so the limit falls from 6 to 5.
        assertEquals(5, review.limit)
    }

    @Test
    fun nothingChosenCannotCompleteAndNoMoreThanTheLimitCanBeChosen() {
        Gallery.rows.add(photo("a.png") to "Camera")
        Gallery.rows.add(photo("b.png") to "Camera")
        // A limit of 1 with two pictures in the gallery lets the second choice hit the cap.
        val picker = Robolectric.buildActivity(PictureActivity::class.java,
            android.content.Intent().putExtra("limit", 1)).setup().get()
        // Completing with nothing chosen must leave the picker open and show a toast instead.
        picker.findViewById<View>(R.id.tv_complete).performClick()
        // Idling the main looper runs the posted work before the toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(picker.isFinishing)
        assertEquals("请先选择图片", toast())

        val grid = picker.findViewById<RecyclerView>(R.id.rv_pic)
        cell(grid, 0, R.id.iv_choose_state).performClick()
        // The second choice exceeds the limit of 1, so it is refused with a toast and the count
        // stays at 1.
        cell(grid, 1, R.id.iv_choose_state).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("最多选择1张图片", toast())
        assertEquals("1", picker.findViewById<TextView>(R.id.tv_pic_count).text.toString())
        // choosePictureList is keyed by path. Only the first row's path is present, so the refused
        // second choice was never added.
        assertEquals(listOf(Gallery.rows[0].first), picker.choosePictureList.keys.toList())
    }
}
