/*
 * Drives the blind-box screens against the replacement server: the box tab with its prices,
 * purchase ticker and coupons, the new-user offer, box details, buying with the balance or Alipay,
 * opening boxes paid for or for free, replacing a prize, and the introduction and tutorial
 * screens. Tests use BoxTest's helpers to log in, fund the account and follow each screen the app
 * starts. They then compare what the screens show with the server's own answers fetched through
 * api(). On the box tab img_next shows 潮玩盲盒 at ¥29.9 and img_back brings back ¥9.9.
 */
package com.yf.ymyk.box

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.dialog.BoxPlayIntroduceDialogFragment
import com.yf.ymyk.dialog.CouponDialogFragment
import com.yf.ymyk.dialog.NewUserDialog
import com.yf.ymyk.ui.box.BoxDetailActivity
import com.yf.ymyk.ui.box.BoxImageFragment
import com.yf.ymyk.ui.box.BoxOpenDetailActivity
import com.yf.ymyk.ui.box.OpenFreeBoxActivity
import com.yf.ymyk.ui.box.OpenPayBoxActivity
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.ui.replace.ReplaceGoodsActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.ui.video.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BoxJobsTest : BoxTest() {
    /**
     * Prize name to grade (常规 regular, 尊贵 noble, 稀有 rare, 史诗 epic, 传说 legendary); j21 checks the
     * detail lists every name, and j24 that a drawn prize shows its grade.
     */
    private val prizes1 = mapOf("潮玩帆布袋" to "常规", "迷你加湿器" to "尊贵", "星空少女手办" to "稀有", "运动耳挂耳机" to "史诗", "蓝牙降噪耳机" to "传说")

    /** Buys [n] boxes of 潮玩盲盒 on its order page with the balance; returns the box-opening screen. */
    private fun buyWithBalance(m: MainActivity, n: Int): OpenPayBoxActivity {
        // img_next moves the tab to 潮玩盲盒 before the buy dialog opens, so the order is for that
        // box.
        m.tap(R.id.img_next)
        m.tap(R.id.pag_open_box)
        val d = m.dialog("BoxImageFragment").requireView()
        // The count starts at one, so n - 1 taps on add_tv make n; for n = 3 that is two taps.
        repeat(n - 1) { d.findViewById<View>(R.id.add_tv).performClick() }
        d.findViewById<View>(R.id.tv_buy).performClick()
        val order = next(m, BoxOpenDetailActivity::class.java)
        // tv_freight filling in is taken as the order's prices having loaded, before paying.
        waitUntil(what = "the price") { order.text(R.id.tv_freight).isNotEmpty() }
        order.tap(R.id.ll_coupon_pay)
        order.tap(R.id.tv_pay)
        return next(order, OpenPayBoxActivity::class.java)
    }

    private fun openAll(open: OpenPayBoxActivity): List<String> {
        open.tap(R.id.view_pay_click)
        waitUntil(what = "the prizes") { open.findViewById<View>(R.id.rl_pay_box_result).visibility == View.VISIBLE }
        val rv = open.findViewById<RecyclerView>(R.id.rv_box_result)
        // Names are read from the adapter's data rather than the laid-out rows, so prizes scrolled
        // out of view still count.
        return (0 until rv.adapter!!.itemCount).map { (rv.adapter as com.yf.ymyk.adapter.BoxResultAdapter).data[it].storeName }
    }

    @Test
    fun j18_boxTabShowsBoxesPricesTickerAndCouponBadge() {
        val nick = login()
        // With ownBoxes and the openuserbox call, a purchase of box 102 is on record for the
        // ticker to report under the user's nickname.
        ownBoxes(2, 1)
        api("POST", "box/openuserbox", """{"id":"2","boxId":"102","amount":"1"}""")
        val m = main()
        val tab = m.boxTab().requireView()
        assertTrue(texts(tab).containsAll(listOf("新人半价", "潮玩盲盒")))
        waitUntil(what = "the ticker") { m.text(R.id.tv_content1).isNotEmpty() }
        assertEquals(nick + "购买潮玩盲盒", m.text(R.id.tv_content1))
        waitUntil(what = "the coupon badge") { m.findViewById<View>(R.id.tv_coupon_num).visibility == View.VISIBLE }
        assertEquals("2", m.text(R.id.tv_coupon_num))
        m.tap(R.id.img_next)
        assertEquals("¥29.9/个", m.onTab<TextView>(R.id.tv_price).text.toString())
        m.tap(R.id.img_back)
        assertEquals("¥9.9/个", m.onTab<TextView>(R.id.tv_price).text.toString())
    }

    @Test
    fun j18_tickerMovesOnToTheNextPurchase() {
        val nick = login()
        // Box 101 is opened first and 102 second; the ticker must show 102's purchase (潮玩盲盒) and
        // then move on to 101's (新人半价).
        for ((id, boxId) in listOf(1 to 101, 2 to 102)) {
            ownBoxes(id, 1)
            api("POST", "box/openuserbox", """{"id":"$id","boxId":"$boxId","amount":"1"}""")
        }
        val m = main()
        waitUntil(what = "the ticker") { m.text(R.id.tv_content1) == nick + "购买潮玩盲盒" }
        waitUntil(what = "the next purchase") { m.text(R.id.tv_content1) == nick + "购买新人半价" }
    }

    @Test
    fun j19_newUserOfferBuysTheBoxWithItsCoupon() {
        // Asks the server to offer the new-user popup for this login.
        server.newUserPopup = true
        login()
        val m = main()
        waitUntil(what = "the new-user offer") { ShadowDialog.getShownDialogs().any { it is NewUserDialog } }
        val d = ShadowDialog.getShownDialogs().filterIsInstance<NewUserDialog>().first()
        assertEquals("新人半价", d.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("¥9.9", d.findViewById<TextView>(R.id.tv_price).text.toString())
        d.findViewById<View>(R.id.tv_buy).performClick()
        val order = next(m, BoxOpenDetailActivity::class.java)
        waitUntil(what = "the price") { order.text(R.id.tv_freight).isNotEmpty() }
        // The offer's ¥9.9 box comes with its new-user coupon of 5.00, so 9.90 - 5.00 leaves ¥
        // 4.90 to pay, and the popup is closed.
        assertEquals("¥ 4.90", order.text(R.id.tv_actual_pay_price))
        assertFalse(d.isShowing)
    }

    @Test
    fun j20_couponTapReceivesThenSelects() {
        login()
        val m = main()
        waitUntil(what = "the coupon badge") { m.findViewById<View>(R.id.tv_coupon_num).visibility == View.VISIBLE }
        m.tap(R.id.iv_coupon)
        val dialog = m.boxTab().childFragmentManager.fragments.filterIsInstance<CouponDialogFragment>().first()
        // The first tap on the row's right-hand button claims the coupon, and the dialog stays
        // open.
        row(dialog.requireView(), "潮玩盲盒满减券").findViewById<View>(R.id.iv_right).performClick()
        waitUntil(what = "the coupon received") {
            // Polls the server until coupon 12 shows as taken by this user.
            api("GET", "box/getboxcouponlist?boxId=0").getAsJsonObject("data").getAsJsonArray("couponList")
                .any { it.asJsonObject["id"].asInt == 12 && it.asJsonObject["ifUserGet"].asBoolean }
        }
        settle(500)
        assertTrue(dialog.isAdded)
        // A second tap on the now-held coupon selects it and closes the dialog; the tab then shows
        // its 10.00 discount.
        row(dialog.requireView(), "潮玩盲盒满减券").findViewById<View>(R.id.iv_right).performClick()
        settle(500)
        assertFalse(dialog.isAdded)
        assertEquals("¥29.9/个", m.onTab<TextView>(R.id.tv_price).text.toString())
        assertEquals("最高优惠10.00元", m.onTab<TextView>(R.id.tv_coupon).text.toString())
        assertEquals(View.VISIBLE, m.onTab<View>(R.id.tv_coupon).visibility)
        // it goes with an order of its own box only
        m.tap(R.id.pag_open_box)
        // The selected coupon's id 12 goes with this box's buy dialog; after img_back the other
        // box shows no coupon and its dialog gets an empty couponId.
        assertEquals("12", m.dialog("BoxImageFragment").requireArguments().getString("couponId"))
        m.dialog("BoxImageFragment").dismiss()
        m.tap(R.id.img_back)
        assertEquals(View.GONE, m.onTab<View>(R.id.tv_coupon).visibility)
        m.tap(R.id.pag_open_box)
        assertEquals("", m.dialog("BoxImageFragment").requireArguments().getString("couponId"))
    }

    @Test
    fun j21_boxDetailShowsOddsAndPrizes() {
        val m = main()
        // Of the BoxImageFragment pages held, only the resumed one is on screen, so its view is
        // the one tapped.
        val page = m.supportFragmentManager.fragments.filterIsInstance<BoxImageFragment>().first { it.isResumed }
        page.requireView().findViewById<View>(R.id.pag_view).performClick()
        val detail = next(m, BoxDetailActivity::class.java)
        // 蓝牙降噪耳机 appearing is taken as the prize list having loaded.
        waitUntil(what = "the prizes") { texts(detail).contains("蓝牙降噪耳机") }
        assertTrue(texts(detail).containsAll(prizes1.keys))
        assertEquals("60.0%", detail.text(R.id.tv_value_1))
        row(detail.window.decorView, "迷你加湿器").performClick()
        val shop = started(detail, ShopDetailActivity::class.java)!!
        // Tapping a prize opens its shop page for viewing only: shopId 7, and buy passed as the
        // string false.
        assertEquals(7, shop.getIntExtra("shopId", 0))
        assertEquals("false", shop.getStringExtra("buy"))
    }

    @Test
    fun j21_theFloatingOpenButtonOpensTheBuyDialog() {
        val m = main()
        m.supportFragmentManager.fragments.filterIsInstance<BoxImageFragment>().first { it.isResumed }
            .requireView().findViewById<View>(R.id.pag_view).performClick()
        val detail = next(m, BoxDetailActivity::class.java)
        waitUntil(what = "the prizes") { texts(detail).contains("蓝牙降噪耳机") }
        // Scrolls to the bottom of the content, where the floating open button becomes shown.
        detail.findViewById<NestedScrollView>(R.id.scrollView).run { scrollTo(0, getChildAt(0).height) }
        waitUntil(what = "the floating button") { detail.findViewById<View>(R.id.iv_open_box).isShown }
        detail.tap(R.id.iv_open_box)
        assertTrue(detail.dialog("BoxImageFragment").dialog!!.isShowing)
    }

    @Test
    fun j22_buyBoxesPaidWithTheBalance() {
        login()
        fund("100")
        val open = buyWithBalance(main(), 3)
        assertEquals(3, open.intent.getIntExtra("amount", 0))
        // Funded 100, less 3 boxes at 29.9 each: 100 - 89.70 leaves 10.30.
        assertEquals("10.30", money())
    }

    @Test
    fun j22_alipayAnswersNotPaidAndTheCouponIsCleared() {
        login()
        val m = main()
        waitUntil(what = "the coupon badge") { m.findViewById<View>(R.id.tv_coupon_num).visibility == View.VISIBLE }
        m.tap(R.id.iv_coupon)
        val dialog = m.boxTab().childFragmentManager.fragments.filterIsInstance<CouponDialogFragment>().first()
        // Picks the new-user box coupon, whose discount is 5.00.
        row(dialog.requireView(), "新人盲盒券").findViewById<View>(R.id.iv_right).performClick()
        assertEquals("最高优惠5.00元", m.onTab<TextView>(R.id.tv_coupon).text.toString())
        val order = m.boxOrder()
        assertEquals("¥ 4.90", order.text(R.id.tv_actual_pay_price))
        // No balance was funded here, and the order ends in failure: the screen closes with 支付失败
        // (payment failed), no opening screen starts, and the chosen coupon is dropped from the
        // tab.
        order.tap(R.id.tv_pay)
        waitUntil(what = "the payment's end") { order.isFinishing }
        assertEquals("支付失败", lastToast())
        assertEquals(null, started(order, OpenPayBoxActivity::class.java))
        assertEquals(View.GONE, m.onTab<View>(R.id.tv_coupon).visibility)
    }

    @Test
    fun j23_openPurchasedBoxesShowsThePrizesDrawn() {
        login()
        fund("100")
        val names = openAll(buyWithBalance(main(), 2))
        val won = api("GET", "box/userboxList?type=2").getAsJsonArray("data").map { it.asJsonObject["storeName"].asString }
        assertEquals(2, names.size)
        // Compared as sorted lists, since the server's order of won prizes need not match the
        // screen's.
        assertEquals(won.sorted(), names.sorted())
    }

    @Test
    fun j24_freeTrialOpenShowsAPrizeAndItsGrade() {
        val m = main()
        m.tap(R.id.iv_choose_open_type)
        m.tap(R.id.pag_free_box)
        val free = next(m, OpenFreeBoxActivity::class.java)
        free.tap(R.id.view_click)
        waitUntil(what = "the result") { free.findViewById<View>(R.id.rl_box_result).visibility == View.VISIBLE }
        val name = free.text(R.id.tv_name)
        // A drawn name missing from prizes1 gives null here and fails the check.
        assertEquals(prizes1[name], free.text(R.id.tv_level))
        free.tap(R.id.iv_look)
        assertTrue(started(free, ShopDetailActivity::class.java) != null)
        // Looking at the prize also closes the free-open screen.
        assertTrue(free.isFinishing)
    }

    @Test
    fun j25_replaceAnOpenedPrize() {
        login()
        fund("100")
        // Seeds the server's random draw before the boxes are bought and opened.
        server.seedRandom(7)
        val open = buyWithBalance(main(), 2)
        openAll(open)
        val rv = open.findViewById<RecyclerView>(R.id.rv_box_result)
        rv.getChildAt(0).findViewById<View>(R.id.iv_exchange).performClick()
        val replace = next(open, ReplaceGoodsActivity::class.java)
        // The first candidate is taken before toggling, so its id can be checked against the
        // server afterwards.
        val pick = replace.mBottomList[0]
        // Toggling the first bottom row puts that candidate into the middle list, which is checked
        // by name next.
        replace.findViewById<RecyclerView>(R.id.rv_bottom_list).lay().getChildAt(0).findViewById<View>(R.id.toggle_button).performClick()
        assertTrue(texts(replace.findViewById<RecyclerView>(R.id.rv_middle_list).lay()).contains(pick.storeName))
        replace.tap(R.id.iv_submit)
        waitUntil(what = "the replacement") { replace.isFinishing }
        assertEquals("置换成功", lastToast())
        val won = api("GET", "box/userboxList?type=2").getAsJsonArray("data").map { it.asJsonObject["productId"].asInt }
        // The prize ids the user holds must now include the chosen replacement.
        assertTrue(won.contains(pick.id))
    }

    @Test
    fun j26_playIntroductionDialog() {
        val m = main()
        m.tap(R.id.iv_play_introduce)
        // The introduction dialog is looked up under the tag BlindBoxFragment and must be a
        // showing BoxPlayIntroduceDialogFragment.
        val d = m.dialog("BlindBoxFragment")
        assertTrue(d is BoxPlayIntroduceDialogFragment && d.dialog!!.isShowing)
        d.requireView().findViewById<View>(R.id.iv_close).performClick()
        // Lets the dismissal run before checking that the fragment is removed.
        settle(300)
        assertFalse(d.isAdded)
    }

    @Test
    fun j48_tutorialVideoScreen() {
        val m = main()
        m.tap(R.id.img_teach)
        val video = next(m, VideoPlayerActivity::class.java)
        // The tutorial screen gets its video address as the url extra and is titled 教程 (tutorial).
        assertEquals("https://media.example/videos/guide.mp4", video.intent.getStringExtra("url"))
        assertEquals("教程", video.text(R.id.simple_title))
        video.tap(R.id.simple_left_img)
        assertTrue(video.isFinishing)
    }
}
