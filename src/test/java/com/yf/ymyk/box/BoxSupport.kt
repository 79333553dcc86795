package com.yf.ymyk.box

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.oneKeyLogin
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.ui.box.BoxOpenDetailActivity
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.ui.main.shop.BlindBoxIndexFragment
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.widget.ViewLoadingNew
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The blind-box tests: a logged-in user, boxes bought on the server, the box tab, screens followed by their starts. */
abstract class BoxTest : AppTest() {
    private companion object { var n = System.currentTimeMillis() % 10_000_000 }

    /** The new-user offer pops up only in its own test. */
    @Before
    fun noOffer() {
        server.newUserPopup = false
        // a loading dialog left over from an earlier test's app would be dismissed in this one's
        ViewLoadingNew::class.java.getDeclaredField("dialog").apply { isAccessible = true }.set(null, null)
    }

    /** Logs a fresh phone in (one-key login) and keeps token and name as LoginActivity does; returns the nickname. */
    fun login(): String {
        val phone = "137" + (++n % 100_000_000).toString().padStart(8, '0')
        val d = oneKeyLogin(phone)
        UserCache.saveNameAndPhone(d["nikeName"].asString, phone)
        return d["nikeName"].asString
    }

    /** Recharges the user's balance (an Alipay recharge the server is told was paid). */
    fun fund(price: String) {
        server.markPaid(api("POST", "recharge/alipay", """{"price":"$price","payType":"alipay"}""").getAsJsonObject("data")["orderNo"].asString)
    }

    /** Buys [n] boxes of batch [id] on the server (paid by Alipay, as its notification tells). */
    fun ownBoxes(id: Int, n: Int) {
        val pre = api("POST", "box/buyuserbox", """{"amount":$n,"id":$id}""").getAsJsonObject("data")["preOrderNo"].asString
        val no = api("POST", "order/createBoxOrder", """{"mark":"","payChannel":"appAliPay","payType":"alipay","preOrderNo":"$pre","shippingType":1,"useIntegral":false}""")
            .getAsJsonObject("data")["orderNo"].asString
        server.markPaid(no)
    }

    fun money(): String = api("GET", "user").getAsJsonObject("data")["nowMoney"].asString

    /** The app from its start, once the box tab shows its first box. */
    fun main(): MainActivity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil(what = "the box pager") { texts(a).contains("¥9.9/个") }
        // the user stops the tab's looping music (the device's player would otherwise loop on through the tests' clock)
        a.findViewById<View>(R.id.iv_music).performClick()
        return a
    }

    fun MainActivity.boxTab() = supportFragmentManager.fragments.filterIsInstance<BlindBoxIndexFragment>().first()

    fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); AppTestSupport.settle(300) }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A view of the box tab (the home tab has views of the same ids). */
    fun <T : View> MainActivity.onTab(id: Int): T = boxTab().requireView().findViewById(id)

    /** Lays a list out on a large screen so that all its rows exist. */
    fun RecyclerView.lay(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000); return this
    }

    /** The activity [from] started last, checked to be [cls] and built with its intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        var i: Intent? = null
        waitUntil(what = cls.simpleName) { i = started(from, cls); i != null }
        return Robolectric.buildActivity(cls, i).setup().get()
    }

    /** The next start of [cls] among the activities started since the last look (the app also starts system screens). */
    fun started(from: Activity, cls: Class<*>): Intent? =
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }

    fun FragmentActivity.dialog(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment)

    /** The box order screen, from the tab's open button and the dialog's buy button, once it shows its price. */
    fun MainActivity.boxOrder(): BoxOpenDetailActivity {
        tap(R.id.pag_open_box)
        dialog("BoxImageFragment").requireView().findViewById<View>(R.id.tv_buy).performClick()
        return next(this, BoxOpenDetailActivity::class.java).also { o -> waitUntil(what = "the price") { o.text(R.id.tv_freight).isNotEmpty() } }
    }

    /** The list row (RecyclerView child) under [v] that shows [text]. */
    fun row(v: View, text: String): View {
        var x: View = byText(v, text) ?: throw AssertionError("no row with $text in ${texts(v)}")
        while (x.parent !is RecyclerView) x = x.parent as View
        return x
    }

    private fun byText(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is ViewGroup) for (i in 0 until v.childCount) byText(v.getChildAt(i), text)?.let { return it }
        return if (v is TextView && v.text.toString() == text) v else null
    }
}
