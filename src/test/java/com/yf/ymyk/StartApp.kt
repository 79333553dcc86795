package com.yf.ymyk

import com.yf.ymyk.ui.main.MainActivity
import org.junit.Test
import org.robolectric.Robolectric

/** The start (mvn -Pstart test): the replacement server, then the app as its manifest joins it; prints what comes up. */
class StartApp : AppTest() {
    @Test
    fun start() {
        println("replacement server: " + server.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.settle(Integer.getInteger("settle.ms", 4000).toLong())
        println("== " + activity.javaClass.simpleName)
        AppTestSupport.texts(activity).forEach { println(it) }
    }
}
