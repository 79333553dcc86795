package com.yf.ymyk.ui.main

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import com.yf.ymyk.App
import com.yf.ymyk.R
import com.yf.ymyk.ui.main.shop.BlindBoxIndexFragment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTest() {
    @Test
    fun startsWithTheAppAndShowsTheSeedsBoxes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity.application, App.instance)
        AppTestSupport.waitUntil(what = "the box pager") { AppTestSupport.texts(activity).contains("潮玩盲盒") }
        assertTrue(AppTestSupport.texts(activity).contains("¥9.9/个"))
        // the whole price shows
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<BlindBoxIndexFragment>().first()
        AppTestSupport.waitUntil(what = "the whole price") {
            tab.requireView().findViewById<TextView>(R.id.tv_price).let { it.width >= it.paint.measureText(it.text.toString()) }
        }
        // the three animations of each of the two boxes are downloaded to the code cache
        val cache = ContextCompat.getCodeCacheDir(activity)
        AppTestSupport.waitUntil(what = "the animations") { cache.list()!!.count { it.matches(Regex("\\d+-(box|free|open)-.*\\.pag")) } == 6 }
    }
}
