/*
 * Checks that the account screens refuse bad input: a missing or wrong code, an unchecked
 * agreement box, new passwords that differ and an account the server does not know. Each case
 * asserts the refusal toast and that nothing moved on: no activity start queued, the screen not
 * finishing, or no code sent.
 */
package com.yf.ymyk.account

import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.R
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.login.forget.ForgetPsdActivity
import com.yf.ymyk.ui.login.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountRulesTest : AccountTestBase() {

    /**
     * nextStartedActivity pops the queue of starts, so null means the app started no screen since
     * the last one taken.
     */
    private fun assertNothingStarted() = assertNull(shadowOf(app).nextStartedActivity)

    @Test
    fun aWrongOrMissingCodeIsRefused() {
        val phone = freshPhone()
        val login = open(LoginActivity::class.java)
        login.type(R.id.et_quick_phone, phone)
        login.check(R.id.rb_agree)
        // With no code typed the toast appears within the click itself, so lastToast is read
        // without any waiting.
        login.tap(R.id.tv_login)
        assertEquals("请输入验证码", lastToast())
        val code = login.sendCode(R.id.et_get_code, phone)
        // Types a code sure to differ from the one sent: 000000, or 111111 when 000000 was the
        // code.
        login.type(R.id.et_verification_code, if (code == "000000") "111111" else "000000")
        login.tap(R.id.tv_login)
        waitToast("验证码错误或已过期")
        assertNothingStarted()
        val reg = open(RegisterActivity::class.java)
        reg.type(R.id.et_phone, phone)
        reg.type(R.id.et_login_psd, "abc123")
        reg.check(R.id.rb_agree)
        reg.tap(R.id.tv_confirm)
        assertEquals("请输入验证码", lastToast())
        // A two-digit code gets the same refusal as a wrong one; that toast is polled for, as it
        // comes later than the missing-code toast.
        reg.type(R.id.et_verify_code, "12")
        reg.tap(R.id.tv_confirm)
        waitToast("验证码错误或已过期")
        assertFalse(reg.isFinishing)
    }

    @Test
    fun theAgreementBoxMustBeChecked() {
        val phone = freshPhone()
        val login = open(LoginActivity::class.java)
        login.type(R.id.et_quick_phone, phone)
        login.type(R.id.et_verification_code, "123456")
        login.tap(R.id.tv_login)
        assertEquals("请同意协议", lastToast())
        val reg = open(RegisterActivity::class.java)
        reg.type(R.id.et_phone, phone)
        reg.type(R.id.et_verify_code, "123456")
        reg.type(R.id.et_login_psd, "abc123")
        reg.tap(R.id.tv_confirm)
        assertEquals("请阅读并同意隐私协议和用户协议", lastToast())
        // Gives any request the tap might have made time to answer before checking that nothing
        // started.
        settle(500)
        assertNothingStarted()
        assertFalse(reg.isFinishing)
    }

    @Test
    fun newPasswordsMustMatch() {
        val phone = freshPhone()
        val forget = open(ForgetPsdActivity::class.java)
        forget.type(R.id.et_phone, phone)
        forget.type(R.id.et_input_new_psd, "new456")
        forget.type(R.id.et_input_new_psd_again, "new457")
        // Differing passwords block even the send-code button, and server.lastCode staying null
        // below proves no code was requested.
        forget.tap(R.id.tv_get_code)
        assertEquals("两次密码不一致", lastToast())
        forget.type(R.id.et_verify_code, "123456")
        forget.tap(R.id.tv_confirm)
        assertEquals("两次密码不一致", lastToast())
        settle(500)
        assertNull(server.lastCode(phone))
        assertFalse(forget.isFinishing)
    }

    @Test
    fun anUnknownAccountIsRefused() {
        val phone = freshPhone()
        val login = open(LoginActivity::class.java)
        login.tap(R.id.tv_account_number_login)
        login.type(R.id.et_account_phone, phone)
        login.type(R.id.et_account_psd, "123456")
        login.check(R.id.rb_agree)
        login.tap(R.id.tv_login)
        waitToast("账号或密码错误")
        assertNothingStarted()
        val forget = open(ForgetPsdActivity::class.java)
        forget.type(R.id.et_phone, phone)
        forget.type(R.id.et_input_new_psd, "new456")
        forget.type(R.id.et_input_new_psd_again, "new456")
        // A code can still be sent to an unknown number; the refusal only comes on confirm.
        forget.type(R.id.et_verify_code, forget.sendCode(R.id.tv_get_code, phone))
        forget.tap(R.id.tv_confirm)
        waitToast("该手机号未注册")
        assertFalse(forget.isFinishing)
    }
}
