/*
 * Hosts the main screen: a three-page ViewPager2 with swiping turned off, where taps on tv_1 and
 * tv_3 change the page and swap the bottom tab image. defaultPage mirrors the page shown, and
 * onClick and onNewIntent both read and update it. initView attaches MainPresenter, asks for
 * exemption from battery optimization and builds the pager, which opens on page 1. The activity
 * also handles a double back press to go to the home screen, hides the keyboard on taps outside a
 * focused EditText, and keeps the first bound device's fields from the patient bind list.
 */
package com.yf.ymyk.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.PatientBindListBean
import com.yf.ymyk.ui.main.home.HomeFragment
import com.yf.ymyk.ui.main.mine.MineFragment
import com.yf.ymyk.ui.main.shop.BlindBoxIndexFragment
import com.yf.ymyk.utils.ScreenUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), MainContract.View, View.OnClickListener {

    override fun attachLayoutRes(): Int {
        return R.layout.activity_main
    }

    // Only the array's size is read, by ViewPagerFragmentAdapter.getItemCount, so it sets the page
    // count of 3.
    private val mTitles = arrayOf(
        "商城",
        "盲盒",
        "个人中心"
    )

    // These three stay empty until patientBindList receives a non-empty list, and then they hold
    // its first entry.
    private var mBLEMac: String = ""
    private var mBLEName: String = ""
    private var mBLEMonitorsId: String = ""
    private var clickTime: Long = 0
    private val TAG = "MainActivity"

    // Tracks the page shown, 0 to 2. It must be updated with every setCurrentItem, because onClick
    // picks the next page from it.
    private var defaultPage = 0

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

    // The mall image set here is replaced by initFragments just below, so the screen first shows
    // the package tab image on page 1.
    override fun initView() {
        iv_bottom.setBackground(null)
        iv_bottom.setImageResource(R.drawable.icon_main_tab_mall_s)
        // Posted, so the resize runs from the view's message queue once the view is attached. The
        // height is a quarter of the screen width: a width of 1080 gives 18 * 1080 / 72 = 270 px.
        iv_bottom.post {
            var lp = iv_bottom.layoutParams
            lp.height = 18 * ScreenUtils.getScreenWidth(this) / 72
            iv_bottom.layoutParams = lp
        }
        // Accessing mPresenter here creates it lazily, and attachView lets its callbacks reach
        // this activity.
        mPresenter.attachView(this)
        requestIgnoreBatteryOptimizations()
        initFragments()
        tv_1.setOnClickListener(this)
        tv_2.setOnClickListener(this)
        tv_3.setOnClickListener(this)
    }


    // Only runs on API 23 and up, and only when the app is not already exempt. It opens the system
    // prompt for this package.
    private fun requestIgnoreBatteryOptimizations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //电池优化
            val packageName = packageName
            val pm: PowerManager = getSystemService(POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                // Any exception from building or starting the intent is swallowed, so startup goes
                // on without the prompt.
                try {
                    //忽略电池优化
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:" + packageName)
                    startActivity(intent)
                } catch (ignored: Exception) {
                }
            }
        }

    }

    private val mPresenter by lazy { MainPresenter() }


    private fun initFragments() {
        // The adapter builds all three fragments at once, when it is constructed.
        viewPager.adapter = ViewPagerFragmentAdapter(mTitles, this)
        viewPager.setCurrentItem(1, false)
        // Turning off swiping leaves tab taps and onNewIntent as the only ways to change the page.
        viewPager.isUserInputEnabled = false
        // One page on each side is kept loaded, so from the middle page all three stay alive.
        viewPager.setOffscreenPageLimit(1)
        iv_bottom.setBackground(null)
        iv_bottom.setImageResource(R.drawable.icon_main_tab_pkg_s)
        viewPager.setCurrentItem(1, false)
        defaultPage = 1
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A bundle without "position" gives 0, the first page. Unlike the tab clicks, this change
        // is animated; defaultPage and the tab image follow the page shown, as onClick decides from them.
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                val position = bundle.getInt("position")
                viewPager.setCurrentItem(position)
                defaultPage = viewPager.currentItem
                iv_bottom.setBackground(null)
                iv_bottom.setImageResource(when (defaultPage) {
                    0 -> R.drawable.icon_main_tab_mall_s
                    1 -> R.drawable.icon_main_tab_pkg_s
                    else -> R.drawable.icon_main_tab_user_s
                })
            }
        }
    }


    // Pages are keyed 0 home, 1 blind box, 2 mine. Any position other than 0 or 1 falls to the
    // mine page.
    private class ViewPagerFragmentAdapter constructor(
        val mTitles: Array<String>,
        fragmentActivity: FragmentActivity
    ) :
        FragmentStateAdapter(fragmentActivity) {
        private val PAGE_BLIND_BOX: Int = 1
        private val PAGE_MINE: Int = 2
        private var PAGE_HOME: Int = 0

        /**
         * Holds one fragment per page. createFragment hands these back, and it only makes a new
         * one if a slot is empty.
         */
        private val fragments: SparseArray<Fragment> = SparseArray<Fragment>()

        init {
            fragments.put(PAGE_HOME, HomeFragment.newInstance())
            fragments.put(PAGE_BLIND_BOX, BlindBoxIndexFragment.newInstance(PAGE_BLIND_BOX))
            fragments.put(PAGE_MINE, MineFragment.newInstance(PAGE_MINE))
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                PAGE_HOME -> {
                    if (fragments.get(PAGE_HOME) == null) {
                        fragments.put(PAGE_HOME, HomeFragment.newInstance())
                    }
                    fragments[PAGE_HOME]!!
                }
                PAGE_BLIND_BOX -> {
                    if (fragments.get(PAGE_BLIND_BOX) == null) {
                        fragments.put(PAGE_BLIND_BOX, BlindBoxIndexFragment.newInstance(PAGE_BLIND_BOX))
                    }
                    fragments[PAGE_BLIND_BOX]!!
                }
                else -> {
                    if (fragments.get(PAGE_MINE) == null) {
                        fragments.put(PAGE_MINE, MineFragment.newInstance(PAGE_MINE))
                    }
                    fragments[PAGE_MINE]!!
                }
            }
        }

        override fun getItemCount(): Int {
            return mTitles.size
        }
    }

    // Only the first list entry is used. A null bean or a null or empty list leaves the earlier
    // values in place.
    override fun patientBindList(bean: PatientBindListBean?) {
        if (bean != null) {
            if (!bean.list.isNullOrEmpty()) {
                mBLEMac = bean.list!![0].monitorsCode
                mBLEName = bean.list!![0].name
                mBLEMonitorsId = bean.list!![0].monitorsId
            }
        }
    }

    override fun monitorsJiaWoSave(msg: String?) {
    }

    override fun getVersionHandler(updateResult: Any) {

    }

    private fun requestPermissions() {
        var rxPermission = RxPermissions(this)
        rxPermission.requestEach(
            // 需要申请的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe(Consumer<Permission> {

            if (it.granted) {
                // 用户已经同意该权限
                Log.d(TAG, it.name + " is granted.")
            }
            else if (it.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                Log.d(TAG, it.name + " is denied. More info should be provided.")
            }
            else {
                // 用户拒绝了该权限，并且选中『不再询问』
                Log.d(TAG, it.name + " is denied.")
            }
        })
    }


    // Back presses are consumed by returning true, so the activity is never finished by the
    // default handler. clickTime starts at 0, so the first press always shows the toast. Example:
    // a toast at t=10000 ms followed by a press at 11200 (gap 1200, not over 1500) calls close().
    // A press at 12000 (gap 2000) shows the toast again and restarts the window.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            //点击的是返回键
            if (System.currentTimeMillis() - clickTime > 1500) {
                Toast.makeText(this, "再次点击退出", Toast.LENGTH_LONG).show()
                clickTime = System.currentTimeMillis()
            } else {
                close()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Goes to the launcher instead of finishing, so this activity stays in its task in the
    // background.
    private fun close() {
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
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

    // Only ACTION_DOWN is checked. The event is always passed on to super afterwards, so the tap
    // still reaches its target.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                //获得当前得到焦点的View
                val v: View? = this.currentFocus
                if (isShouldHideKeyboard(v, ev)) {
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // The view's window position is compared with the event's x and y. The bounds are strict,
        // so a tap exactly on an edge counts as outside. Example: left 100, top 400, size 500x120
        // gives right 600 and bottom 520. A tap at (300,450) keeps the keyboard; a tap at
        // (300,600) hides it.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            var left: Int = l[0]
            var top: Int = l[1]
            var bottom = top + v.height
            var right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    // Each branch sets the tab image, then the page without animation, then defaultPage, so all
    // three stay in step.
    override fun onClick(v: View?) {
        when (v?.id) {
            // tv_1 goes from page 1 to page 0, and from page 0 or 2 to page 1.
            com.yf.mangqu.R.id.tv_1 -> {
                if (defaultPage == 0) {
                    iv_bottom.setBackground(null)
                    iv_bottom.setImageResource(R.drawable.icon_main_tab_pkg_s)
                    viewPager.setCurrentItem(1, false)
                    defaultPage = 1
                } else if (defaultPage == 2) {
                    iv_bottom.setBackground(null)
                    iv_bottom.setImageResource(R.drawable.icon_main_tab_pkg_s)
                    viewPager.setCurrentItem(1, false)
                    defaultPage = 1
                } else {
                    iv_bottom.setBackground(null)
                    iv_bottom.setImageResource(R.drawable.icon_main_tab_mall_s)
                    viewPager.setCurrentItem(0, false)
                    defaultPage = 0
                }
            }
            com.yf.mangqu.R.id.tv_2 -> {
            }
            // tv_3 goes from page 2 to page 0, and from any other page to page 2.
            com.yf.mangqu.R.id.tv_3 -> {
                if (defaultPage == 2) {
                    iv_bottom.setBackground(null)
                    iv_bottom.setImageResource(R.drawable.icon_main_tab_mall_s)
                    viewPager.setCurrentItem(0, false)
                    defaultPage = 0
                } else {
                    iv_bottom.setBackground(null)
                    iv_bottom.setImageResource(R.drawable.icon_main_tab_user_s)
                    viewPager.setCurrentItem(2, false)
                    defaultPage = 2
                }
            }
        }
    }

}
