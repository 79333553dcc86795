/*
 * Runs the order list, detail and logistics screens for a ShopUser that owns one order in each
 * state. Shopper creates those orders on the server when it is constructed, and orders and detail
 * open MyOrderActivity or OrderDetailActivity from an intent. page finds the list of one tab, row
 * waits for a row by product name, and shown reports which action buttons are visible. Each test
 * compares the screens with the server's view of the orders and with the intent the screen starts
 * next.
 */
package com.yf.ymyk.orders

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yf.ymyk.AppTestSupport.heldView
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitFor
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.ui.order.MyOrderActivity
import com.yf.ymyk.ui.coupon.CouponFragment
import com.yf.ymyk.ui.order.OrderDetailActivity
import com.yf.ymyk.ui.order.OrderListFragment
import com.yf.ymyk.ui.order.TransActivity
import com.yf.ymyk.ui.warehouse.MyWarehouseActivity
import com.yf.ymyk.warehouse.ShopTest
import com.yf.ymyk.warehouse.ShopUser
import com.yf.ymyk.warehouse.open
import com.yf.ymyk.warehouse.row
import com.yf.ymyk.warehouse.started
import com.yf.ymyk.warehouse.tapInDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A tall screen, so that the lists show all their rows. */
@Config(qualifiers = "h2000dp")
class OrdersTest : ShopTest() {
    /**
     * The order of this list is the order of shown's result, and the expected lists in the tests
     * follow it.
     */
    private val buttons = listOf(R.id.tv_to_pay, R.id.tv_cancel_order, R.id.tv_view_details, R.id.tv_confirm_gain, R.id.tv_look_logistics, R.id.tv_delete_order)

    /** A user with an order in each state: unpaid, to ship, to receive, received. */
    private class Shopper {
        // The 1000 top-up pays for the three paid orders below. The Boolean second argument is
        // false only for the unpaid one.
        val u = ShopUser().apply { topUp("1000") }
        val unpaid = u.order(3, false)
        val toShip = u.order(1, true)
        // Properties run in declaration order, so the four orders are created in the order they
        // are listed.
        val toReceive = ship(u.order(2, true))
        // The received order is shipped first and then taken. /order/takeOrder uses the numeric id
        // from the detail, not the order number.
        val received = ship(u.order(4, true)).also { u.call("GET", "/order/takeOrder/" + id(it)) }
        fun ship(no: String) = no.also { com.yf.ymyk.AppTestSupport.server.shipOrder(it) }
        fun id(no: String) = u.call("GET", "/order/detail/$no")!!.asJsonObject["id"].asInt
        // paid reads the server's flag, so a test can show that a failed payment left the order
        // unpaid.
        fun paid(no: String) = u.call("GET", "/order/detail/$no")!!.asJsonObject["paid"].asBoolean
    }

    /**
     * orderType chooses the tab the order screen opens on.
     */
    private fun ordersIntent(tab: Int) = Intent(RuntimeEnvironment.getApplication(), MyOrderActivity::class.java).putExtra("orderType", tab)
    private fun orders(tab: Int) = open<MyOrderActivity>(ordersIntent(tab))

    /** The list of a tab of the order screen as shown now (null while that tab isn't shown); lets the pager move on first. */
    private fun page(a: MyOrderActivity, tab: Int): RecyclerView? {
        // Idling 100 ms lets the pager finish moving before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Tab pages that exist but are not on screen fail isShown and give null, so a caller such
        // as row keeps waiting for the right page.
        return a.supportFragmentManager.findFragmentByTag("f$tab")?.view?.takeIf { it.isShown }?.findViewById(R.id.mRecycleView)
    }

    private fun detail(no: String) = open<OrderDetailActivity>(Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", no))

    /**
     * findViewById may return null for a view without that id, and that is counted as not shown.
     */
    private fun shown(v: View) = buttons.filter { v.findViewById<View>(it)?.isShown == true }

    @Test
    fun listsAllOrdersFromMineAndOpensOne() {
        val s = Shopper()
        val a = open<MyOrderActivity>(s.u.signIn().fromMine(R.id.ll_all_order))
        // The all-orders tab shows each order's status on its own row, one pair of product and
        // status per state.
        for ((name, status) in listOf("潮玩帆布袋" to "待付款", "星空少女手办" to "待发货", "机甲战士模型" to "待收货", "盲盒收纳展示柜" to "已收货"))
            assertTrue(texts(row(name) { page(a, 0) }).contains(status))
        row("星空少女手办") { page(a, 0) }.performClick()
        val d = started(a)!!
        assertEquals(OrderDetailActivity::class.java.name, d.component!!.className)
        // Tapping a row starts the detail with its order number as the orderId extra.
        assertEquals(s.toShip, d.getStringExtra("orderId"))
    }

    @Test
    fun tabIndexPicksTheOrderType() {
        Shopper().apply { u.signIn() }
        // Tabs 1 to 3 hold the unpaid, to-ship and to-receive orders. childCount 1 shows each tab
        // lists only its own order, and the product name serves as the failure message.
        for ((tab, name) in listOf(1 to "潮玩帆布袋", 2 to "星空少女手办", 3 to "机甲战士模型")) {
            val a = orders(tab)
            row(name) { page(a, tab) }
            assertEquals(name, 1, page(a, tab)!!.childCount)
        }
    }

    @Test
    fun detailShowsAShippedOrderWithItsExpress() {
        val s = Shopper().apply { u.signIn() }
        val d = detail(s.toReceive)
        // The detail is checked only once the express line has arrived.
        waitUntil(what = "the express line") { d.findViewById<TextView>(R.id.tv_logistics_info).text.contains("快件已由【顺丰速运】揽收") }
        // Among the texts checked are the total ¥129.00, the 已支付 label and the order number.
        assertTrue(texts(d).containsAll(listOf("待收货", "张三", s.u.phone, "广东省深圳市南山区幸福路1号", "机甲战士模型", "总价¥129.00", "已支付", s.toReceive)))
    }

    @Test
    fun buttonsFollowTheOrderState() {
        val s = Shopper().apply { u.signIn() }
        // The to-ship order expects an empty list, because the detail checks drop tv_view_details.
        val want = listOf(
            s.unpaid to listOf(R.id.tv_to_pay, R.id.tv_cancel_order), s.toShip to listOf(),
            s.toReceive to listOf(R.id.tv_confirm_gain, R.id.tv_look_logistics), s.received to listOf(R.id.tv_delete_order))
        for ((no, ids) in want) {
            val d = detail(no)
            waitUntil(what = "detail $no") { d.findViewById<TextView>(R.id.tv_orderno).text == no }
            assertEquals(no, ids, shown(d.window.decorView).filter { it != R.id.tv_view_details })
        }
        val a = orders(0)
        for ((name, ids) in listOf("潮玩帆布袋" to listOf(R.id.tv_to_pay), "星空少女手办" to listOf(R.id.tv_view_details),
                "机甲战士模型" to listOf(R.id.tv_confirm_gain, R.id.tv_look_logistics), "盲盒收纳展示柜" to listOf(R.id.tv_delete_order)))
            assertEquals(name, ids, shown(row(name) { page(a, 0) }))
        // a received order's button buys it again, as it says
        val again = row("盲盒收纳展示柜") { page(a, 0) }.findViewById<TextView>(R.id.tv_delete_order)
        assertEquals("再来一单", again.text.toString())
        again.performClick()
        // The received order was for product 4, so "再来一单" opens that product again.
        assertEquals(4, started(a)!!.getIntExtra("shopId", 0))
    }

    @Test
    fun aRowReusedForANewUnpaidOrderShowsOnlyItsPayButton() {
        val s = Shopper().apply { u.signIn() }
        val c = Robolectric.buildActivity(MyOrderActivity::class.java, ordersIntent(0)).setup()
        // Before the new order exists, the received order's row shows only its one button.
        assertEquals(listOf(R.id.tv_delete_order), shown(row("盲盒收纳展示柜") { page(c.get(), 0) }))
        s.u.order(7, false)     // comes first, so the received order's row is bound to it
        c.pause().resume()      // back on the list, which reloads
        // The reused row shows only the pay button, not the delete button bound for the earlier
        // order.
        assertEquals(listOf(R.id.tv_to_pay), shown(row("迷你加湿器") { page(c.get(), 0) }))
    }

    @Test
    fun listPagesLeftWhileLoadingLetGoOfTheirRequests() {
        val u = ShopUser().signIn()
        // Order lists answer 1000 ms late, so every page is still loading when the screen is
        // destroyed.
        server.slow["GET /order/list.*"] = 1000L
        val c = Robolectric.buildActivity(MyOrderActivity::class.java, ordersIntent(0)).setup()
        val pages = waitFor("the pages") { c.get().supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().ifEmpty { null } }
        c.pause().stop().destroy()
        // Each list page's presenter has dropped its view after destroy.
        assertTrue(pages.all { it.mPresenter.getMRootView() == null })
        // and the warehouse's props page, its coupons still loading
        server.slow["GET /coupon/list.*"] = 1000L
        val w = Robolectric.buildActivity(MyWarehouseActivity::class.java, u.fromMine(R.id.ll_prop)).setup()
        // The wait returns the coupon page only once its view exists, so the page has sent its
        // slowed request.
        val coupons = waitFor("the props page") { w.get().supportFragmentManager.fragments.firstOrNull { it is CouponFragment && it.view != null } }
        w.pause().stop().destroy()
        assertNull(heldView(coupons))
    }

    @Test
    fun payingAnUnpaidOrderIsNotPaidWithAlipayStandIn() {
        val s = Shopper().apply { u.signIn() }
        val a = orders(1)
        // The pay button on the list opens the detail rather than paying directly.
        row("潮玩帆布袋") { page(a, 1) }.findViewById<View>(R.id.tv_to_pay).performClick()
        val d = open<OrderDetailActivity>(started(a)!!)
        waitUntil(what = "the unpaid detail") { texts(d).contains("待支付") }
        d.findViewById<View>(R.id.tv_to_pay).performClick()
        waitUntil(what = "the payment's answer") { lastToast() == "支付失败" }
        // The failed payment leaves the server's order unpaid.
        assertFalse(s.paid(s.unpaid))
    }

    @Test
    fun confirmsReceiptFromTheListAndFromTheDetail() {
        val s = Shopper().apply { u.signIn() }
        // A second shipped order, for product 7, keeps the to-receive list non-empty after the
        // first is confirmed, so the reload can be seen.
        val other = s.ship(s.u.order(7, true))
        val a = orders(3)
        row("机甲战士模型") { page(a, 3) }.findViewById<View>(R.id.tv_confirm_gain).performClick()
        tapInDialog(a, R.id.tv_ok)
        // Reloaded means the confirmed order has left the tab and the other order is still there.
        waitUntil(what = "the reloaded list") { page(a, 3)?.let { texts(it) }?.let { "机甲战士模型" !in it && "迷你加湿器" in it } == true }
        // The server reports status 2 for the confirmed order.
        assertEquals(2, s.u.call("GET", "/order/detail/" + s.toReceive)!!.asJsonObject["status"].asInt)
        val d = detail(other)
        waitUntil(what = "the detail") { texts(d).contains("待收货") }
        d.findViewById<View>(R.id.tv_confirm_gain).performClick()
        tapInDialog(d, R.id.tv_ok)
        // The detail reloads in place and then offers the button of a received order.
        waitUntil(what = "the reloaded detail") { d.findViewById<TextView>(R.id.tv_shop_status).text == "已收货" }
        assertTrue(d.findViewById<View>(R.id.tv_delete_order).isShown)
    }

    @Test
    fun cancelsAnUnpaidOrder() {
        val s = Shopper().apply { u.signIn() }
        val d = detail(s.unpaid)
        waitUntil(what = "the unpaid detail") { texts(d).contains("待支付") }
        d.findViewById<View>(R.id.tv_cancel_order).performClick()
        tapInDialog(d, R.id.tv_ok)
        waitUntil(what = "the screen to close") { d.isFinishing }
        // After cancelling, the server's list for type=0 is empty and the detail screen closes.
        assertEquals(0, s.u.call("GET", "/order/list?type=0&size=100&current=1")!!.asJsonObject["list"].asJsonArray.size())
    }

    @Test
    fun showsTheLogisticsOfAShippedOrder() {
        val s = Shopper().apply { u.signIn() }
        val a = orders(3)
        row("机甲战士模型") { page(a, 3) }.findViewById<View>(R.id.tv_look_logistics).performClick()
        val t = open<TransActivity>(started(a)!!)
        // Both tracking entries must arrive before the page is read.
        waitUntil(what = "the logistics") { texts(t).contains("商家已发货") && texts(t).contains("运输中") }
        // Name and phone are joined by two spaces on the logistics page.
        assertTrue(texts(t).containsAll(listOf("机甲战士模型", "顺丰速运", "张三  " + s.u.phone, "广东省深圳市南山区幸福路1号")))
    }
}
