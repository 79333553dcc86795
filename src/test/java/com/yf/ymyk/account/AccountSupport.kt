package com.yf.ymyk.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import com.yf.ymyk.R
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.utils.ActivityTaskUtils
import com.yf.ymyk.utils.AntiShakeUtils
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong

/** Account tests: screens driven by taps and typing, against the replacement server. */
abstract class AccountTestBase : AppTest() {
    val app get() = RuntimeEnvironment.getApplication()

    /** Screens left open by earlier tests must not answer this test's LoginEvent; the device clock starts afresh. */
    @Before
    fun closeOldScreens() {
        ActivityTaskUtils.getInstance().finishAllActivity()
        AntiShakeUtils.isValid(null)
    }

    private val opened = mutableListOf<ActivityController<*>>()

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).also { opened.add(it) }.setup().get()

    /** Closes this test's screens, so that their late countdown ticks lay out no window in the next test. */
    @After
    fun closeScreens() = opened.asReversed().forEach { runCatching { it.pause().stop() }; runCatching { it.destroy() } }

    /** Taps a view as a user would, a moment after the last tap (the app drops quick double taps). */
    fun tap(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        v.performClick()
    }

    fun Activity.tap(id: Int) = tap(findViewById<View>(id))
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun Activity.check(id: Int) { findViewById<CheckBox>(id).isChecked = true }
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits for the app to start [cls] and returns its intent (other starts are passed over). */
    fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        AppTestSupport.waitUntil(what = "start of ${cls.simpleName}") {
            while (found == null) {
                val i = shadowOf(app).nextStartedActivity ?: break
                if (i.component?.className == cls.name) found = i
            }
            found != null
        }
        return found!!
    }

    fun waitToast(text: String) = AppTestSupport.waitUntil(what = "toast $text") { AppTestSupport.lastToast()?.contains(text) == true }

    /** Taps the "send code" button and waits for the server to send a code. */
    fun Activity.sendCode(button: Int, phone: String): String {
        val before = server.lastCode(phone)
        tap(button)
        AppTestSupport.waitUntil(what = "code for $phone") { server.lastCode(phone).let { it != null && it != before } }
        waitToast("验证码已发送：" + server.lastCode(phone))
        return server.lastCode(phone)
    }

    fun freshPhone() = "139" + (System.currentTimeMillis() % 100000000 + next.incrementAndGet()).toString().padStart(8, '0').takeLast(8)

    /** Logs [phone] in through the login screen by SMS code; returns the MainActivity it opens. */
    fun loginBySms(phone: String): MainActivity {
        val login = open(LoginActivity::class.java)
        login.type(R.id.et_quick_phone, phone)
        val code = login.sendCode(R.id.et_get_code, phone)
        login.type(R.id.et_verification_code, code)
        login.check(R.id.rb_agree)
        login.tap(R.id.tv_login)
        return open(MainActivity::class.java, started(MainActivity::class.java))
    }

    /** Clicks the view showing [text] within [root]. */
    fun clickText(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        tap(find(root) ?: throw AssertionError("no view showing $text"))
    }

    companion object { private val next = AtomicLong() }
}
