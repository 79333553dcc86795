package com.yf.ymyk.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cynovex.basemvp.http.exception.LoginEvent
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.utils.ActivityTaskUtils
import com.yf.ymyk.utils.UserCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * onCreate: setContentView(attachLayoutRes()) → initImmersionBar() → initView() → start().
 * Every screen is tracked by ActivityTaskUtils and registered with EventBus (for LoginEvent and any
 * @Subscribe method of the subclass).
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun attachLayoutRes(): Int

    open fun initView() {}

    /** Called after initView to start loading. */
    open fun start() {}

    open fun initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTaskUtils.getInstance().addActivity(this)
        setContentView(attachLayoutRes())
        initImmersionBar()
        initView()
        start()
        EventBus.getDefault().register(this)
    }

    /** Saves the token RetrofitHelper sends with every request; "" clears it. */
    fun setToken(token: String) {
        RetrofitHelper.token = token
    }

    /**
     * LoginEvent(false) (token expired or account withdrawn): clears the user cache and token and
     * returns to LoginActivity. Only the first receiver acts; the others are finishing by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        if (event.isLogin || isFinishing) return
        UserCache.clear()
        setToken("")
        startActivity(Intent(this, LoginActivity::class.java))
        ActivityTaskUtils.getInstance().finishAllActivity()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        ActivityTaskUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
