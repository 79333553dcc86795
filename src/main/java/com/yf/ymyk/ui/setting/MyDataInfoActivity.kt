/*
 * Shows the personal-data settings screen: a title bar, the cache size, the cached user's
 * nickname, phone and ID, and the app version, with click targets for navigation, clearing the
 * cache and logging out. Clicks pass a debounce check in onClick, then either open another screen
 * through startExtActivity or open one shared confirmation dialog through showDialog. Clearing the
 * cache deletes the cache directory's contents synchronously, then posts a delayed message to a
 * weak-reference handler that resets the size label. Logging out clears UserCache, opens the login
 * screen and finishes the tracked activities.
 */
package com.yf.ymyk.ui.setting

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.login.forget.ForgetPsdActivity
import com.yf.ymyk.ui.setting.unregister.UnregisterActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.ActivityTaskUtils
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.DataCleanManager
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.widget.SimpleSelectDialogFragment
import com.yf.ymyk.widget.ViewLoadingNew
import com.yf.ymyk.widget.tui.Utils
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 我的资料
 **/
class MyDataInfoActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Message code that WithoutLeakHandler treats as "cache cleared"; any other what value is
         * ignored.
         */
        const val CLEAN_CACHE = 100

        /**
         * Built with the no-argument Handler constructor, so it is bound to the looper of the
         * thread that creates the activity. It holds the activity weakly, so a message delivered
         * after the activity is gone does nothing.
         */
        private class WithoutLeakHandler(activity: MyDataInfoActivity) : Handler() {
            private var mActivity: WeakReference<Activity>

            init {
                mActivity = WeakReference(activity)
            }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    CLEAN_CACHE -> {
                        val ctx: Activity? = mActivity.get()
                        if (ctx != null) {
                            // The label is set to a fixed "0.0KB" rather than being measured again
                            // after the delete.
                            ctx.findViewById<TextView>(R.id.cacheSize)?.text = "0.0KB"
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private var mDialog: SimpleSelectDialogFragment? = null
    /**
     * One handler per activity instance, so the delayed CLEAN_CACHE message reaches this screen's
     * views.
     */
    private var handler: Handler = WithoutLeakHandler(this)


    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_data_info
    }

    override fun initView() {
        findViewById<ImageView>(R.id.simple_left_img).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.simple_title).apply {
            text = "个人资料"
        }
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cacheLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.about).setOnClickListener(this)
        findViewById<TextView>(R.id.exit).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_change_psd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_protocol_privacy).setOnClickListener(this)

        // If measuring the cache throws, the exception is only printed and cacheSize keeps its
        // layout text.
        val cacheDir: File = this.getCacheDir()
        try {
            findViewById<TextView>(R.id.cacheSize).text = DataCleanManager.getCacheSize(cacheDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When no user is cached, the three profile fields keep their layout defaults.
        val userInfo = UserCache.getUserInfo()
        userInfo?.let {
            findViewById<TextView>(R.id.tv_nickname).text = userInfo.nickname
            findViewById<TextView>(R.id.tv_phone).text = userInfo.phone
            findViewById<TextView>(R.id.tv_user_id).text = userInfo.userSignId
        }

        findViewById<TextView>(R.id.tv_version).text = getVerName()
    }

    /**
     * Returns "" when the package cannot be found, so the version label shows empty text.
     */
    private fun getVerName(): String {
        var verName = ""
        try {
            val packageName = Utils.getApp().packageName
            verName = Utils.getApp().packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verName
    }

    override fun onClick(v: View?) {
        // Clicks that AntiShakeUtils rejects are dropped before any branch runs.
        if (!AntiShakeUtils.isValid(v)) {
            return
        }
        when (v?.id) {
            R.id.simple_left_img -> {
                finish()
            }

            R.id.cacheLayout -> {
                showDialog(false)
            }

            R.id.about -> {
                startExtActivity<AboutActivity>()
            }

            R.id.exit -> {
                showDialog(true)
            }

            R.id.ll_protocol_privacy -> {
                startExtActivity<ProtocolWebActivity>("Title" to "隐私政策")
            }

            R.id.rl_change_psd -> {
                startExtActivity<ForgetPsdActivity>()
            }

            R.id.ll_unregister -> {
                startExtActivity<UnregisterActivity>()
            }
        }
    }

    /**
     * isExit picks the prompt and the OK action: true logs out, false clears the cache.
     */
    private fun showDialog(isExit: Boolean) {
        // The dialog is created once and reused, so each call replaces its content and both
        // listeners before show.
        if (mDialog == null) {
            mDialog = SimpleSelectDialogFragment.create(supportFragmentManager)
        }
        if (isExit) {
            mDialog?.setContent("是否确定退出登录？")
        } else {
            mDialog?.setContent("是否确定要清除缓存？")
        }

        mDialog!!.apply {
            setCancelListener {
                SimpleSelectDialogFragment.dismissDialogFragment()
            }.setOkListener {
                // Order matters here: the cache is cleared, the dialog dismissed and LoginActivity
                // started, and only then are the tracked activities finished.
                if (isExit) {
                    UserCache.clear()
                    SimpleSelectDialogFragment.dismissDialogFragment()
                    this@MyDataInfoActivity.startExtActivity<LoginActivity>()
                    ActivityTaskUtils.getInstance().finishAllActivity()
                } else {
                    SimpleSelectDialogFragment.dismissDialogFragment()
                    showLoading()
                    // The message is obtained before the delete. If deleteFolderFile throws,
                    // msg.what keeps its default 0 and the handler ignores it, so the label is not
                    // reset.
                    val msg: Message = handler.obtainMessage()
                    try {
                        val cacheDir = this@MyDataInfoActivity.getCacheDir()
                        // The second argument is passed as false to deleteFolderFile on the app
                        // cache path.
                        DataCleanManager.deleteFolderFile(cacheDir.path, false)
                        msg.what = CLEAN_CACHE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The delete runs on the calling thread, so the loading view is dismissed as
                    // soon as it returns, and it does not wait for the delayed label update.
                    hideLoading()
                    // The label reset arrives 1000 ms later through the handler, which checks
                    // again that the activity still exists.
                    handler.sendMessageDelayed(msg, 1000)
                }
            }.show()
        }
    }

    private fun showLoading() {
        // The loading view is shown with the on_loading string, and false is passed as its third
        // argument.
        ViewLoadingNew.show(this, this.getString(R.string.on_loading), false)
    }

    private fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    /**
     * Starts activity [T], putting each pair as an intent extra by its value type.
     */
    private inline fun <reified T : Activity> startExtActivity(vararg pairs: Pair<String, Any?>) {
        val intent = Intent(this, T::class.java).apply {
            for ((name, value) in pairs) {
                // Branch order decides which putExtra overload is used. String matches before
                // CharSequence, and Parcelable and ArrayList are tested before the general
                // Serializable branch. An Array is cast to Serializable. A null value, or a value
                // matching no branch, is skipped with no extra written.
                when (value) {
                    is Int -> putExtra(name, value)
                    is Byte -> putExtra(name, value)
                    is Char -> putExtra(name, value)
                    is Short -> putExtra(name, value)
                    is Boolean -> putExtra(name, value)
                    is Long -> putExtra(name, value)
                    is Float -> putExtra(name, value)
                    is Double -> putExtra(name, value)
                    is String -> putExtra(name, value)
                    is CharSequence -> putExtra(name, value)
                    is Parcelable -> putExtra(name, value)
                    is Array<*> -> putExtra(name, value as Serializable)
                    is ArrayList<*> -> putExtra(name, value)
                    is Serializable -> putExtra(name, value)
                    is BooleanArray -> putExtra(name, value)
                    is ByteArray -> putExtra(name, value)
                    is ShortArray -> putExtra(name, value)
                    is CharArray -> putExtra(name, value)
                    is IntArray -> putExtra(name, value)
                    is LongArray -> putExtra(name, value)
                    is FloatArray -> putExtra(name, value)
                    is DoubleArray -> putExtra(name, value)
                    is Bundle -> putExtra(name, value)
                    is Intent -> putExtra(name, value)
                }
            }
        }
        // Started from this activity's context, so the new screen goes onto the current task.
        startActivity(intent)
    }


}
