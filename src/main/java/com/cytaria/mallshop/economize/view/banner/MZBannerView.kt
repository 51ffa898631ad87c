/*
 * Wraps a ViewPager and a row of indicator dots in a FrameLayout. setPages stores the data, the
 * holder creator and the activity; the adapter then builds each page by asking the creator for a
 * holder and binding the item at realPosition. Looping is simulated by a count of data.size times
 * LOOP_ROUNDS, starting in the middle so the user can swipe either way for a long time.
 * loopRunnable reposts itself while isPlaying holds, and start and stop only toggle that flag and
 * the pending post.
 */
package com.cytaria.mallshop.economize.view.banner

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Paged banner: setPages gives the items and a holder creator, the pages can loop (setIsCanLoop)
 * and play by themselves every delayedTime ms between start() and stop(); dots under the pages
 * show the current item (setIndicatorVisible).
 */
open class MZBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private var data: List<Any?> = emptyList()
    private var creator: MZHolderCreator<*>? = null
    private var activity: FragmentActivity? = null
    private var isCanLoop = true
    private var delayedTime = 3000
    private var isPlaying = false
    private val mAdapter = BannerAdapter()

    /**
     * Each run moves one page forward with animation, but at the last position it jumps to 0
     * without animation; with 3 items looping the count is 1500, so 1499 goes to 0. It stops
     * reposting once isPlaying is false or there is at most one page.
     */
    private val loopRunnable = object : Runnable {
        override fun run() {
            val count = mAdapter.count
            if (!isPlaying || count <= 1) return
            val next = viewPager.currentItem + 1
            viewPager.setCurrentItem(if (next >= count) 0 else next, next < count)
            handler.postDelayed(this, delayedTime.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = dp(6) })
        // Keeps the dots in step with both swipes and automatic moves.
        viewPager.adapter = mAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateIndicator()
        })
    }

    fun <T, VH : MZViewHolder<T>> setPages(activity: FragmentActivity, data: List<T>?, creator: MZHolderCreator<VH>) {
        this.activity = activity
        // A null list becomes empty: the count is 0, there are no dots and no page is built, so
        // creator and activity are never needed.
        this.data = data ?: emptyList()
        this.creator = creator
        mAdapter.notifyDataSetChanged()
        buildIndicator()
        // e.g. 4 looping items start at 4 x 250 = 1000, which is real position 0.
        viewPager.setCurrentItem(startItem(), false)
        // Called directly because setCurrentItem reports no page selection when the target is
        // already current.
        updateIndicator()
    }

    fun <T, VH : MZViewHolder<T>> setPages(data: List<T>?, creator: MZHolderCreator<VH>) =
        setPages(findActivity(context), data, creator)

    fun <T, VH : MZViewHolder<T>> initBanner(activity: FragmentActivity, data: List<T>?, creator: MZHolderCreator<VH>) =
        setPages(activity, data, creator)

    /**
     * Its count includes the loop rounds, so it is not data.size while looping.
     */
    fun getmAdapter(): PagerAdapter = mAdapter

    fun setIndicatorVisible(visible: Boolean) {
        indicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setIsCanLoop(canLoop: Boolean) {
        // The same value returns early and keeps the current page.
        if (isCanLoop == canLoop) return
        isCanLoop = canLoop
        // The real item is read before the count changes and is restored at the new start: 3 items
        // at 751 (real 1) move to 1 when looping is switched off, and back to 751 when it is
        // switched on.
        val real = realPosition(viewPager.currentItem)
        mAdapter.notifyDataSetChanged()
        viewPager.setCurrentItem(startItem() + real, false)
    }

    fun setDelayedTime(delayedTime: Int) {
        // Read at each post, so a new value applies from the next move.
        this.delayedTime = delayedTime
    }

    fun start() {
        // Stopping first means that calling start twice never leaves two chains of posts.
        stop()
        isPlaying = true
        // The first move comes one full delayedTime after start.
        handler.postDelayed(loopRunnable, delayedTime.toLong())
    }

    fun stop() {
        isPlaying = false
        handler.removeCallbacks(loopRunnable)
    }

    fun startLoop() = start()

    fun stopLoop() = stop()

    override fun onDetachedFromWindow() {
        // Drops the pending move for a detached view; isPlaying keeps its value, and a later
        // start() posts again.
        handler.removeCallbacks(loopRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * A single item never loops.
     */
    private fun looping() = isCanLoop && data.size > 1

    /**
     * LOOP_ROUNDS / 2 places the start in the middle of the rounds.
     */
    private fun startItem() = if (looping()) data.size * (LOOP_ROUNDS / 2) else 0

    /**
     * Maps a looped position back to an item index; empty data maps to 0.
     */
    private fun realPosition(position: Int) = if (data.isEmpty()) 0 else position % data.size

    private fun buildIndicator() {
        indicator.removeAllViews()
        // Zero or one item gets no dots.
        if (data.size <= 1) return
        for (i in data.indices) {
            indicator.addView(View(context), LinearLayout.LayoutParams(dp(6), dp(6)).apply {
                leftMargin = dp(3)
                rightMargin = dp(3)
            })
        }
    }

    private fun updateIndicator() {
        // Every dot gets a new drawable on each page change, and the dot at the real position is
        // white.
        val current = realPosition(viewPager.currentItem)
        for (i in 0 until indicator.childCount) {
            indicator.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == current) Color.WHITE else 0x80FFFFFF.toInt())
            }
        }
    }

    /**
     * Truncates, e.g. 6 dp at density 2.75 gives 16 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private inner class BannerAdapter : PagerAdapter() {

        override fun getCount(): Int = if (looping()) data.size * LOOP_ROUNDS else data.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        @Suppress("UNCHECKED_CAST")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each instantiated position gets a new holder and view; nothing is recycled.
            val real = realPosition(position)
            // creator and activity are non-null here because pages exist only after setPages has
            // given non-empty data.
            val holder = creator!!.createViewHolder() as MZViewHolder<Any?>
            val view = holder.createView(container.context)
            holder.onBind(activity!!, real, data[real])
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new data or a
        // new loop mode is bound afresh.
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    companion object {
        private const val LOOP_ROUNDS = 500

        private fun findActivity(context: Context): FragmentActivity {
            var c = context
            // Unwraps ContextWrappers until a FragmentActivity appears; if none does, the cast
            // throws ClassCastException.
            while (c !is FragmentActivity && c is ContextWrapper) c = c.baseContext
            return c as FragmentActivity
        }
    }
}
