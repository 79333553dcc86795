package com.yf.ymyk.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.oneKeyLogin
import com.yf.ymyk.R
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.UserCache
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Tests of the personal centre: a logged-in user, server calls made with its token, screens followed by their starts. */
abstract class MineTest : AppTest() {
    private var n = System.nanoTime() % 10_000_000

    @Before
    fun freshClicks() {
        // the anti-shake guard keeps the last click across tests, while each test's clock starts anew
        listOf("lastId" to View.NO_ID, "lastTime" to Long.MIN_VALUE / 2).forEach { (f, v) ->
            AntiShakeUtils::class.java.getDeclaredField(f).apply { isAccessible = true }.set(AntiShakeUtils, v)
        }
    }

    /** Logs a fresh phone in and keeps token and name as LoginActivity does. */
    fun login(): String {
        val phone = "137" + (++n % 100_000_000).toString().padStart(8, '0')
        UserCache.saveNameAndPhone(oneKeyLogin(phone)["nikeName"].asString, phone)
        return phone
    }

    /** A paid Alipay recharge, as Alipay's notification would make it. */
    fun recharge(price: String) {
        val no = api("POST", "recharge/alipay", """{"from":"appAliPay","payType":"alipay","price":"$price","rechar_id":0}""")
            .getAsJsonObject("data")["orderNo"].asString
        server.markPaid(no)
    }

    fun <T : Activity> start(c: Class<T>, i: Intent? = null): T =
        (if (i == null) Robolectric.buildActivity(c) else Robolectric.buildActivity(c, i)).setup().get()

    /** The next screen of the app [from] started (system screens skipped), checked to be [c] and built. */
    fun <T : Activity> next(from: Activity, c: Class<T>): T = start(c, nextIntent(from, c))

    fun nextIntent(from: Activity, c: Class<*>): Intent {
        var i: Intent
        do i = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        while (i.component == null)
        assertEquals(c.name, i.component!!.className)
        return i
    }

    /** Row [i] of the amount list of MyCouponActivity. */
    fun amount(page: Activity, i: Int): View {
        return AppTestSupport.waitFor("amount $i") { page.findViewById<RecyclerView>(R.id.rv_recharge).findViewHolderForAdapterPosition(i)?.itemView }
    }

    /** The view of the bill tab shown, once its list has loaded. */
    fun bills(pager: ViewPager): View {
        return AppTestSupport.waitFor("the bills") {
            (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).view?.takeIf { it.findViewById<SwipeRefreshLayout>(R.id.bill_refresh)?.isRefreshing == false }
        }
    }

    fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); AppTestSupport.settle(200) }

    /** Taps [id] in the shown BaseDialogFragment. */
    fun dialogTap(a: FragmentActivity, id: Int) {
        AppTestSupport.settle(200)
        (a.supportFragmentManager.findFragmentByTag("base_bottom_dialog") as DialogFragment).requireView().findViewById<View>(id).performClick()
    }
}
