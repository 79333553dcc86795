/*
 * Runs one test per buying job on Robolectric screens against the test server: paying an order
 * from the balance, choosing another address, adding, editing and deleting addresses, sending
 * feedback, and picking a discount coupon. The Buy helpers log in, add addresses, fund the
 * balance, and read back money and addresses. order() and price() open an order page for a product
 * and read its price. When a screen starts another for a result, the test rebuilds the started
 * intent as an activity and hands its result back with receiveResult. Each test checks the
 * server's side through api, server.calls or server.reports. The companion's helpers are shared
 * with BuyRulesTest.
 */
package com.yf.ymyk.buy

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.buy.Buy.tapIn
import com.yf.ymyk.buy.Buy.tapRow
import com.yf.ymyk.ui.address.AddressListActivity
import com.yf.ymyk.ui.address.ChangeAddressActivity
import com.yf.ymyk.ui.address.ReportActivity
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.ui.order.MyOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** One test a job: J17, J36, J37, J38, J39, J42. */
class BuyJobsTest : BuyTest() {

    /**
     * Funds 50 and buys a product priced 19.90 from the balance. The order list opens on orderType
     * 0, and the balance drops to 50.00 − 19.90 = 30.10.
     */
    @Test
    fun j17_buysAProductAndPaysWithTheBalance() {
        Buy.login(); Buy.addAddress("甲收货人", 1)
        assertTrue(Buy.fund(50))
        assertEquals("50.00", Buy.money())
        val page = order(3, "潮玩帆布袋")
        assertEquals("19.90", price(page))
        page.findViewById<View>(R.id.ll_coupon_pay).performClick()
        page.findViewById<View>(R.id.tv_pay).performClick()
        // Lets the payment confirmation dialog be added before it is looked up by its tag.
        settle(300)
        (page.supportFragmentManager.findFragmentByTag("base_bottom_dialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.tv_ok).performClick()
        // The page finishes only once the balance payment has gone through.
        waitUntil(what = "the payment") { page.isFinishing }
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("orderType", -1))
        assertEquals("30.10", Buy.money())
    }

    @Test
    fun j36_choosesAnotherAddressForTheOrder() {
        // The address added with the second argument 1 is the one the order page shows first. The
        // test then switches to the second address through the address list.
        Buy.login(); Buy.addAddress("甲收货人", 1); Buy.addAddress("乙收货人")
        val page = order(3, "潮玩帆布袋")
        assertEquals("甲收货人", page.findViewById<TextView>(R.id.tv_address_name).text.toString())
        page.findViewById<View>(R.id.ll_address).performClick()
        val asked = shadowOf(page).nextStartedActivity
        val list = Robolectric.buildActivity(AddressListActivity::class.java, asked).setup().get()
        waitUntil(what = "the addresses") { texts(list).contains("乙收货人") }
        list.window.decorView.tapIn("乙收货人", R.id.ll_layout)
        assertTrue(list.isFinishing)
        // Hands the list's result intent back to the order page as if the list had returned, which
        // swaps in the chosen receiver.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(list).resultIntent)
        assertEquals("乙收货人", page.findViewById<TextView>(R.id.tv_address_name).text.toString())
        assertEquals("北京市北京市东城区长安街乙收货人 号", page.findViewById<TextView>(R.id.tv_detail_address).text.toString())
        // the order goes out with the chosen receiver
        val from = server.calls.size
        page.findViewById<View>(R.id.tv_pay).performClick()
        waitUntil(what = "the order") { server.calls.drop(from).any { it.startsWith("POST /order/create ") } }
        val sent = server.calls.drop(from).first { it.startsWith("POST /order/create ") }
        // The request body is the failure message, so a failing check shows what was sent.
        assertTrue(sent, sent.contains("\"realName\":\"乙收货人\"") && sent.contains("\"phone\":\"13912345678\""))
    }

    @Test
    fun j37_addsAnAddressAndEditsIt() {
        Buy.login()
        val list = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        // A new user has no address, so the list shows the empty toast.
        waitUntil(what = "the empty list") { lastToast() == "没有地址！！！" }
        list.findViewById<View>(R.id.tv_add_new_address).performClick()
        val add = shadowOf(list).nextStartedActivity
        val form = Robolectric.buildActivity(ChangeAddressActivity::class.java, add).setup().get()
        form.findViewById<EditText>(R.id.et_address_person).setText("张三")
        form.findViewById<EditText>(R.id.et_address_phone).setText("13911112222")
        pickRegion(form)
        form.findViewById<EditText>(R.id.et_address_tower).setText("幸福路1号")
        form.findViewById<View>(R.id.tv_save_address).performClick()
        waitUntil(what = "the save") { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The list needs only the result code; the row appears after this, once the list reloads
        // from the server.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null)
        waitUntil(what = "the new row") { texts(list).contains("张三") }

        list.window.decorView.tapIn("张三", R.id.iv_edit)
        val edit = shadowOf(list).nextStartedActivity
        val form2 = Robolectric.buildActivity(ChangeAddressActivity::class.java, edit).setup().get()
        // The edit form opens filled with the saved detail line.
        assertEquals("幸福路1号", form2.findViewById<EditText>(R.id.et_address_tower).text.toString())
        form2.findViewById<EditText>(R.id.et_address_person).setText("李四")
        form2.findViewById<View>(R.id.tv_save_address).performClick()
        waitUntil(what = "the edit") { form2.isFinishing }
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null)
        waitUntil(what = "the edited row") { texts(list).contains("李四") }
        assertFalse(texts(list).contains("张三"))
        val all = Buy.addresses()
        // One address on the server after the edit shows that saving an edited address updates it
        // and adds no second one.
        assertEquals(1, all.size())
        assertEquals("李四", all[0].asJsonObject["realName"].asString)
    }

    @Test
    fun j38_deletesAnAddress() {
        Buy.login(); Buy.addAddress("甲收货人", 1); Buy.addAddress("乙收货人")
        val list = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        waitUntil(what = "the addresses") { texts(list).contains("乙收货人") }
        list.window.decorView.tapIn("甲收货人", R.id.btn_delete)
        settle(300)
        // The row is gone from the list after 300 ms, while the server's delete is awaited
        // separately below.
        assertFalse(texts(list).contains("甲收货人"))
        waitUntil(what = "the server's delete") { Buy.addresses().size() == 1 }
        assertEquals("乙收货人", Buy.addresses()[0].asJsonObject["realName"].asString)
        // a reload that finds no address left (deleted elsewhere) shows no row
        api("POST", "address/del", """{"id":"${Buy.addresses()[0].asJsonObject["id"].asInt}"}""")
        // Runs the refresh listener directly, as a pull would. An empty server list shows the
        // empty toast and leaves no stale row.
        pullDown(list.findViewById(R.id.swipe_layout))
        waitUntil(what = "the empty list") { lastToast() == "没有地址！！！" }
        assertFalse(texts(list).contains("乙收货人"))
    }

    @Test
    fun j39_sendsFeedbackToTheServer() {
        Buy.login()
        val a = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_content).setText("  发货太慢了  ")
        // Nine characters are typed, but the counter shows 5: the surrounding spaces are not
        // counted.
        assertEquals("5/200", a.findViewById<TextView>(R.id.tv_num).text.toString())
        a.findViewById<EditText>(R.id.et_phone).setText("13933334444")
        a.findViewById<EditText>(R.id.et_username).setText("王五")
        a.findViewById<View>(R.id.img_confirm).performClick()
        waitUntil(what = "the report") { lastToast() == "数据提交成功！" }
        assertTrue(a.isFinishing)
        val r = server.reports().last()
        // The stored report holds the trimmed content along with the name and phone.
        assertTrue(r, r.contains("\"content\":\"发货太慢了\"") && r.contains("\"name\":\"王五\"") && r.contains("\"phone\":\"13933334444\""))
    }

    @Test
    fun j42_myDiscountCoupons() {
        Buy.login()
        val a = Robolectric.buildActivity(ChooseDiscountCouponActivity::class.java).setup().get()
        waitUntil(what = "the coupons") { texts(a).contains("商品满减券") }
        // Both the goods coupon and the new-user box coupon are listed.
        assertTrue(texts(a).contains("新人盲盒券"))
        a.window.decorView.tapRow("商品满减券")
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Picking a row returns its CouponListData in the "data" extra; this one is worth 10.00.
        assertEquals("10.00", (shadowOf(a).resultIntent.getSerializableExtra("data") as CouponListData).money)
    }

    /**
     * Kept in the companion so that BuyRulesTest can call pickRegion without a BuyJobsTest
     * instance.
     */
    companion object {
        /** What pulling the list down does once its spinner is out: the list's refresh listener runs. */
        fun pullDown(v: SwipeRefreshLayout) =
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        /** Opens the region picker once the region data is loaded and confirms its first entries. */
        fun pickRegion(form: Activity) {
            // The picker opens only once the region data has loaded, so each retry taps the
            // province field again until a dialog is showing.
            waitUntil(what = "the region picker") {
                form.findViewById<View>(R.id.tv_address_province).performClick(); ShadowDialog.getLatestDialog()?.isShowing == true
            }
            // with(Buy) brings byText into scope to find the picker's confirm button and tap it.
            with(Buy) { ShadowDialog.getLatestDialog().window!!.decorView.byText("确定")!!.performClick() }
            // A non-blank province shows that the confirm filled in the chosen region.
            assertTrue(form.findViewById<TextView>(R.id.tv_address_province).text.isNotBlank())
        }
    }
}
