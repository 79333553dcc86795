/*
 * Exercises the warehouse screens end to end. Each test prepares a user through ShopUser calls
 * (top-up, box purchases, wins), signs in and goes from the Mine tab to MyWarehouseActivity. It
 * then taps rows and dialog buttons and checks the toasts, the activities started, and the
 * balances read back from GET /user. tapGoods is the shared way in to a won item's buttons.
 * pickScreen builds on it to reach BoxPickGoodsDetailActivity and press confirm, and leaves the
 * caller to answer the dialogs that follow. goodsLeft reads the won-item count from the server, so
 * tests compare it before and after an action instead of assuming a start value.
 */
package com.yf.ymyk.warehouse

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.ui.box.OpenPayBoxActivity
import com.yf.ymyk.ui.coupon.CouponFragment
import com.yf.ymyk.ui.order.MyOrderActivity
import com.yf.ymyk.ui.recharge.MyCouponActivity
import com.yf.ymyk.ui.warehouse.BoxPickGoodsDetailActivity
import com.yf.ymyk.ui.warehouse.MyWarehouseActivity
import com.yf.ymyk.ui.warehouse.WarehouseBoxListFragment
import com.yf.ymyk.ui.warehouse.WarehouseListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WarehouseTest : ShopTest() {

    /** The list of the [F] page shown now, if one is. */
    private inline fun <reified F : Fragment> list(a: FragmentActivity, id: Int = R.id.mRecycleView): RecyclerView? =
        a.supportFragmentManager.fragments.lastOrNull { it is F && it.view?.isShown == true }?.view?.findViewById(id)

    /**
     * The user gets an address and wins from batch batchId the prize for which want, given its
     * productId and grade, returns true; e.g. user(1) { p, _ -> p == 7 } takes product 7 at any
     * grade.
     */
    private fun user(batchId: Int, want: (Int, Int) -> Boolean) = ShopUser().apply { address(); win(batchId) { want(it["productId"].asInt, it["grade"].asInt) } }

    /** Opens the user's won items from the Mine tab and taps [button] on the row of [name]. */
    private fun tapGoods(u: ShopUser, name: String, button: Int): MyWarehouseActivity {
        // Sign-in comes first; the Mine tab's goods entry then opens the warehouse on its
        // won-items page.
        val w = open<MyWarehouseActivity>(u.signIn().fromMine(R.id.ll_goods))
        // button is the id of a view inside the item's row, such as tv_pick_goods or
        // tv_conversion_peas.
        row(name) { list<WarehouseListFragment>(w) }.findViewById<View>(button).performClick()
        return w
    }

    /** Picks [name] from the warehouse: its SKU dialog, then the pick screen with the freight shown. */
    private fun pickScreen(u: ShopUser, name: String, freight: String): BoxPickGoodsDetailActivity {
        val w = tapGoods(u, name, R.id.tv_pick_goods)
        // Picking shows a SKU dialog first; its confirm starts the pick screen, whose intent
        // started(w) returns.
        tapInDialog(w, R.id.tv_confirm)
        val p = open<BoxPickGoodsDetailActivity>(started(w)!!)
        // The freight text arrives after the screen opens, so the wait comes before the check that
        // the item name, recipient and address are shown.
        waitUntil(what = "the freight") { texts(p).contains(freight) }
        assertTrue(texts(p).containsAll(listOf(name, "张三", "广东省深圳市南山区幸福路1号")))
        // Confirming raises the freight tip or the success dialog, which the caller answers with
        // tapInDialog.
        p.findViewById<View>(R.id.iv_confirm).performClick()
        return p
    }

    /**
     * The count of won items still held, read from the server rather than from the screen.
     */
    private fun goodsLeft(u: ShopUser) = u.call("GET", "/user")!!.asJsonObject["goodsAmount"].asInt

    @Test
    fun warehouseShowsBalancesCountsUnopenedBoxesAndProps() {
        // topUp("20") shows as 点券 20.00, and buyBoxes(1, 2) gives the boxes tab its count of 2.
        val u = ShopUser().apply { topUp("20"); buyBoxes(1, 2) }
        val w = open<MyWarehouseActivity>(u.signIn().fromMine(R.id.ll_box))
        // Tab labels carry their count on a second line, hence the newline inside the expected
        // text.
        waitUntil(what = "the tab counts") { texts(w).contains("盲盒\n2") }
        assertTrue(texts(w).containsAll(listOf("豆豆：0", "点券 20.00", "物品\n0", "道具\n2")))
        row("新人半价") { list<WarehouseBoxListFragment>(w) }.findViewById<View>(R.id.tv_open_box).performClick()
        val open = started(w)!!
        assertEquals(OpenPayBoxActivity::class.java.name, open.component!!.className)
        // id and boxId arrive as strings, amount and boxType as ints; getIntExtra falls back to 0,
        // so a missing int extra fails the check.
        assertEquals(listOf("1", "101", 1, 1), listOf(open.getStringExtra("id"), open.getStringExtra("boxId"), open.getIntExtra("amount", 0), open.getIntExtra("boxType", 0)))
    }

    @Test
    fun thePropsTabListsTheCouponsWithNoError() {
        // the lists of boxes answer after the jump to the props tab has dropped the first tab's view
        server.slow["GET /box/userboxList.*"] = 1000L
        val w = open<MyWarehouseActivity>(ShopUser().signIn().fromMine(R.id.ll_prop))
        row("新人盲盒券") { list<CouponFragment>(w, R.id.rv_coupon) }
        row("商品满减券") { list<CouponFragment>(w, R.id.rv_coupon) }
        // 1500 ms outlasts the 1000 ms delay set on the box lists, so their late answers have come
        // in before the toast is read.
        settle(1500)
        assertNotEquals("网络错误，请稍后重试~", lastToast())
    }

    @Test
    fun exchangesAWonItemForPeas() {
        val u = ShopUser().apply { win(1) { it["grade"].asInt == 1 } }
        // The integral before the exchange, so the gain can be checked at the end.
        val peas = u.call("GET", "/user")!!.asJsonObject["integral"].asInt
        val w = tapGoods(u, "潮玩帆布袋", R.id.tv_conversion_peas)
        tapInDialog(w, R.id.tv_exchange)
        waitUntil(what = "the exchange") { lastToast() == "兑换成功" }
        // left: the prizes that can't be exchanged that were drawn before it
        val left = goodsLeft(u)
        // The list reloads after the exchange; the wait ends when its row count equals the
        // server's count and no row shows the exchanged item.
        waitUntil(what = "the reloaded list") {
            list<WarehouseListFragment>(w)?.let { l -> l.childCount == left && (0 until l.childCount).none { texts(l.getChildAt(it)).contains("潮玩帆布袋") } } == true
        }
        assertEquals(peas + 500, u.call("GET", "/user")!!.asJsonObject["integral"].asInt)
    }

    @Test
    fun picksAWonItemPayingItsFreightThenShowsTheOrders() {
        // Product 7 at any grade, with 50 topped up to cover its 8.0 freight.
        val u = user(1) { p, _ -> p == 7 }.apply { topUp("50") }
        val won = goodsLeft(u)
        val p = pickScreen(u, "迷你加湿器", "8.0")
        // The first dialog accepts paying the freight from the balance; the second, shown on
        // success, leads to the orders.
        tapInDialog(p, R.id.tv_confirm)
        tapInDialog(p, R.id.tv_look_order)
        assertEquals(MyOrderActivity::class.java.name, started(p)!!.component!!.className)
        // The pick screen closes itself when it hands over to the orders.
        assertTrue(p.isFinishing)
        // 50 topped up less the 8.0 freight leaves 42.00.
        assertEquals("42.00", u.call("GET", "/user")!!.asJsonObject["nowMoney"].asString)
        assertEquals(won - 1, goodsLeft(u))
    }

    @Test
    fun freeFreightPicksAtOnceButFreightNeedsTheBalance() {
        // free freight: no tip, no balance needed; the success dialog leads back to the warehouse
        val u = user(1) { p, _ -> p == 3 }
        val won = goodsLeft(u)
        var p = pickScreen(u, "潮玩帆布袋", "免运费")
        // With free freight, the confirm in pickScreen leads straight to the success dialog, whose
        // button starts the warehouse.
        tapInDialog(p, R.id.tv_to_warehouse)
        assertEquals(MyWarehouseActivity::class.java.name, started(p)!!.component!!.className)
        assertEquals(won - 1, goodsLeft(u))
        // freight of 8 with a balance of 0: after the freight tip comes the recharge tip, and nothing is picked
        u.win(1) { it["productId"].asInt == 7 }
        // Read after the second win, so it includes the item that is about to stay unpicked.
        val before = goodsLeft(u)
        p = pickScreen(u, "迷你加湿器", "8.0")
        tapInDialog(p, R.id.tv_confirm)
        tapInDialog(p, R.id.tv_recharge)
        assertEquals(MyCouponActivity::class.java.name, started(p)!!.component!!.className)
        // Nothing was paid or picked, so the count is unchanged.
        assertEquals(before, goodsLeft(u))
    }

    @Test
    fun anItemThatCantBeExchangedOnlyToasts() {
        val u = ShopUser()
        // The test treats grade 4 and above as not exchangeable; the prize's storeName is the
        // label of its row.
        val name = u.win(2) { it["grade"].asInt >= 4 }["storeName"].asString
        val w = tapGoods(u, name, R.id.tv_conversion_peas)
        // The short settle gives a dialog time to appear, so the checks below show that only a
        // toast came.
        settle(300)
        assertEquals("不支持兑换", lastToast())
        assertFalse(w.supportFragmentManager.fragments.any { it is DialogFragment })
        // The single won item is still held.
        assertEquals(1, goodsLeft(u))
    }
}
