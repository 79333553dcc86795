/*
 * Drives the account screens end to end against the replacement server: SMS-code and password
 * login, the operator login token, registering, resetting a password, filling in the profile,
 * logging out and closing the account. Each test opens screens with open(), acts through tap, type
 * and check, and learns of the app's navigation by awaiting started(). started() consumes the
 * queue of started activities in order, so expected starts must be awaited in the order the app
 * makes them. Results are checked both in the app's state (UserCache, RetrofitHelper.token) and on
 * the server through direct service calls.
 */
package com.yf.ymyk.account

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.login.forget.ForgetPsdActivity
import com.yf.ymyk.ui.login.info.InfoInitialActivity
import com.yf.ymyk.ui.login.register.RegisterActivity
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.ui.setting.MyDataInfoActivity
import com.yf.ymyk.ui.setting.unregister.UnregisterActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.widget.SimpleSelectDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.util.Base64

class AccountJobsTest : AccountTestBase() {

    @Test
    fun j1_logsInWithSmsCode() {
        // A new number each run keeps the server from already knowing this account; with a clock
        // remainder of 12345 and counter 1 it is 13900012346.
        val phone = freshPhone()
        val login = open(LoginActivity::class.java)
        login.type(R.id.et_quick_phone, phone)
        // Typing the phone must leave the send-code button usable, since sendCode below clicks it.
        assertTrue(login.findViewById<View>(R.id.et_get_code).isEnabled)
        val code = login.sendCode(R.id.et_get_code, phone)
        waitToast("验证码已发送")
        // The button's text turns to 重新发送 (resend) only once its countdown runs, so the send shows
        // on the screen as well.
        waitUntil(what = "countdown") { login.text(R.id.et_get_code).startsWith("重新发送") }
        login.type(R.id.et_verification_code, code)
        login.check(R.id.rb_agree)
        login.tap(R.id.tv_login)
        started(MainActivity::class.java)
        assertTrue(login.isFinishing)
        // A new SMS account is named 用户 plus the phone's last four digits, so 13900012346 becomes
        // 用户2346.
        assertEquals("用户" + phone.takeLast(4), UserCache.getUserName())
        assertTrue(RetrofitHelper.token.isNotEmpty())
    }

    @Test
    fun j2_logsInWithAccountAndPassword() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.tv_account_number_login)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.ll_phone_login).visibility)
        // No test registers 13800000000, so this relies on the server already holding that account
        // with password 123456.
        login.type(R.id.et_account_phone, "13800000000")
        login.type(R.id.et_account_psd, "123456")
        login.check(R.id.rb_agree)
        login.tap(R.id.tv_login)
        started(MainActivity::class.java)
        assertTrue(login.isFinishing)
        assertEquals("13800000000", UserCache.getPhone())
    }

    @Test
    fun j3_oneKeyLoginIsUnavailableAndTheOperatorTokenLogsIn() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.tv_one_key_login)
        // On the test device the one-key tap fails at once with a toast (the current network does
        // not support authentication), and the login screen stays open.
        assertEquals("[2016],msg = 当前网络环境不支持认证", lastToast())
        assertFalse(login.isFinishing)
        // where the operator answers 6000, its login token goes to the presenter
        val phone = freshPhone()
        // The token is mapped to the new phone on the server first, so the login the presenter
        // sends resolves to that number.
        server.mapLoginToken("op-$phone", phone)
        login.mPresenter.oneKeyLogin("op-$phone")
        started(MainActivity::class.java)
        assertEquals(phone, UserCache.getPhone())
    }

    @Test
    fun j4_registers() {
        val phone = freshPhone()
        val login = open(LoginActivity::class.java)
        login.tap(R.id.ll_register)
        // The register screen is built from the very intent the login screen started, so any
        // extras it carries reach it.
        val reg = open(RegisterActivity::class.java, started(RegisterActivity::class.java))
        reg.type(R.id.et_phone, phone)
        val code = reg.sendCode(R.id.tv_get_code, phone)
        reg.type(R.id.et_verify_code, code)
        reg.type(R.id.et_login_psd, "abc123")
        reg.check(R.id.rb_agree)
        reg.tap(R.id.tv_confirm)
        // Registering does not log in: the screen just closes with a toast telling the user to go
        // and log in.
        waitUntil(what = "register finished") { reg.isFinishing }
        assertEquals("注册成功，请前往登录", lastToast())
        // A password login made directly through the service proves the server stored abc123 for
        // the new account.
        assertEquals(200, RetrofitHelper.service.psdLogin(RetrofitHelper.buildBody("{\"account\":\"$phone\",\"password\":\"abc123\"}")).blockingFirst().code)
    }

    @Test
    fun j5_forgetAndChangePassword() {
        val phone = freshPhone()
        loginBySms(phone)
        val login = open(LoginActivity::class.java)
        login.tap(R.id.tv_forget_psd)
        // The login link's start is only awaited; the screen itself is opened from the settings
        // route below.
        started(ForgetPsdActivity::class.java)
        val settings = open(MyDataInfoActivity::class.java)
        settings.tap(R.id.rl_change_psd)
        // started() already consumed the login link's start, so this intent is the settings row's.
        val forget = open(ForgetPsdActivity::class.java, started(ForgetPsdActivity::class.java))
        forget.type(R.id.et_phone, phone)
        forget.type(R.id.et_input_new_psd, "new456")
        forget.type(R.id.et_input_new_psd_again, "new456")
        // The code is requested only after both password fields match, since the screen checks
        // them before sending (see newPasswordsMustMatch).
        val code = forget.sendCode(R.id.tv_get_code, phone)
        forget.type(R.id.et_verify_code, code)
        forget.tap(R.id.tv_confirm)
        waitUntil(what = "reset finished") { forget.isFinishing }
        assertEquals("密码修改成功", lastToast())
        // Logging in with new456 through the service shows the server took the new password.
        assertEquals(200, RetrofitHelper.service.psdLogin(RetrofitHelper.buildBody("{\"account\":\"$phone\",\"password\":\"new456\"}")).blockingFirst().code)
    }

    @Test
    fun j6_fillsInTheProfileWithAnAvatar() {
        val phone = freshPhone()
        loginBySms(phone)
        // A small PNG is saved in the public pictures folder, with storage permissions granted,
        // before the album pick is made.
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }.resolve("me.png").writeBytes(png)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val info = open(InfoInitialActivity::class.java)
        info.tap(R.id.avater)
        waitUntil(what = "photo dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选择")
        // mPicUrl is private, so it is read by reflection; its being set is taken as the upload
        // having finished.
        val picUrl = InfoInitialActivity::class.java.getDeclaredField("mPicUrl").apply { isAccessible = true }
        waitUntil(what = "avatar uploaded") { picUrl.get(info) != null }
        // The preview counts as loaded once the avatar view no longer shows the default avatar
        // resource.
        waitUntil(what = "the avatar's preview") {
            info.findViewById<ImageView>(R.id.avater).drawable?.let { shadowOf(it).createdFromResId != R.mipmap.ic_info_init_avater } == true
        }
        info.findViewById<EditText>(R.id.name).setText("小林")
        info.tap(R.id.sexTxt)
        // The sex and date pickers are confirmed at their defaults; the sex default is 男 (male),
        // as asserted below.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        info.tap(R.id.dateTxt)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertEquals("男", info.text(R.id.sexTxt))
        info.tap(R.id.start)
        started(MainActivity::class.java)
        assertTrue(info.isFinishing)
        assertEquals("小林", UserCache.getUserName())
        val me = RetrofitHelper.service.getInfoDetail().blockingFirst().data!!
        assertEquals("小林", me.nickname)
        // The stored avatar URL must end with the uploaded path, and the bytes served from it must
        // equal the PNG written, so the file made the whole trip.
        assertTrue(me.avatar!!.endsWith(picUrl.get(info) as String))
        assertTrue(png.contentEquals(URL(me.avatar).readBytes()))
    }

    /** Logs in, opens the Mine tab and its settings button, as a user would. */
    private fun settingsOf(phone: String): Pair<MainActivity, MyDataInfoActivity> {
        val main = loginBySms(phone)
        main.tap(R.id.tv_3)
        // Waits for both the settings icon and the cached user info of this phone, so settings
        // opens with this account's data.
        waitUntil(what = "mine tab") { main.findViewById<View>(R.id.iv_setting)?.isShown == true && UserCache.getUserInfo()?.phone == phone }
        main.tap(R.id.iv_setting)
        // The main screen is returned too, so tests can check that it finishes when the account
        // goes.
        return main to open(MyDataInfoActivity::class.java, started(MyDataInfoActivity::class.java))
    }

    @Test
    fun j7_logsOut() {
        val phone = freshPhone()
        val (main, settings) = settingsOf(phone)
        assertEquals(phone, settings.text(R.id.tv_phone))
        settings.tap(R.id.exit)
        // The exit confirmation is a DialogFragment, so it is found among the settings screen's
        // fragments rather than through ShadowDialog.
        waitUntil(what = "exit dialog") { settings.supportFragmentManager.fragments.any { it is SimpleSelectDialogFragment } }
        val dialog = settings.supportFragmentManager.fragments.first { it is SimpleSelectDialogFragment } as DialogFragment
        tap(dialog.requireView().findViewById(R.id.tv_ok))
        started(LoginActivity::class.java)
        // Logging out must close every screen of the session and clear the cached name and user
        // info.
        assertTrue(main.isFinishing && settings.isFinishing)
        assertEquals("", UserCache.getUserName())
        assertEquals(null, UserCache.getUserInfo())
    }

    @Test
    fun j8_unregisters() {
        val phone = freshPhone()
        val (main, settings) = settingsOf(phone)
        settings.tap(R.id.ll_unregister)
        val unreg = open(UnregisterActivity::class.java, started(UnregisterActivity::class.java))
        assertEquals(phone, unreg.text(R.id.tv_phone))
        unreg.tap(R.id.tv_unregister_notice)
        // The notice link opens the web screen titled 注销账号须知 (notes on closing the account).
        assertEquals("注销账号须知", started(ProtocolWebActivity::class.java).getStringExtra("Title"))
        // The token is saved before closing the account and put back afterwards, so the last
        // request shows the server now refuses it with 401.
        val token = RetrofitHelper.token
        val code = unreg.sendCode(R.id.tv_get_code, phone)
        unreg.type(R.id.et_code, code)
        unreg.check(R.id.cb)
        unreg.tap(R.id.iv_unregister)
        started(LoginActivity::class.java)
        assertTrue(main.isFinishing && settings.isFinishing && unreg.isFinishing)
        assertEquals(null, UserCache.getUserInfo())
        RetrofitHelper.token = token
        assertEquals(401, RetrofitHelper.service.getInfoDetail().blockingFirst().code)
    }
}
