package com.yf.ymyk.buy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.oneKeyLogin
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.widget.ViewLoadingNew
import org.junit.After
import org.junit.Before
import com.yf.ymyk.ui.boxbuy.BuyOrderDetailActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Fixtures of the buying tests: a logged-in user, addresses on the server, views by text. */
object Buy {
    private var n = System.currentTimeMillis() % 10_000_000

    fun freshPhone() = "136" + (++n % 100_000_000).toString().padStart(8, '0')

    /** Logs a phone in (one-key login on the server) and keeps its token the way LoginActivity does. */
    fun login(phone: String = freshPhone()): String = phone.also { oneKeyLogin(it) }

    fun addAddress(name: String, def: Int = 0) = api("POST", "address/edit",
        """{"address":{"province":"北京市","city":"北京市","district":"东城区","cityId":"110100"},"detail":"长安街$name 号",
           "id":"0","isDefault":"$def","phone":"13912345678","realName":"$name"}""")

    fun addresses(): JsonArray = api("GET", "address/list").getAsJsonObject("data").getAsJsonArray("list")

    /** Tops the balance up by an Alipay recharge that the server is told is paid. */
    fun fund(amount: Int) = AppTestSupport.server.markPaid(
        api("POST", "recharge/alipay", """{"price":$amount,"payType":"alipay"}""").getAsJsonObject("data")["orderNo"].asString)

    fun money(): String = api("GET", "user").getAsJsonObject("data")["nowMoney"].asString

    fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** The deepest visible view showing exactly this text. */
    fun View.byText(text: String): View? {
        if (visibility != View.VISIBLE) return null
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).byText(text)?.let { return it }
        return if (this is TextView && this.text.toString() == text) this else null
    }

    /** Taps the list row (a RecyclerView child) that holds this text. */
    fun View.tapRow(text: String) {
        var v: View = byText(text) ?: throw AssertionError("no row with $text")
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    /** Taps the view [id] inside the list row that holds this text. */
    fun View.tapIn(text: String, id: Int) {
        var v: View = byText(text) ?: throw AssertionError("no row with $text")
        while (v.parent !is RecyclerView) v = v.parent as View
        v.findViewById<View>(id).performClick()
    }
}

/** Tests that walk from a product page to its order page. */
abstract class BuyTest : AppTest() {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A loading dialog left open from one test belongs to a looper the next test no longer has: forget it. */
    @Before @After
    fun forgetOldLoadingDialog() {
        for (f in listOf("dialog", "owner")) ViewLoadingNew::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
    }

    /** Product page, 立即购买, then [onSku] on the SKU dialog's view, 确定; returns the order page once priced. */
    fun order(productId: Int, name: String, onSku: (View) -> Unit = {}): BuyOrderDetailActivity {
        val shop = Robolectric.buildActivity(ShopDetailActivity::class.java,
            Intent(app, ShopDetailActivity::class.java).putExtra("shopId", productId)).setup().get()
        waitUntil(what = "the product") { texts(shop).contains(name) }
        shop.findViewById<View>(R.id.tv_buy).performClick()
        settle(300)
        val sku = (shop.supportFragmentManager.findFragmentByTag("ShopDetailActivity") as DialogFragment).requireView()
        onSku(sku)
        sku.findViewById<View>(R.id.tv_confirm).performClick()
        val s = shadowOf(shop)
        waitUntil(what = "the pre-order") { s.peekNextStartedActivity() != null }
        assertEquals("预下单成功", AppTestSupport.lastToast())
        val page = Robolectric.buildActivity(BuyOrderDetailActivity::class.java, s.nextStartedActivity).setup().get()
        waitUntil(what = "the price") { page.findViewById<TextView>(R.id.tv_actual_pay_price).text.isNotBlank() }
        settle(600)
        return page
    }

    fun price(a: Activity) = a.findViewById<TextView>(R.id.tv_actual_pay_price).text.toString()
}
