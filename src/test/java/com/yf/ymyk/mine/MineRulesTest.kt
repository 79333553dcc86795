/*
 * Checks the rules behind the recharge screen, the bill list and the cache setting, using
 * MineTest's login, start, click and dialogTap helpers against the test server. The private
 * recharge(page, phone) overload taps 立即充值 once and returns the amount the server last recorded
 * for that phone, so each call checks a single tap.
 */
package com.yf.ymyk.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.ui.bill.MyBillActivity
import com.yf.ymyk.ui.recharge.MyCouponActivity
import com.yf.ymyk.ui.setting.MyDataInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The rules the money and settings jobs rest on. */
class MineRulesTest : MineTest() {

    /**
     * The toasts are cleared first so the wait below sees only this tap's answer. The returned
     * value is the server's latest recharge, which stays unchanged when the tap sends nothing.
     */
    private fun recharge(page: MyCouponActivity, phone: String): String? {
        ShadowToast.reset()
        click(page, R.id.rl_recharge)
        waitUntil(what = "the answer") { lastToast() != null }
        return server.lastRecharge(phone)
    }

    /** "其他" is the sixth amount; its typed amount is read when 立即充值 is tapped; nothing typed is no amount. */
    @Test
    @Config(qualifiers = "h900dp")
    fun typedAmount() {
        val phone = login()
        val page = start(MyCouponActivity::class.java)
        // The h900dp screen keeps row 5 laid out. findViewHolderForAdapterPosition gives no holder
        // for rows off screen, so amount would wait in vain on a shorter screen.
        val other = amount(page, 5)
        assertEquals("其他", other.findViewById<TextView>(R.id.tv_coupon).text.toString())
        other.findViewById<View>(R.id.iv_image).performClick()
        // The row is looked up again after the tap, so the EditText comes from the row as it is
        // bound now.
        val typed = amount(page, 5).findViewById<EditText>(R.id.et_price)
        assertEquals(View.VISIBLE, typed.visibility)
        typed.setText("30")
        // The typed 30 reaches the server as 30.00, and the payment itself still fails.
        assertEquals("30.00", recharge(page, phone))
        assertEquals("支付失败", lastToast())
        typed.setText("45")
        assertEquals("45.00", recharge(page, phone))
        typed.setText("")
        // With the field empty, no order is sent: the server's last recharge stays at the 45.00 of
        // the previous tap, and the screen asks for a valid amount.
        assertEquals("45.00", recharge(page, phone))
        assertEquals("请输入正确的充值金额", lastToast())
        amount(page, 2).findViewById<View>(R.id.iv_image).performClick()
        // Picking preset row 2 afterwards sends 269.00, so the typed field no longer counts once a
        // preset is chosen.
        assertEquals("269.00", recharge(page, phone))
    }

    /** pm 1 shows "+ ", anything else "- ". */
    @Test
    fun billSignByPm() {
        login(); recharge("100")
        // Three calls buy one box of id 1 from the balance. buyuserbox gives a preOrderNo,
        // createBoxOrder turns it into an orderNo, and payment pays that order with payType yue.
        val pre = api("POST", "box/buyuserbox", """{"amount":1,"id":1}""").getAsJsonObject("data")["preOrderNo"].asString
        val no = api("POST", "order/createBoxOrder", """{"mark":"","payChannel":"public","payType":"yue","preOrderNo":"$pre","shippingType":1,"useIntegral":false}""")
            .getAsJsonObject("data")["orderNo"].asString
        api("POST", "pay/payment", """{"orderNo":"$no","payChannel":"public","payType":"yue"}""")
        val all = texts(bills(start(MyBillActivity::class.java).findViewById<ViewPager>(R.id.viewPager2)))
        // The list of texts is the failure message, so a wrong sign shows every bill line. The 100
        // recharge reads "+ 100.00" and the box purchase "- 9.90".
        assertTrue(all.toString(), all.containsAll(listOf("+ 100.00", "- 9.90")))
        assertFalse(all.contains("- 100.00") || all.contains("+ 9.90"))
    }

    /** Clearing empties the cache folder and the label then reads zero. */
    @Test
    fun cacheSizeAfterClearing() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // A 3 KB file under cacheDir/pictures makes the label show a non-zero KB size before
        // clearing.
        File(app.cacheDir, "pictures").apply { mkdirs() }.resolve("a.jpg").writeBytes(ByteArray(3 * 1024))
        val set = start(MyDataInfoActivity::class.java)
        val size = set.findViewById<TextView>(R.id.cacheSize)
        assertTrue(size.text.toString(), size.text.endsWith("KB") && size.text.toString() != "0.0KB")
        click(set, R.id.cacheLayout)
        dialogTap(set, R.id.tv_ok)
        settle(300)
        // Nothing is left in cacheDir, not even the pictures folder itself.
        assertEquals(0, app.cacheDir.listFiles()!!.size)
        // The label is read only after the main looper has run another second of queued work,
        // since the new size is shown later than the files are removed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        assertEquals("0.0KB", size.text.toString())
    }
}
