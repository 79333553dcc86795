/*
 * Drives a registration screen: it validates the phone, verification code, password and agreement
 * checkbox, then hands them to a LoginPresenter, which reports back through the LoginContract.View
 * callbacks below. The presenter is attached in initView before any request can be sent. A
 * successful captcha reply starts the presenter's countdown, and its ticks arrive in
 * showCountDown, which locks and relabels the send button. A successful registration closes the
 * screen.
 */
package com.yf.ymyk.ui.login.register

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.LoginBean
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.login.LoginContract
import com.yf.ymyk.ui.login.LoginPresenter
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.KeyboardUtils
import com.yf.ymyk.utils.ext.clickN
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), LoginContract.View,View.OnClickListener {

    // Created on first use; initView attaches this activity as its view, so the presenter is only
    // called after initView has run.
    private val mPresenter: LoginPresenter by lazy { LoginPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        mPresenter.attachView(this)
        ImmersionBar.setTitleBar(this, toolbar)
        simple_left_img.visibility=View.VISIBLE
        simple_title.text="注册账号"
        simple_left_img.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        protocolUserTxt.setOnClickListener(this)
        protocolPrivacyTxt.setOnClickListener(this)
        // Only the trimmed phone is checked for blank here, while the untrimmed text is what gets
        // sent.
        tv_get_code.clickN(1, 500L) {
            val phone = et_phone.text.toString()
            if (TextUtils.isEmpty(phone.trim())) {
                showToast("请输入手机号")
                return@clickN
            }
            mPresenter.getCaptcha(et_phone.text.toString())
        }

        tv_confirm.clickN(1, 500L) {
            KeyboardUtils.hideSoftInput(this)
            // Checks run in field order and stop at the first failure, so each tap shows at most
            // one toast and registers only when every field and the checkbox pass.
            if (et_phone.text.toString() == "") {
                showToast("请输入手机号")
                return@clickN
            }
            if (et_verify_code.text.toString() == "") {
                showToast("请输入验证码")
                return@clickN
            }
            if (et_login_psd.text.toString() == "") {
                showToast("请输入密码")
                return@clickN
            }
            if(!rb_agree.isChecked){
                showToast("请阅读并同意隐私协议和用户协议")
                return@clickN
            }
            mPresenter.registerUser(
                et_phone.text.toString(),
                et_verify_code.text.toString(),
                et_login_psd.text.toString()
            )
        }
    }

    override fun onClick(v: View?) {
        // Taps rejected by isValid return before any navigation happens.
        if (!AntiShakeUtils.isValid(v)) {
            return
        }
        // click ids are resolved against the com.yf.mangqu resources
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
            com.yf.mangqu.R.id.tv_login ->{
                // Opening login also finishes this screen, so pressing back does not return to
                // registration.
                val intent = Intent(this,LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            com.yf.mangqu.R.id.protocolUserTxt ->{
                val intent = Intent(this, ProtocolWebActivity::class.java)
                intent.putExtra("Title", "用户协议")
                startActivity(intent)
            }
            com.yf.mangqu.R.id.protocolPrivacyTxt ->{
                val intent = Intent(this, ProtocolWebActivity::class.java)
                intent.putExtra("Title", "隐私政策")
                startActivity(intent)
            }
        }
    }

    // These login callbacks belong to the contract and have no work on this screen.
    override fun phoneLogin(result: LoginBean?) {}

    override fun psdLogin(result: LoginBean?) {}

    override fun getCaptcha(msg: String?) {
        // A null message shows no toast and starts no countdown, so the button stays clickable.
        msg?.let {
            showToast(it)
            //验证码发送成功，开始倒计时
            mPresenter.startCountDown()
        }
    }

    override fun showCountDown(time: Int) {
        // For example, time 5 shows the resend label with 5 and disables the button; time 0 or
        // below restores the send label and re-enables it.
        tv_get_code.text = if (time > 0) {
            tv_get_code.isClickable = false
            tv_get_code.isEnabled = false
            "重新发送($time)"
        } else {
            tv_get_code.isClickable = true
            tv_get_code.isEnabled = true
            "发送验证码"
        }
    }

    override fun registerSuccess() {
        showToast("注册成功，请前往登录")
        // Finishing returns to whichever screen opened registration.
        finish()
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }
}
