package com.yf.ymyk.warehouse

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.UserCache
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** A fresh shop user, set up through the server's endpoints as the app would call them. */
class ShopUser {
    val phone = "139" + (10000000 + next++)
    var token = ""

    init {
        call("GET", "/sendCode?phone=$phone")
        token = call("POST", "/login/mobile", "phone" to phone, "captcha" to AppTestSupport.server.lastCode(phone))!!.asJsonObject["token"].asString
    }

    fun call(method: String, path: String, vararg body: Pair<String, Any?>): JsonElement? {
        val b = Request.Builder().url(AppTestSupport.server.baseUrl() + "api/front" + path).header("Authori-zation", token)
        if (method == "POST") b.post(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mapOf(*body))))
        val j = JsonParser.parseString(http.newCall(b.build()).execute().body()!!.string()).asJsonObject
        check(j["code"].asInt == 200) { "$path: ${j["message"]}" }
        return j["data"]
    }

    fun topUp(price: String) = AppTestSupport.server.markPaid(call("POST", "/recharge/alipay", "price" to price, "payType" to "alipay")!!.asJsonObject["orderNo"].asString)

    fun address(): Int {
        call("POST", "/address/edit", "realName" to "张三", "phone" to phone, "detail" to "幸福路1号", "isDefault" to "1",
            "address" to mapOf("province" to "广东省", "city" to "深圳市", "district" to "南山区", "cityId" to 1))
        return call("GET", "/address/list")!!.asJsonObject["list"].asJsonArray[0].asJsonObject["id"].asInt
    }

    /** Buys n boxes of a batch (paid by Alipay, marked paid as its notice would): they wait unopened in the warehouse. */
    fun buyBoxes(batchId: Int, n: Int) {
        val pre = call("POST", "/box/buyuserbox", "id" to batchId, "amount" to n)!!.asJsonObject["preOrderNo"].asString
        AppTestSupport.server.markPaid(call("POST", "/order/createBoxOrder", "preOrderNo" to pre, "payType" to "alipay")!!.asJsonObject["orderNo"].asString)
    }

    /** Buys and opens boxes until it wins a prize [want] accepts; prizes it doesn't want are exchanged away where they can be. */
    fun win(batchId: Int, want: (JsonObject) -> Boolean): JsonObject {
        repeat(300) {
            buyBoxes(batchId, 1)
            val prize = call("POST", "/box/openuserbox", "id" to batchId, "boxId" to 0, "amount" to "1")!!.asJsonArray[0].asJsonObject
            if (want(prize)) return prize
            if (prize["grade"].asInt < 4) call("GET", "/box/userBoxExchange?userBoxId=" + prize["userBoxId"].asInt)
        }
        throw AssertionError("no such prize")
    }

    /** An order of one product (its first SKU) to the user's address: unpaid, or paid from the balance. */
    fun order(productId: Int, paid: Boolean): String {
        val addressId = address()
        val pre = call("POST", "/order/pre/order", "productId" to productId, "attrValueId" to 0, "productNum" to 1)!!.asJsonObject["preOrderNo"].asString
        val no = call("POST", "/order/create", "preOrderNo" to pre, "addressId" to addressId, "payType" to if (paid) "yue" else "alipay")!!.asJsonObject["orderNo"].asString
        if (paid) call("POST", "/pay/payment", "orderNo" to no, "payType" to "yue", "payChannel" to "yue")
        return no
    }

    /** Signs the app in as this user, as LoginActivity does on success. */
    fun signIn() = apply {
        RetrofitHelper.token = token
        UserCache.saveNameAndPhone("用户", phone)
    }

    /** Opens the app, goes to the Mine tab (which caches the user) and taps [id] there; returns the screen it opens. */
    fun fromMine(id: Int): Intent {
        ShadowSystemClock.advanceBy(Duration.ofHours(1))  // past other tests' taps, for the Mine tab's anti-shake
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_3).performClick()
        waitUntil(what = "the Mine tab") { UserCache.getUserInfo()?.phone == phone && main.findViewById<View>(id) != null }
        main.findViewById<View>(id).performClick()
        AntiShakeUtils.isValid(null)  // and leaves no tap of a Mine entry behind for the next test
        return shadowOf(main).nextStartedActivity
    }

    companion object {
        private val http = OkHttpClient()
        private var next = (System.nanoTime() / 1000 % 5000000).toInt()
    }
}

/** A test of the shop's screens: the server's new-user offer stays away while it runs. */
abstract class ShopTest : AppTest() {
    private var popup = true
    @Before fun noOffer() { popup = server.newUserPopup; server.newUserPopup = false }
    @After fun offerBack() { server.newUserPopup = popup }
}

inline fun <reified T : Activity> open(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

/** The first row that shows [text] of the list that [list] finds, looked up afresh until it shows one: the screen may rebuild its lists. */
fun row(text: String, list: () -> RecyclerView?): View = AppTestSupport.waitFor("a row with $text") {
    list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { texts(it).contains(text) } }
}

/** Taps [id] in the dialog fragment showing it. */
fun tapInDialog(activity: FragmentActivity, id: Int) {
    var v: View? = null
    waitUntil(what = "a dialog with ${activity.resources.getResourceEntryName(id)}") {
        v = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.findViewById<View>(id) }.lastOrNull()
        v != null
    }
    v!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun started(a: Activity): Intent? { shadowOf(Looper.getMainLooper()).idle(); return shadowOf(a).nextStartedActivity }
