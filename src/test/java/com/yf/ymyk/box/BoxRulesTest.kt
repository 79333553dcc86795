/*
 * Runs the blind-box rules on Robolectric screens against the test server. Each test sets up
 * server state through the BoxTest helpers (login, ownBoxes, api calls), then builds or opens a
 * screen, taps it and waits with waitUntil for a toast or a view to change. Screens a tap starts
 * are read from the shadow's started intents and built by hand with those intents. Results meant
 * for a caller are passed back with receiveResult. seedRandom makes the server's draws repeat from
 * run to run.
 */
package com.yf.ymyk.box

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.bean.OpenPayResultBean
import com.yf.ymyk.ui.box.BoxDetailActivity
import com.yf.ymyk.ui.box.BoxImageFragment
import com.yf.ymyk.ui.box.BoxOpenDetailActivity
import com.yf.ymyk.ui.box.OpenFreeBoxActivity
import com.yf.ymyk.ui.box.OpenPayBoxActivity
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.ui.replace.ReplaceGoodsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

class BoxRulesTest : BoxTest() {

    @Test
    fun quantityStaysBetweenOneAndFiveAndPricesTheTotal() {
        val m = main()
        m.tap(R.id.pag_open_box)
        val d = m.dialog("BoxImageFragment").requireView()
        // Reads any TextView of the dialog so that the count and the price can be compared as one
        // pair in each assert.
        fun t(id: Int) = (d.findViewById<View>(id) as android.widget.TextView).text.toString()
        d.findViewById<View>(R.id.minus_tv).performClick()
        assertEquals("宝贝的数量不能再减少了", lastToast())
        assertEquals("1" to "9.9", t(R.id.count_et) to t(R.id.tv_buy))
        repeat(4) { d.findViewById<View>(R.id.add_tv).performClick() }
        assertEquals("5" to "49.5", t(R.id.count_et) to t(R.id.tv_buy))
        d.findViewById<View>(R.id.add_tv).performClick()
        assertEquals("超过库存数量", lastToast())
        assertEquals("5" to "49.5", t(R.id.count_et) to t(R.id.tv_buy))
    }

    @Test
    fun gradeLabelsFollowThePrizeGrade() {
        // The two lists line up by index: the prize at index i must carry the label at index i. A
        // prize name missing from the list gives indexOf -1, which fails the test on the list
        // lookup rather than on the comparison.
        val grades = listOf("潮玩帆布袋", "迷你加湿器", "星空少女手办", "运动耳挂耳机", "蓝牙降噪耳机")
        val labels = listOf("常规", "尊贵", "稀有", "史诗", "传说")
        val free = Robolectric.buildActivity(OpenFreeBoxActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OpenFreeBoxActivity::class.java).putExtra("batchId", 1).putExtra("jumpType", 1)).setup().get()
        val seen = mutableSetOf<String>()
        server.seedRandom(1)   // draws that are not all of one grade
        // Each round taps open, waits for the result panel, checks the label against the prize
        // name, and taps play again to reset the screen for the next draw.
        repeat(8) {
            free.tap(R.id.view_click)
            waitUntil(what = "the result") { free.findViewById<View>(R.id.rl_box_result).visibility == View.VISIBLE }
            assertEquals(labels[grades.indexOf(free.text(R.id.tv_name))], free.text(R.id.tv_level))
            seen += free.text(R.id.tv_level)
            free.tap(R.id.iv_play_again)
        }
        // Two or more distinct labels show that the label follows each draw, and not one fixed
        // value that happened to match.
        assertTrue(seen.size > 1)
    }

    @Test
    fun anOpenThatFailsCanBeTappedAgain() {
        // a box that is no longer on sale, and boxes already opened on another device
        val free = Robolectric.buildActivity(OpenFreeBoxActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OpenFreeBoxActivity::class.java).putExtra("batchId", 99).putExtra("jumpType", 1)).setup().get()
        // Batch 99 is refused by the server with the box-does-not-exist toast, and the open button
        // must stay enabled for another try.
        free.tap(R.id.view_click)
        waitUntil(what = "the refusal") { lastToast() == "盲盒不存在" }
        assertTrue(free.findViewById<View>(R.id.view_click).isEnabled)
        // Owning and opening a paid box needs a user, so a fresh phone logs in only here; the
        // free-box refusal above runs with no login.
        login()
        ownBoxes(1, 1)
        val open = Robolectric.buildActivity(OpenPayBoxActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OpenPayBoxActivity::class.java)
            .putExtra("id", "1").putExtra("boxId", "101").putExtra("amount", 1)).setup().get()
        // Spends the only owned box on the server with the same id, boxId and amount as the
        // activity's extras, so the tap below asks for a box that is already gone.
        api("POST", "box/openuserbox", """{"id":"1","boxId":"101","amount":"1"}""")
        open.tap(R.id.view_pay_click)
        waitUntil(what = "the refusal") { lastToast() == "可开启的盲盒数量不足" }
        assertTrue(open.findViewById<View>(R.id.view_pay_click).isEnabled)
    }

    @Test
    fun oddsAreShownAsPercentages() {
        val m = main()
        m.tap(R.id.img_next)
        // Among the tab's BoxImageFragment pages, the resumed one is taken as the page on screen
        // after the pager moves to the next box.
        m.supportFragmentManager.fragments.filterIsInstance<BoxImageFragment>().first { it.isResumed }
            .requireView().findViewById<View>(R.id.pag_view).performClick()
        val detail = next(m, BoxDetailActivity::class.java)
        // The five odds add up to 100% (50 + 30 + 12 + 6 + 2).
        assertEquals(listOf("50.0%", "30.0%", "12.0%", "6.0%", "2.0%"),
            listOf(R.id.tv_value_1, R.id.tv_value_2, R.id.tv_value_3, R.id.tv_value_4, R.id.tv_value_5).map { detail.text(it) })
    }

    @Test
    fun replaceTakesOnePickPerPrizeAndRefusesAnEmptySubmit() {
        login()
        server.seedRandom(3)
        ownBoxes(1, 5)
        val results = Gson().fromJson(api("POST", "box/openuserbox", """{"id":"1","boxId":"101","amount":"5"}""")["data"],
            Array<OpenPayResultBean>::class.java).filter { (it.productRelevancyList?.size ?: 0) >= 2 }
        val r = Robolectric.buildActivity(ReplaceGoodsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ReplaceGoodsActivity::class.java)
            .putExtra("extra_data", ArrayList(results) as Serializable)).setup().get()
        r.tap(R.id.iv_submit)
        assertEquals("请选择置换商品", lastToast())
        assertFalse(r.isFinishing)
        val bottom = r.findViewById<RecyclerView>(R.id.rv_bottom_list)
        // Lays the bottom list out first so the row at index i exists, then waits 200 ms for the
        // middle list to update.
        fun toggle(i: Int) { bottom.lay().getChildAt(i).findViewById<View>(R.id.toggle_button).performClick(); settle(200) }
        fun picks() = texts(r.findViewById<RecyclerView>(R.id.rv_middle_list).lay())
        val rel = results[0].productRelevancyList!!
        toggle(0)
        assertEquals(listOf(rel[0].storeName), picks())
        // Picking a second good of the same prize replaces the first pick instead of adding to it.
        toggle(1)
        assertEquals(listOf(rel[1].storeName), picks())
        toggle(1)
        // Toggling the chosen good again clears the pick, leaving nothing to submit.
        assertEquals(emptyList<String>(), picks())
    }

    @Test
    fun balanceTooLowToPayStaysOnTheOrder() {
        // A fresh user's balance is zero. Choosing balance payment and paying must be refused with
        // the low-balance toast.
        login()
        val m = main()
        val order = m.boxOrder()
        order.tap(R.id.ll_coupon_pay)
        order.tap(R.id.tv_pay)
        waitUntil(what = "the refusal") { lastToast() == "余额不足" }
        // started scans every start since the last look, so null means none of them opened the
        // box-opening screen.
        assertNull(started(order, com.yf.ymyk.ui.box.OpenPayBoxActivity::class.java))
        assertFalse(order.isFinishing)
        assertEquals("0.00", money())
    }

    @Test
    fun anOrderThatFailsLeavesPayToTapAgain() {
        login()
        val m = main()
        val order = m.boxOrder()
        // the same pre-order is ordered first from elsewhere
        api("POST", "order/createBoxOrder", """{"mark":"","payChannel":"appAliPay","payType":"alipay","preOrderNo":"${order.intent.getStringExtra("preOrderNo")}","shippingType":1,"useIntegral":false}""")
        order.tap(R.id.tv_pay)
        waitUntil(what = "the refusal") { lastToast() == "预下单订单不存在或已失效" }
        // The pay button must come back enabled after the refusal.
        assertTrue(order.findViewById<View>(R.id.tv_pay).isEnabled)
    }

    @Test
    fun withNoBoxCouponTheCouponChooserOpens() {
        login()
        // Receives coupon 12 and spends both box coupons on the two box orders in the loop below,
        // before the app starts.
        api("POST", "box/boxCouponReceive", """{"couponIds":"12"}""")
        for ((box, n, coupon) in listOf(Triple(1, 1, 11), Triple(2, 2, 12))) {
            val pre = api("POST", "box/buyuserbox", """{"amount":$n,"id":$box,"isCoupon":1}""").getAsJsonObject("data")["preOrderNo"].asString
            api("POST", "order/createBoxOrder", """{"mark":"","payChannel":"appAliPay","payType":"alipay","preOrderNo":"$pre","shippingType":1,"useIntegral":false,"couponId":"$coupon"}""")
        }
        val m = main()
        // Gives the tab time to load the user's coupons before checking that no box-coupon count
        // is shown.
        settle(1000)
        assertEquals(View.GONE, m.onTab<View>(R.id.tv_coupon_num).visibility)
        m.tap(R.id.iv_coupon)
        // Taking the start for a result keeps the request code, so receiveResult below routes the
        // chooser's answer back to MainActivity.
        val req = shadowOf(m).nextStartedActivityForResult.intent
        assertEquals(ChooseDiscountCouponActivity::class.java.name, req.component!!.className)
        val chooser = Robolectric.buildActivity(ChooseDiscountCouponActivity::class.java, req).setup().get()
        waitUntil(what = "the usable coupons") { texts(chooser).contains("商品满减券") }
        // The goods coupon is offered in the chooser, and picking it finishes the chooser with a
        // result.
        row(chooser.window.decorView, "商品满减券").performClick()
        assertTrue(chooser.isFinishing)
        shadowOf(m).receiveResult(req, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        // a goods coupon belongs to no box: no box shows it
        assertEquals(View.GONE, m.onTab<View>(R.id.tv_coupon).visibility)
    }
}
