/*
 * Checks how MainActivity starts and how its bottom tabs handle a new intent. It then tests three
 * parts on their own: the CircleTabLayout labels, the insets of SpaceCenterItemDecoration and the
 * error path of DownloadResume. The screen tests build MainActivity with Robolectric and poll with
 * AppTestSupport.waitUntil. The widget tests build their views on ctx, which carries the app
 * theme.
 */
package com.yf.ymyk.ui.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cynovex.basemvp.http.function.DownloadCallBack
import com.cynovex.basemvp.http.function.DownloadResume
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import com.yf.ymyk.App
import com.yf.ymyk.R
import com.yf.ymyk.ui.main.shop.BlindBoxIndexFragment
import com.yf.ymyk.widget.CircleTabLayout
import com.yf.ymyk.widget.SpaceCenterItemDecoration
import okhttp3.ResponseBody
import okio.Buffer
import okio.Okio
import okio.Source
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.EOFException

class MainActivityTest : AppTest() {
    @Test
    fun startsWithTheAppAndShowsTheSeedsBoxes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The activity's application is the same instance App keeps, so app-wide code reaches the
        // same object.
        assertSame(activity.application, App.instance)
        AppTestSupport.waitUntil(what = "the box pager") { AppTestSupport.texts(activity).contains("潮玩盲盒") }
        assertTrue(AppTestSupport.texts(activity).contains("¥9.9/个"))
        // the whole price shows
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<BlindBoxIndexFragment>().first()
        AppTestSupport.waitUntil(what = "the whole price") {
            // The price counts as shown in full once the view is at least as wide as its text,
            // measured with the view's own paint.
            tab.requireView().findViewById<TextView>(R.id.tv_price).let { it.width >= it.paint.measureText(it.text.toString()) }
        }
        // the three animations of each of the two boxes are downloaded to the code cache
        val cache = ContextCompat.getCodeCacheDir(activity)
        // Counts files named a number, a dash, box, free or open, another dash, then anything
        // ending in .pag. cache.list() is null if the directory doesn't exist, and the !! turns
        // that into an exception.
        AppTestSupport.waitUntil(what = "the animations") { cache.list()!!.count { it.matches(Regex("\\d+-(box|free|open)-.*\\.pag")) } == 6 }
    }

    /** A page asked for by a new intent is the one the tab bar shows and its taps start from. */
    @Test
    fun aNewIntentsPageIsTheOneTheTabsStartFrom() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        // newIntent delivers the intent to the running activity, which moves the pager to position
        // 2.
        c.newIntent(Intent(c.get(), MainActivity::class.java).putExtra("position", 2))
        val main = c.get()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(2, pager.currentItem)
        // The bottom icon becomes the selected mine icon, so the tab bar follows the new page too.
        assertEquals(R.drawable.icon_main_tab_user_s, shadowOf(main.findViewById<ImageView>(R.id.iv_bottom).drawable).createdFromResId)
        // A plain performClick; from page 2, tv_1 leads to page 1, as it does when page 2 is
        // reached by taps.
        main.findViewById<View>(R.id.tv_1).performClick()
        assertEquals(1, pager.currentItem)
    }

    /**
     * Lazy, and wrapped in AppTheme so the widgets resolve the app's theme attributes.
     */
    private val ctx by lazy { ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme) }

    /** The tab layout reads its text size from textSize, with an unselected text colour set too. */
    @Test
    fun circleTabsOnPlainAttributes() {
        // 20px stays 20 px, so the label's textSize must be 20f with no density scaling.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.textUnSelectColor, "#ff0000").addAttribute(R.attr.textSize, "20px").build()
        val tabs = CircleTabLayout(ctx, attrs).apply { addTab(newTab().setText("一")); addTab(newTab().setText("二")) }
        assertEquals(20f, tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.label).textSize)
        // the tab layout passes the selection on to the labels
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf(false, true), (0..1).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.label).isSelected })
    }

    /** The first and last items get the centre space on their outer side. */
    @Test
    fun spaceCenterDecorationByPosition() {
        val list = RecyclerView(ctx).apply {
            layoutManager = LinearLayoutManager(ctx)
            addItemDecoration(SpaceCenterItemDecoration(30, 10))
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Every item is 100 × 20 px, placed in a 500 × 500 list.
                override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(View(ctx).apply { layoutParams = RecyclerView.LayoutParams(100, 20) }) {}
                override fun onBindViewHolder(h: RecyclerView.ViewHolder, i: Int) {}
                override fun getItemCount() = 3
            }
            // Measure and layout are needed for the children to exist; the decoration widths are
            // read from the insets set during layout.
            measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
            layout(0, 0, 500, 500)
        }
        // The first and last items report a right inset of 30, and the middle one 5.
        assertEquals(listOf(30, 5, 30), (0 until 3).map { list.layoutManager!!.getRightDecorationWidth(list.getChildAt(it)) })
    }

    /** A download stream that ends with an error without text reports the error. */
    @Test
    fun downloadErrorWithoutText() {
        val errors = mutableListOf<String>()
        val stream = Okio.buffer(object : Source {
            // Every read throws an EOFException without a message.
            override fun read(sink: Buffer, byteCount: Long): Long = throw EOFException()
            override fun timeout() = Timeout.NONE
            override fun close() {}
        })
        DownloadResume.downloadFile(ctx, 0L, "http://x/f", ctx.cacheDir.path, "f.bin", object : DownloadCallBack {
            override fun onCompleted() {}
            override fun onProgress(progress: Int) {}
            override fun onError(msg: String) { errors.add(msg) }
        }).onNext(ResponseBody.create(null, 10, stream))
        assertEquals(listOf("java.io.EOFException"), errors)
    }
}
