package com.yf.ymyk.ui.main

import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import com.yf.ymyk.App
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
    }
}
