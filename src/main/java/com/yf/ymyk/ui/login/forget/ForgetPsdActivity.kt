/*
 * Runs the password-reset screen, where the user enters a phone number, a new password twice and
 * an SMS code. Taps go through onClick, which checks the fields and then asks the presenter for a
 * code or a reset. The presenter answers through the view callbacks: getCaptcha, showCountDown,
 * forgetPsdSuccess, the loading pair and showError. The presenter is attached in initView and
 * detached in onDestroy, so it can reach this view only between those two calls.
 */
package com.yf.ymyk.ui.login.forget

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.pedaily.yc.ycdialoglib.toast.ToastUtils
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.login.forget.contract.ForgetContract
import com.yf.ymyk.ui.login.forget.presenter.ForgetPresenter
import com.yf.ymyk.utils.KeyboardUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_forget_psd.*

class ForgetPsdActivity : BaseActivity(), ForgetContract.View, View.OnClickListener {

    // Built lazily on first access, which happens in initView when attachView is called.
    private val mPresenter: ForgetPresenter by lazy { ForgetPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_forget_psd
    }

    override fun initView() {
        mPresenter.attachView(this)
        ImmersionBar.setTitleBar(this, toolbar)
        simple_title.text = "忘记密码"
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        tv_get_code.setOnClickListener(this)
        tv_go_login.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
            com.yf.mangqu.R.id.tv_go_login -> {
                // Starts the login screen and closes this one, so back navigation does not return
                // here.
                startActivity(Intent(this, LoginActivity::class.java))
                this.finish()
            }
            com.yf.mangqu.R.id.tv_get_code -> {
                // Requesting a code needs the phone and both matching passwords, not just the
                // phone. Each check shows a toast and returns, so only the first problem is
                // reported.
                if (TextUtils.isEmpty(et_phone.text.toString().trim())) {
                    showToast(this, "请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(et_input_new_psd.text.toString().trim())) {
                    showToast(this, "请输入密码")
                    return
                }
                if (TextUtils.isEmpty(et_input_new_psd_again.text.toString().trim())) {
                    showToast(this, "请再次输入密码")
                    return
                }
                if (et_input_new_psd_again.text.toString().trim() != et_input_new_psd.text.toString().trim()) {
                    showToast(this, "两次密码不一致")
                    return
                }
                // The phone is passed untrimmed here, but it is trimmed in the reset request.
                mPresenter.getCaptcha(et_phone.text.toString())
            }
            com.yf.mangqu.R.id.tv_confirm -> {
                KeyboardUtils.hideSoftInput(this)
                if (!validate()) return
                // The phone and password are trimmed, but the verification code is sent as typed.
                mPresenter.forgetPsd(et_phone.text.toString().trim(), et_verify_code.text.toString(), et_input_new_psd.text.toString().trim())
            }
        }
    }

    override fun getCaptcha(msg: String?) {
        // A null message shows no toast and does not start the countdown, so the button stays
        // usable.
        msg?.let {
            showToast(this, it)
            mPresenter.startCountDown()
        }
    }

    override fun showCountDown(time: Int) {
        // For example, time 5 disables the button and shows "重新发送(5)". Time 0 enables it again and
        // restores the original label.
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

    override fun forgetPsdSuccess(msg: String?) {
        ToastUtils.showToast(msg)
        // Only closes this screen and does not open LoginActivity, unlike tv_go_login.
        finish()
    }

    /**
     * 校验
     */
    private fun validate(): Boolean {
        // Every check runs without stopping early, so one call can show several toasts. The method
        // returns false if any check fails.
        var valid = true
        val tvPhone: String = et_phone.text.toString().trim()
        val tvPsd: String = et_input_new_psd.text.toString().trim()
        val tvPsdAgain: String = et_input_new_psd_again.text.toString().trim()
        val verify: String = et_verify_code.text.toString()

        if (TextUtils.isEmpty(tvPhone)) {
            showToast(this, "请输入手机号")
            valid = false
        }
        if (TextUtils.isEmpty(tvPsd)) {
            showToast(this, "请输入密码")
            valid = false
        }
        if (TextUtils.isEmpty(tvPsdAgain)) {
            showToast(this, "请再次输入密码")
            valid = false
        }
        // Two empty passwords count as equal, so this adds no mismatch toast when both are blank.
        if (tvPsd != tvPsdAgain) {
            showToast(this, "两次密码不一致")
            valid = false
        }
        if (TextUtils.isEmpty(verify)) {
            showToast(this, "请输入验证码")
            valid = false
        }
        return valid
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }

    override fun onDestroy() {
        // Detaches before destruction so later presenter results do not update a destroyed view.
        mPresenter.detachView()
        super.onDestroy()
    }
}
