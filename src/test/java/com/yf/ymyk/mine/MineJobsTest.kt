/*
 * Drives the personal-centre screens one scenario per test under Robolectric. Each test logs a
 * fresh phone in through MineTest.login, may add paid balance with recharge, starts a screen, taps
 * views, and follows the intents that screen starts with next or nextIntent. The private helpers
 * build on each other: mine opens the Mine tab and waits for its profile, settings goes from that
 * tab to the settings screen, and web reads a web page's title and loaded URL. The assertions
 * compare what the screens show with what the test server records, such as the last recharge
 * amount or the user's balance.
 */
package com.yf.ymyk.mine

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.heldView
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitFor
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.customerservice.Live800ChattingActivity
import com.yf.ymyk.ui.bill.MyBillActivity
import com.yf.ymyk.ui.login.forget.ForgetPsdActivity
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.ui.main.mine.MineFragment
import com.yf.ymyk.ui.main.shop.BlindBoxIndexFragment
import com.yf.ymyk.ui.order.MyOrderActivity
import com.yf.ymyk.ui.peopleaward.NewpeopleAwardActivity
import com.yf.ymyk.ui.recharge.MyCouponActivity
import com.yf.ymyk.ui.setting.AboutActivity
import com.yf.ymyk.ui.setting.MyDataInfoActivity
import com.yf.ymyk.ui.setting.TextActivity
import com.yf.ymyk.ui.setting.unregister.UnregisterActivity
import com.yf.ymyk.ui.splash.PrivacyDialogFragment
import com.yf.ymyk.ui.warehouse.MyWarehouseActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.UserCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One test a job: J40, J41, J43 to J47, J49, TextActivity and the privacy prompt (J50 in MineQrTest). */
class MineJobsTest : MineTest() {

    /** The Mine tab of a started app, its profile loaded. */
    private fun mine(main: MainActivity): View {
        // Tapping tv_3 is what brings a MineFragment into the fragment manager; the wait below
        // looks that fragment up.
        main.findViewById<View>(R.id.tv_3).performClick()
        // The block yields null until tv_coupon begins with "点券：", and the test takes that text as
        // the sign that the profile has loaded. Callers therefore never read the balance or name
        // before the profile is bound.
        return waitFor("the profile") {
            // single() throws if no MineFragment is attached or more than one is, and view stays
            // null until the fragment has created it.
            main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view
                ?.takeIf { it.findViewById<TextView>(R.id.tv_coupon).text.startsWith("点券：") }
        }
    }

    /**
     * Starts a new MainActivity on every call. A login must come first, because mine only returns
     * once the profile has loaded.
     */
    private fun settings(): MyDataInfoActivity {
        val main = start(MainActivity::class.java)
        mine(main).findViewById<View>(R.id.iv_setting).performClick()
        return next(main, MyDataInfoActivity::class.java)
    }

    /**
     * Returns a pair of the title text and the URL the WebView last loaded, read from its
     * Robolectric shadow. Callers compare the URL in full, by prefix or by suffix.
     */
    private fun web(a: ProtocolWebActivity) =
        a.findViewById<TextView>(R.id.simple_title).text.toString() to shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun j40_rechargesByAlipayAndIsToldItIsNotPaid() {
        // The user starts with one paid recharge of 20, so the balance is 20.00 before the screen
        // is opened.
        val phone = login(); recharge("20")
        val main = start(MainActivity::class.java)
        mine(main).findViewById<View>(R.id.tv_recharge).performClick()
        val page = next(main, MyCouponActivity::class.java)
        // The 20 recharged above is shown with two decimals after a yen sign and a space.
        assertEquals("¥ 20.00", page.findViewById<TextView>(R.id.tv_coupon).text.toString())
        // Row 1 is the second preset amount; the server check below shows that it stands for 100.
        amount(page, 1).findViewById<View>(R.id.iv_image).performClick()
        click(page, R.id.rl_recharge)
        // The payment does not complete, and the test waits for the screen's 支付失败 toast rather
        // than sleeping for a fixed time.
        waitUntil(what = "the payment's answer") { lastToast() == "支付失败" }
        // The recharge order of 100.00 still reaches the server, but the balance stays at 20.00
        // because only the first recharge was marked paid.
        assertEquals("100.00", server.lastRecharge(phone))
        assertEquals("20.00", api("GET", "user").getAsJsonObject("data")["nowMoney"].asString)
    }

    @Test
    fun j41_eachBillButtonOpensItsTab() {
        login(); recharge("100")
        val page = start(MyCouponActivity::class.java)
        // Each pair is a button on the coupon page and the tab title MyBillActivity should open
        // on.
        for ((id, tab) in listOf(R.id.ll_my_bill to "全部", R.id.ll_consume_record to "消费", R.id.ll_recharge_record to "充值")) {
            click(page, id)
            // next consumes exactly one started intent per pass, so the three clicks are checked
            // in order.
            val pager = next(page, MyBillActivity::class.java).findViewById<ViewPager>(R.id.viewPager2)
            assertEquals(tab, pager.adapter!!.getPageTitle(pager.currentItem))
            // The only bill is the 100 recharge. So "账户充值" appears under 全部 and 充值 but not under
            // 消费, which is exactly what tab != "消费" gives.
            assertEquals(tab != "消费", texts(bills(pager)).contains("账户充值"))
        }
    }

    @Test
    fun j43_mineShowsTheProfileAndOpensItsEntries() {
        val phone = login(); recharge("20")
        val main = start(MainActivity::class.java)
        val v = mine(main)
        assertEquals("点券：20.00", v.findViewById<TextView>(R.id.tv_coupon).text.toString())
        // The default name is 用户 plus the phone's last four digits; for example, 13700001234 gives
        // 用户1234.
        assertEquals("用户" + phone.takeLast(4), v.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(phone, UserCache.getUserInfo()!!.phone)
        v.findViewById<View>(R.id.ll_obligation).performClick()
        // The -1 default makes a missing orderType extra fail. The two entries open their screens
        // with orderType 1 and 2.
        assertEquals(1, nextIntent(main, MyOrderActivity::class.java).getIntExtra("orderType", -1))
        v.findViewById<View>(R.id.ll_prop).performClick()
        assertEquals(2, nextIntent(main, MyWarehouseActivity::class.java).getIntExtra("orderType", -1))
    }

    /** The app closes while the Mine tab's profile is on its way: the tab's presenter lets the tab go. */
    @Test
    fun j43_mineClosedWhileItsProfileLoads() {
        login()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The server is set to answer /user 1000 ms late. This is set after setup but before the
        // tab is tapped, so the tab's profile request is still pending when the activity goes
        // away.
        server.slow["GET /user .*"] = 1000L
        c.get().findViewById<View>(R.id.tv_3).performClick()
        // 300 ms is enough for the tab to attach and send its request, but well short of the 1000
        // ms delay.
        settle(300)
        val mine = c.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        c.pause().stop().destroy()
        // heldView being null shows that the presenter dropped the fragment after destroy, with
        // its answer still outstanding.
        assertNull(heldView(mine))
        // This lets the delayed answer arrive after teardown, so the test also runs the path where
        // a response meets a released view.
        settle(1500)
    }

    @Test
    fun j44_settingsShowTheUserAndLeadToPasswordUnregisterAndExit() {
        val phone = login()
        val set = settings()
        assertEquals(phone, set.findViewById<TextView>(R.id.tv_phone).text.toString())
        // The user id shown starts with "YK"; only that prefix is checked, since the rest depends
        // on the server.
        assertTrue(set.findViewById<TextView>(R.id.tv_user_id).text.startsWith("YK"))
        assertEquals("1.0", set.findViewById<TextView>(R.id.tv_version).text.toString())
        // nextIntent only checks and consumes the started intent; the password and unregister
        // screens are never built.
        click(set, R.id.rl_change_psd)
        nextIntent(set, ForgetPsdActivity::class.java)
        click(set, R.id.ll_unregister)
        nextIntent(set, UnregisterActivity::class.java)
        click(set, R.id.exit)
        // Exit asks for confirmation in the bottom dialog, and only tv_ok leads to the login
        // screen, finishes settings and clears UserCache.
        dialogTap(set, R.id.tv_ok)
        nextIntent(set, LoginActivity::class.java)
        assertTrue(set.isFinishing)
        assertNull(UserCache.getUserInfo())
    }

    @Test
    fun j45_aboutOpensTheCompanyPage() {
        login()
        val set = settings()
        click(set, R.id.about)
        val about = next(set, AboutActivity::class.java)
        click(about, R.id.companyLayout)
        // The company entry opens Live800ChattingActivity, and web reads its title and URL. Only
        // the path ending /profile.html is checked.
        val (title, url) = web(next(about, Live800ChattingActivity::class.java))
        assertEquals("公司介绍", title)
        assertTrue(url.endsWith("/profile.html"))
    }

    @Test
    fun j46_rulesAndPrivacyPagesShowTheirDocuments() {
        // This part runs with nobody logged in, so the rule page is shown to be reachable before
        // login.
        val main = start(MainActivity::class.java)
        val box = main.supportFragmentManager.fragments.filterIsInstance<BlindBoxIndexFragment>().single()
        waitUntil(what = "the box tab") { texts(main).contains("潮玩盲盒") }
        box.requireView().findViewById<View>(R.id.iv_box_rule).performClick()
        assertEquals("规则声明" to "http://agreement.example/document/rule.html", web(next(main, ProtocolWebActivity::class.java)))
        // The login comes halfway through because settings() needs a loaded profile.
        login()
        val set = settings()
        click(set, R.id.ll_protocol_privacy)
        assertEquals("隐私政策" to "http://agreement.example/document/privacy.html", web(next(set, ProtocolWebActivity::class.java)))
    }

    @Test
    fun j47_customerServiceIsTheLive800Page() {
        login()
        val main = start(MainActivity::class.java)
        mine(main).findViewById<View>(R.id.customerServiceLayout).performClick()
        val (title, url) = web(next(main, Live800ChattingActivity::class.java))
        assertEquals("客服", title)
        // Only the prefix is compared, so whatever query the page adds after the path is not
        // checked.
        assertTrue(url.startsWith("https://chat16.live800.com/live800/chatClient/chatbox.jsp"))
    }

    @Test
    fun j49_inviteShowsTheFreeBoxPopup() {
        login()
        val page = start(NewpeopleAwardActivity::class.java)
        click(page, R.id.iv_invite)
        // The popup is found by becoming visible, not by existing, since img_pop is part of the
        // layout from the start.
        val pop = waitFor("the popup") { page.findViewById<View>(R.id.img_pop).takeIf { it.visibility == View.VISIBLE } }
        // After the invite tap, the server's user record holds boxAmount 1.
        assertEquals(1, api("GET", "user").getAsJsonObject("data")["boxAmount"].asInt)
        pop.performClick()
        // Tapping the popup hides it with GONE, so it takes no space afterwards.
        assertEquals(View.GONE, pop.visibility)
    }

    @Test
    fun textActivityShowsTheTextOfItsTitle() {
        // TextActivity picks its title and text from the "Title" extra; DISCLAIMER gives the title
        // 免责声明.
        val page = start(TextActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TextActivity::class.java).putExtra("Title", TextActivity.DISCLAIMER))
        assertEquals("免责声明", page.findViewById<TextView>(R.id.simple_title).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.contentTxt).text.startsWith("1、本软件中所涉及的所有医疗专业知识"))
    }

    @Test
    fun privacyPromptReportsConfirmAndCancel() {
        val main = start(MainActivity::class.java)
        // Codes are collected in tap order, so the final check also proves that confirm reports 1
        // and cancel reports 0.
        val got = mutableListOf<Int>()
        for (button in listOf(R.id.tv_confirm, R.id.tv_cancel)) {
            // Each pass builds a new prompt and listener, so each code comes from its own dialog.
            val prompt = PrivacyDialogFragment().newInstance("隐私政策")
            prompt.setCallbackListener(object : PrivacyDialogFragment.CallBackListener {
                override fun callback(code: Int, string: String?) { got.add(code) }
            })
            prompt.show(main.supportFragmentManager)
            dialogTap(main, button)
            // The loop waits until the dialog is gone or hidden, so the next pass's dialogTap
            // finds the new prompt rather than the one still closing.
            waitUntil(what = "the prompt to close") { prompt.dialog?.isShowing != true }
        }
        assertEquals(listOf(1, 0), got)
    }
}
