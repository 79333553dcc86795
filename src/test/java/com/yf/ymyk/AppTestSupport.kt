package com.yf.ymyk

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cynovex.basemvp.base.BasePresenter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yf.ymyk.api.RetrofitHelper
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.server.Server

/** Base of the app's tests: the replacement server is up and the device's media player plays its sounds. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server get() = AppTestSupport.server

    @Before
    fun device() {
        AppTestSupport.server
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(Int.MAX_VALUE, 0) }
        // the download service runs in this process, as the library's own service would on a device
        val app: Application = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
    }

    @After
    fun answersOnTime() = server.slow.clear()
}

/** Starts the replacement server once and points the app at it; waits for the app's background work. */
object AppTestSupport {
    val server: Server by lazy {
        Server.start().also { System.setProperty("ymyk.api.url", it.baseUrl()) }
    }

    fun waitUntil(timeoutMs: Long = 15000, what: String = "condition", cond: () -> Boolean) {
        server
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Waits until [find], run afresh on each poll on what the screen shows now, finds something; returns it. */
    fun <T : Any> waitFor(what: String, timeoutMs: Long = 15000, find: () -> T?): T {
        var found: T? = null
        waitUntil(timeoutMs, what) { found = find(); found != null }
        return found!!
    }

    /** Lets pending requests and posts run for a while. */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** The server's JSON reply to a request made with the app's current token. */
    fun api(method: String, path: String, body: String? = null): JsonObject {
        val c = URL(server.baseUrl() + "api/front/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authori-zation", RetrofitHelper.token)
        if (body != null) {
            c.doOutput = true; c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** Logs [phone] in by one-key login on the server and keeps its token as LoginActivity does; returns the login's data. */
    fun oneKeyLogin(phone: String): JsonObject {
        server.mapLoginToken("login-$phone", phone)
        RetrofitHelper.token = ""
        return api("POST", "login/decrypt", """{"loginToken":"login-$phone"}""").getAsJsonObject("data")
            .also { RetrofitHelper.token = it["token"].asString }
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** The view that a fragment's presenter (made lazily as mPresenter) holds now: null once it let the fragment go. */
    fun heldView(fragment: Any): Any? =
        ((fragment.javaClass.getDeclaredField("mPresenter\$delegate").apply { isAccessible = true }.get(fragment) as Lazy<*>).value as BasePresenter<*>).getMRootView()

    /** The visible texts of a view tree, in order. */
    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    fun texts(a: Activity) = texts(a.window.decorView)
}
