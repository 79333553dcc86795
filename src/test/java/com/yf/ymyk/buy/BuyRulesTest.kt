/*
 * Checks the rules the buying jobs depend on: which SKU the chosen values select, the quantity
 * bounds and the stock check, coupon pricing (including an out-of-order price answer), address
 * form validation, and Alipay failure and success. Each test opens an order page with order(),
 * optionally acting in the product dialog through its block. It then reads the page, or asks the
 * server what the pre-order holds. PayAnswer decides the Alipay outcome and is reset afterwards so
 * later tests start from its default.
 */
package com.yf.ymyk.buy

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alipay.sdk.app.PayAnswer
import com.google.gson.JsonParser
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.buy.Buy.tapRow
import com.yf.ymyk.ui.address.ChangeAddressActivity
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.ui.order.MyOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The rules the buying jobs rest on. */
class BuyRulesTest : BuyTest() {

    /**
     * Reads the pre-order named by the page's preOrderNo from the server and returns its first
     * line's sku, which shows the values the page sent.
     */
    private fun sku(page: Activity) = api("GET", "order/load/pre/" + page.intent.getStringExtra("preOrderNo"))
        .getAsJsonObject("data").getAsJsonObject("orderInfoVo").getAsJsonArray("orderDetailList")[0].asJsonObject["sku"].asString

    @Test
    fun theChosenValuesPickTheirSku_andNoChoiceTakesTheFirstValues() {
        Buy.login()
        assertEquals("白,500ml", sku(order(7, "迷你加湿器") { it.tapRow("白"); it.tapRow("500ml") }))
        assertEquals("黄,300ml", sku(order(7, "迷你加湿器")))
        assertEquals("隐藏", sku(order(1, "星空少女手办") { it.tapRow("隐藏") }))
    }

    @Test
    fun quantityStaysAtLeastOneAndGoesToTheOrder() {
        Buy.login(); Buy.addAddress("甲收货人", 1)
        val page = order(3, "潮玩帆布袋") {
            val count = it.findViewById<EditText>(R.id.count_et)
            it.findViewById<View>(R.id.minus_tv).performClick()
            assertEquals("宝贝的数量不能再减少了", lastToast())
            assertEquals("1", count.text.toString())
            repeat(3) { _ -> it.findViewById<View>(R.id.add_tv).performClick() }
            it.findViewById<View>(R.id.minus_tv).performClick()
            assertEquals("3", count.text.toString())
        }
        assertEquals("x3", page.findViewById<TextView>(R.id.tv_quantity).text.toString())
        assertEquals("¥ 59.70", page.findViewById<TextView>(R.id.tv_total_price).text.toString())
        // one more than the stock is refused; confirming again with fewer sends the product once
        var from = 0
        // Ten adds from 1 reach 11, one over the stock, so confirming is refused. One minus back
        // to 10 lets the confirm at the end of order() go through.
        order(8, "智能投影仪") {
            repeat(10) { _ -> it.findViewById<View>(R.id.add_tv).performClick() }
            it.findViewById<View>(R.id.tv_confirm).performClick()
            waitUntil(what = "the refusal") { lastToast() == "库存不足" }
            it.findViewById<View>(R.id.minus_tv).performClick()
            // Set only after the refusal, so the search below skips the refused request and sees
            // just the later one.
            from = server.calls.size
        }
        // single fails the test unless exactly one pre-order request follows the snapshot.
        val body = server.calls.drop(from).single { it.startsWith("POST /order/pre/order") }
        // The recorded call starts with its request line, so the JSON begins at the first '{'.
        val details = JsonParser.parseString(body.substring(body.indexOf('{'))).asJsonObject.getAsJsonArray("orderDetails")
        assertEquals(body, 1, details.size())
        assertEquals(body, "10", details[0].asJsonObject["productNum"].asString)
    }

    @Test
    fun priceWithTheBestCouponAnotherChosenCouponAndNone() {
        Buy.login(); Buy.addAddress("甲收货人", 1)
        val cheap = order(3, "潮玩帆布袋")   // below the 10.00 coupon's minimum of 50.00
        assertEquals("19.90", price(cheap))
        assertEquals("选择优惠券", cheap.findViewById<TextView>(R.id.tv_choose_coupon).text.toString())

        api("GET", "box/getFreeBox"); api("GET", "box/openFreeBox") // the free box leaves a 3.00 coupon
        // the price asked without a coupon answers after the one asked with the coupon shown
        server.slow["POST /order/computed/price .*\"couponId\":0[,}].*"] = 1000L
        // The page asks for the price twice, once without a coupon and once with one, and only the
        // delayed no-coupon answer is held back.
        val page = order(1, "星空少女手办")
        // Waits past the 1000 ms delay so the late no-coupon answer has arrived and must not
        // replace the coupon price.
        settle(1500)
        assertEquals("59.00", price(page))   // 59.00 + 10.00 freight - 10.00 coupon
        assertEquals("优惠：10.00元", page.findViewById<TextView>(R.id.tv_choose_coupon).text.toString())
        assertEquals("¥ 59.00", page.findViewById<TextView>(R.id.tv_total_price).text.toString())

        page.findViewById<View>(R.id.tv_choose_coupon).performClick()
        val asked = shadowOf(page).nextStartedActivity
        val coupons = Robolectric.buildActivity(ChooseDiscountCouponActivity::class.java, asked).setup().get()
        // Both of the user's coupons are offered to the chooser for this order.
        assertEquals(2, (asked.getSerializableExtra("extra_data") as List<*>).size)
        coupons.window.decorView.tapRow("免费卡奖励券")
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(coupons).resultIntent)
        // Switching to the 3.00 coupon gives 59.00 + 10.00 − 3.00 = 66.00.
        waitUntil(what = "the new price") { price(page) == "66.00" }
        assertEquals("优惠：3.00元", page.findViewById<TextView>(R.id.tv_choose_coupon).text.toString())
    }

    @Test
    fun anEmptyAddressFieldStopsTheSave() {
        Buy.login()
        val form = Robolectric.buildActivity(ChangeAddressActivity::class.java).setup().get()
        val save = form.findViewById<View>(R.id.tv_save_address)
        save.performClick(); assertEquals("请输入收货人信息", lastToast())
        form.findViewById<EditText>(R.id.et_address_person).setText("张三")
        save.performClick(); assertEquals("请输入手机号码", lastToast())
        form.findViewById<EditText>(R.id.et_address_phone).setText("13911112222")
        save.performClick(); assertEquals("请选择省市区", lastToast())
        BuyJobsTest.pickRegion(form)
        form.findViewById<EditText>(R.id.et_address_tower).setText("   ")
        save.performClick(); assertEquals("请输入详细信息", lastToast())
        settle(300)
        assertFalse(form.isFinishing)
        assertEquals(0, Buy.addresses().size())
    }

    @Test
    fun alipayNotPaidLeavesTheOrderUnpaid_paidStays() {
        Buy.login(); Buy.addAddress("甲收货人", 1)
        val page = order(3, "潮玩帆布袋")   // Alipay is preselected
        page.findViewById<View>(R.id.tv_pay).performClick()
        waitUntil(what = "the Alipay answer") { lastToast() == "支付失败" }
        assertTrue(page.isFinishing)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("orderType", -1))
        val unpaid = api("GET", "order/list?type=0&current=1&size=10").getAsJsonObject("data").getAsJsonArray("list")
        assertEquals(1, unpaid.size())

        // From here the Alipay answer is success until reset; finally puts back the default answer
        // even when an assert fails.
        PayAnswer.paid()
        try {
            val again = order(3, "潮玩帆布袋")
            again.findViewById<View>(R.id.tv_pay).performClick()
            waitUntil(what = "the Alipay answer") { lastToast() == "支付成功" }
            // After a successful payment the page stays open and still shows the product.
            assertFalse(again.isFinishing)
            assertTrue(texts(again).contains("潮玩帆布袋"))
        } finally {
            PayAnswer.reset()
        }
    }
}
