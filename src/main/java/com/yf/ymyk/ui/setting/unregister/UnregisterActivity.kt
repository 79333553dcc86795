/*
 * Runs the account deletion screen. It shows the cached phone number, lets the user request a
 * verification code and then submit it, and hands both requests to the presenter. The presenter
 * calls back into the view methods here with the code result, countdown ticks, loading state and
 * errors. The presenter is attached in initView before any click can reach it, and detached in
 * onDestroy.
 */
package com.yf.ymyk.ui.setting.unregister

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_unregister.*

class UnregisterActivity : BaseActivity(), View.OnClickListener, UnregisterContract.View {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_unregister
    }

    // Created lazily, so the first access in initView builds it just before attachView.
    private val mPresenter: UnregisterPresenter by lazy { UnregisterPresenter() }

    override fun initView() {
        mPresenter.attachView(this)
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        simple_title.text = "账号注销"
        // With no cached user this sets null, which leaves the field empty, and getCode then sends
        // an empty phone string.
        tv_phone.text = UserCache.getUserInfo()?.phone
        tv_unregister_notice.text = SpannableStringBuilder().apply {
            append("示例应用注销账号须知")
            // The underline spans the whole text, from 0 to length, so the notice looks like a
            // link; tapping it opens ProtocolWebActivity.
            setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

    }

    override fun onClick(v: View) {
        // Clicks that AntiShakeUtils.isValid rejects are dropped before any branch runs, including
        // back.
        if (AntiShakeUtils.isValid(v)) {
            when (v.id) {
                R.id.simple_left_img -> {
                    finish()
                }
                R.id.tv_get_code -> {
                    getCode()
                }
                R.id.iv_unregister -> {
                    unregister()
                }
                R.id.tv_unregister_notice -> {
                    val intent = Intent(this, ProtocolWebActivity::class.java)
                    intent.putExtra("Title", "注销账号须知")
                    startActivity(intent)
                }
                else -> {
                }
            }
        }
    }

    private fun getCode() {

        // The phone is read back from the displayed text, so it matches whatever initView put
        // there.
        mPresenter.getCaptcha(tv_phone.text.toString())

    }

    private fun unregister() {
        // The code check runs before the agreement check, so with both missing only the code
        // prompt appears.
        if (et_code.text.isNullOrEmpty()) {
            showToast("请输入验证码")
            return
        }
        if (!cb.isChecked) {
            showToast("请阅读并同意注销账号须知")
            return
        }
        // This calls the concrete presenter's userWithdraw, which the contract does not declare.
        mPresenter.userWithdraw(et_code.text.toString())
    }

    override fun getCaptcha(msg: String?) {
        // The countdown starts only when the server returned a non-null message; a null message
        // leaves the button enabled.
        msg?.let {
            showToast(it)
            mPresenter.startCountDown()
        }
    }

    override fun showCountDown(time: Int) {
        // While time is above 0 the button is disabled and shows the seconds left; a tick of 0
        // re-enables it and restores the send label.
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

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    // Detaching before super.onDestroy means callbacks that arrive later find no view.
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
