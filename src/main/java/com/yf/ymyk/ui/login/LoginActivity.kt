/*
 * Runs the login screen, which offers password login, SMS-code login and the JVerification one-key
 * login. The activity checks user input and then passes it to LoginPresenter. The presenter
 * answers through the View callbacks here (phoneLogin, psdLogin, getCaptcha, showCountDown, the
 * loading pair and showError). loginType decides which of the two forms tv_login submits. uiShow
 * lets the SDK callback act only while the activity is alive. A successful login stores the token
 * and user details, then replaces this screen with MainActivity.
 */
package com.yf.ymyk.ui.login

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig

import com.gyf.immersionbar.ImmersionBar
import com.cynovex.basemvp.widget.SimpleTextWatcher
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.LoginBean
import com.yf.ymyk.ui.login.forget.ForgetPsdActivity
import com.yf.ymyk.ui.login.register.RegisterActivity
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.DensityUtil
import com.yf.ymyk.utils.KeyboardUtils
import com.yf.ymyk.utils.SpannableFactory
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.clickN
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.utils.ext.startExtActivity
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录
 */
class LoginActivity : BaseActivity(), LoginContract.View, View.OnClickListener {

    // onClick switches this value together with the visible layout. It starts at 1, so tv_login
    // submits the SMS-code form until the account tab is tapped.
    private var loginType = 1 //0账号密码登录，1快捷登录

    // initView sets this to true and onDestroy sets it to false. The loginAuth callback checks it,
    // so a result that arrives after the screen is destroyed is dropped without touching views.
    private var uiShow = false
    // The presenter is created lazily on first access, which is the attachView call in initView,
    // before any button can send a request.
    val mPresenter: LoginPresenter by lazy { LoginPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .statusBarDarkFont(false)   //状态栏字体为亮色
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun initView() {
        mPresenter.attachView(this)
        uiShow = true
        // Clears the stored token every time the login screen opens. A new token is set only from
        // a non-null login result.
        setToken("")

        et_quick_phone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // The send-code button is enabled only when the text is exactly 11 characters.
                    // For example, 10 digits leaves it disabled, and 11 enables it.
                    et_get_code.isEnabled = !TextUtils.isEmpty(s) && s.length == 11
                }
            }
        })
        et_verification_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Any non-empty code enables the login button. No watcher is attached to the
                    // password form's fields.
                    tv_login.isEnabled = !TextUtils.isEmpty(s)
                }
            }
        })

        // Only the trimmed number is checked for emptiness. The untrimmed text is what goes to
        // getCaptcha, and the presenter handles the rest.
        et_get_code.clickN(1, 500L) { //获取验证码
            val phone = et_quick_phone.text.toString()
            if (TextUtils.isEmpty(phone.trim())) {
                showToast("请输入手机号")
                return@clickN
            }
            mPresenter.getCaptcha(et_quick_phone.text.toString())
        }
        // The form to validate and submit is chosen by loginType. Each validator shows a toast for
        // the first failed check and stops the submit.
        tv_login.clickN(1, 500L) { //登录
            KeyboardUtils.hideSoftInput(this)
            if (loginType == 0) { //账号密码登录
                if (!validatePsdLogin())
                    return@clickN
                val phone = et_account_phone.text.toString()
                val psd = et_account_psd.text.toString()
                mPresenter.psdLogin(phone, psd)
            } else { //验证码登录
                if (!validateCode())
                    return@clickN
                val phone = et_quick_phone.text.toString()
                val code = et_verification_code.text.toString()
                mPresenter.phoneLogin(phone, code)
            }
        }
        // Both protocol links open the same activity. The only difference is the "Title" extra.
        protocolUserTxt.clickN(1, 500L) {
            startExtActivity<ProtocolWebActivity>("Title" to "用户协议")
        }
        protocolPrivacyTxt.clickN(1, 500L) {
            startExtActivity<ProtocolWebActivity>("Title" to "隐私政策")
        }
        ll_register.setOnClickListener { //注册
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
        }

        // These four views share the onClick dispatcher below.
        tv_account_number_login.setOnClickListener(this)
        tv_quick_login.setOnClickListener(this)
        tv_forget_psd.setOnClickListener(this)
        tv_one_key_login.setOnClickListener(this)
    }

    // The token is stored for any non-null result. Navigation happens only when both nickname and
    // phone are non-empty; otherwise the user stays here with the token already set and sees no
    // message.
    override fun phoneLogin(result: LoginBean?) {
        result?.let {
            setToken(it.token)
            if (!TextUtils.isEmpty(it.nikeName) && !TextUtils.isEmpty(it.phone)) {
                UserCache.saveNameAndPhone(it.nikeName, it.phone)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }

    // Handles the password path the same way as phoneLogin: the token is saved first, and
    // MainActivity opens only with a non-empty nickname and phone.
    override fun psdLogin(result: LoginBean?) {
        result?.let {
            setToken(it.token)
            if (!TextUtils.isEmpty(it.nikeName) && !TextUtils.isEmpty(it.phone)) {
                UserCache.saveNameAndPhone(it.nikeName, it.phone)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }

    // The countdown starts only when the presenter passes a non-null message. A null message
    // leaves the send button as it was.
    override fun getCaptcha(msg: String?) {
        msg?.let {
            showToast(it)
            mPresenter.startCountDown()
        }
    }

    // The presenter calls this once per countdown value. Any time above zero disables the button
    // and shows the remaining count; for example, 60 gives "重新发送(60)". A value of 0 or below
    // restores the clickable "发送验证码" label.
    override fun showCountDown(time: Int) {
        et_get_code.text = if (time > 0) {
            et_get_code.isClickable = false
            et_get_code.isEnabled = false
            "重新发送($time)"
        } else {
            et_get_code.isClickable = true
            et_get_code.isEnabled = true
            "发送验证码"
        }
    }

    override fun registerSuccess() {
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


    // Checks run in a fixed order: agreement checkbox, phone, then code. Only the first failing
    // message is shown, and the phone length is not checked here.
    private fun validateCode(): Boolean {
        val tel = et_quick_phone.text.toString()
        val verification = et_verification_code.text.toString()
        if (!rb_agree.isChecked) {
            showToast("请同意协议")
            return false
        }
        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号")
            return false
        }
        if (TextUtils.isEmpty(verification)) {
            showToast("请输入验证码")
            return false
        }
        return true
    }

    // Uses the same order as validateCode. Here the local named verification holds the password
    // text.
    private fun validatePsdLogin(): Boolean {
        val tel = et_account_phone.text.toString()
        val verification = et_account_psd.text.toString()
        if (!rb_agree.isChecked) {
            showToast("请同意协议")
            return false
        }
        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号")
            return false
        }
        if (TextUtils.isEmpty(verification)) {
            showToast("请输入密码")
            return false
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The keyboard is hidden once per gesture, at its start.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // currentFocus is read before super dispatches the event, so it is still the field the
            // user was typing in before this tap moves focus.
            var v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 触点落在当前输入框之外时需要收起键盘
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // The check uses window coordinates. For a field at left 40, top 300, size 600x120, a tap
        // at (100,350) keeps the keyboard and a tap at (100,500) hides it. The bounds are strict,
        // so a tap exactly on an edge counts as outside. Focus on a view that is not an EditText
        // never hides the keyboard.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return if (event.x > left && event.x < right && (event.y > top && event.y < bottom)) {
                false
            } else true
        }
        return false
    }

    // Each tab case changes loginType, the highlight colours and the visible layout together.
    // tv_login reads only loginType, so these must stay in step.
    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.tv_account_number_login -> {
                loginType = 0
                tv_account_number_login.setTextColor(resources.getColor(R.color.color_857dff))
                tv_quick_login.setTextColor(resources.getColor(R.color.color_A1A1A1))
                ll_phone_login.visibility = View.VISIBLE
                ll_quick_login.visibility = View.GONE
            }
            com.yf.mangqu.R.id.tv_quick_login -> {
                loginType = 1
                tv_account_number_login.setTextColor(resources.getColor(R.color.color_A1A1A1))
                tv_quick_login.setTextColor(resources.getColor(R.color.color_857dff))
                ll_phone_login.visibility = View.GONE
                ll_quick_login.visibility = View.VISIBLE
            }
            com.yf.mangqu.R.id.tv_forget_psd -> startActivity(Intent(this@LoginActivity, ForgetPsdActivity::class.java))
            com.yf.mangqu.R.id.tv_one_key_login -> loginAuth()
        }
    }

    // The UI config is applied and the pre-login cache cleared before the environment check. If
    // the check fails, it returns before showLoading, so no dialog is left open.
    private fun loginAuth() {
        val config = getFullScreenPortraitConfig()
        JVerificationInterface.setCustomUIWithConfig(config)
        JVerificationInterface.clearPreLoginCache()
        val isSetVerify = JVerificationInterface.checkVerifyEnable(this)
        if (!isSetVerify) {
            Toast.makeText(this, "[2016],msg = 当前网络环境不支持认证", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        // The result callback is moved onto the UI thread before it touches views. If uiShow is
        // false it does nothing, and onDestroy has already dismissed the loading dialog.
        JVerificationInterface.loginAuth(this, true, { code, content, operator ->
            Log.d(TAG, "[$code]operator=$operator")
            if (uiShow) {
                runOnUiThread {
                    hideLoading()
                    // Only code 6000 forwards content to the presenter's oneKeyLogin. Any other
                    // code shows content as a toast.
                    if (code == 6000) {
                        mPresenter.oneKeyLogin(content)
                    } else {
                        showToast(content)
                    }
                }
            }
        }, object : AuthPageEventListener() {
            // Auth page events are only logged; none of them changes the screen state.
            override fun onEvent(cmd: Int, msg: String) {
                Log.d(TAG, "[onEvent]. [$cmd]message=$msg")
            }
        })
    }

    // Log tag for the one-key flow. Because it is a property, it is initialised at construction,
    // before any method that logs with it runs.
    val TAG = "LoginActivity"

    /**
     * 全面屏竖屏样式
     */
    private fun getFullScreenPortraitConfig(): JVerifyUIConfig {
        // Builds the SDK auth page from top to bottom: logo, number, slogan, login button, the
        // other-login text at 370dp, then the navigation title view.
        var uiConfigBuilder: JVerifyUIConfig.Builder = JVerifyUIConfig.Builder()
        // The logo and number offsets are set again below with 0 and 225. Those later calls on the
        // same builder are the ones made last before build().
        uiConfigBuilder.setLogoOffsetY(103)
        uiConfigBuilder.setNumFieldOffsetY(190)
        // The privacy state is set again to false further down. That is the value passed last
        // before build().
        uiConfigBuilder.setPrivacyState(true)
        uiConfigBuilder.setNavHidden(false)
        uiConfigBuilder.setNavTransparent(true)

        uiConfigBuilder.setNavReturnImgPath("vector_fork")
        uiConfigBuilder.setLogoImgPath("icon_login_jpush")
        uiConfigBuilder.setLogoHeight(132)
        uiConfigBuilder.setLogoWidth(100)
        uiConfigBuilder.setLogoOffsetY(0)

        uiConfigBuilder.setNumberColor(-14145496)
        uiConfigBuilder.setNumberSize(24)
        uiConfigBuilder.setNumFieldOffsetY(225)

        uiConfigBuilder.setSloganTextSize(14)
        uiConfigBuilder.setSloganTextColor(resources.getColor(R.color.color_A1A1A1))
        uiConfigBuilder.setSloganOffsetY(270)

        uiConfigBuilder.setLogBtnImgPath("mlgbwocaoij")
        uiConfigBuilder.setLogBtnText("")
        uiConfigBuilder.setLogBtnOffsetY(305)
        uiConfigBuilder.setLogBtnWidth(272)
        uiConfigBuilder.setLogBtnHeight(70)

        uiConfigBuilder.setUncheckedImgPath("icon_uncheck")
        uiConfigBuilder.setCheckedImgPath("icon_check")
        uiConfigBuilder.setPrivacyCheckboxSize(18)

        uiConfigBuilder.setAppPrivacyColor(-5722946, -5722946)
        uiConfigBuilder.setPrivacyText("登录即同意《", "", "", "》并授权示例应用获取本机号码")
        uiConfigBuilder.setAppPrivacyOne("》《用户协议", "http://agreement.example/document/user.html")
        uiConfigBuilder.setAppPrivacyTwo("》《隐私协议", "http://agreement.example/document/privacy.html")

        uiConfigBuilder.setPrivacyCheckboxHidden(false)
        uiConfigBuilder.setPrivacyState(false)
        uiConfigBuilder.setPrivacyTextCenterGravity(true)
        uiConfigBuilder.setPrivacyTextSize(12)
        val hintToastText = "请先阅读并同意以下的协议"
        val hintToast = Toast.makeText(this, hintToastText, Toast.LENGTH_SHORT)
        // The Toast is created here and handed to the builder. The SDK, not this activity, decides
        // when to show it.
        uiConfigBuilder.enableHintToast(true, hintToast)

        // The custom views use dp2px margins, unlike the plain integers given to the builder's own
        // offset setters.
        val layoutParamPhoneLogin = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParamPhoneLogin.setMargins(0, DensityUtil.dp2px(370f), 0, 0)
        layoutParamPhoneLogin.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        layoutParamPhoneLogin.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        var tvPhoneLogin: TextView = TextView(this)
        tvPhoneLogin.text = SpannableFactory.create("其他方式登录").foregroundResColor(R.color.color_v2_857DFF)
                .fontSize(12,true)
                .build()
        tvPhoneLogin.setLayoutParams(layoutParamPhoneLogin)
        // Tapping "其他方式登录" dismisses the SDK auth page, which returns the user to this activity's
        // own login forms.
        uiConfigBuilder.addCustomView(tvPhoneLogin, false, { context, view ->
            JVerificationInterface.dismissLoginAuthActivity()
        })

        val layoutLoginGroup: LinearLayout = LinearLayout(this)
        val layoutLoginGroupParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutLoginGroupParam.setMargins(0, DensityUtil.dp2px(450f), 0, 0)
        layoutLoginGroupParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        layoutLoginGroupParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        layoutLoginGroupParam.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        layoutLoginGroup.setLayoutParams(layoutLoginGroupParam)
        val btnParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        btnParam.setMargins(50, 0, 50, 0)

        // The title view is inflated with applicationContext and attached to the auth page's
        // navigation bar.
        val dialogViewTitle = LayoutInflater.from(applicationContext).inflate(R.layout.dialog_login_title, null, false)
        uiConfigBuilder.addNavControlView(dialogViewTitle, { context, view ->
            when (view.id) {
                com.yf.mangqu.R.id.img_back -> {
                    // This finish() closes LoginActivity itself. The handler makes no call to
                    // dismiss the SDK page.
                    finish()
                }
            }
        })

        return uiConfigBuilder.build()
    }

    // uiShow is cleared so a late loginAuth result is ignored. hideLoading closes any dialog still
    // open from a request or the one-key flow.
    override fun onDestroy() {
        super.onDestroy()
        uiShow = false
        hideLoading()
    }
}
