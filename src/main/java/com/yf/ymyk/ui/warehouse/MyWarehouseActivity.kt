/*
 * Shows the user's warehouse. The header shows beans and coupons from the cached user info. Three
 * tabs follow, for blind boxes, goods and props, and their titles carry counts from a
 * PersonalInfoBean that MinePresenter delivers. initView reads an optional "orderType" extra that
 * picks the starting tab, attaches this view to the presenter and asks for details. onResume asks
 * again. Each getInfoDetail callback rebuilds the pager adapter and its fragments, and
 * showLoading, hideLoading and showError show the presenter's progress and failures.
 */
package com.yf.ymyk.ui.warehouse

import android.annotation.SuppressLint
import android.view.View

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.base.BaseFragmentPagerAdapter
import com.yf.ymyk.bean.PersonalInfoBean
import com.yf.ymyk.ui.coupon.CouponFragment
import com.yf.ymyk.ui.main.mine.MineContract
import com.yf.ymyk.ui.main.mine.MinePresenter
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_my_warehouse.*

/**
 * 我的仓库
 */
class MyWarehouseActivity : BaseActivity(), MineContract.View, View.OnClickListener {
    override fun attachLayoutRes(): Int = R.layout.activity_my_warehouse
    // attachView in initView must run before any getInfoDetail request, because the presenter
    // delivers its results back through this View.
    private val mPresenter by lazy { MinePresenter() }
    // Tab index selected after each load. It falls back to 0, the blind-box tab, when the extra is
    // absent.
    private var orderType = 0

    override fun initView() {
        intent?.extras?.apply {
            orderType = getInt("orderType", 0)
        }
        ImmersionBar.setTitleBar(this, toolbar)
        simple_title.text = "我的仓库"
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        // The header comes only from the cache, and getInfoDetail updates the tab titles but not
        // these two texts.
        val userInfo = UserCache.getUserInfo()
        userInfo?.apply {
            tv_warehouse_my_peas.text = "豆豆：$integral"
            tv_warehouse_my_ticket.text = "点券 $nowMoney"
        }
        mPresenter.attachView(this)
        mPresenter.getInfoDetail()
    }

    // Each resume sends a new request, and each answer rebuilds the tabs.
    override fun onResume() {
        super.onResume()
        mPresenter.getInfoDetail()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.simple_left_img -> this.finish()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun getInfoDetail(bean: PersonalInfoBean?) {
        // titles and fragments are parallel arrays, and titles[i] labels fragments[i]. Each title
        // is a label, a newline and a count, e.g. boxAmount 5 gives "盲盒\n5".
        val titles = arrayOfNulls<String>(3)
        val fragments = arrayOfNulls<Fragment>(titles.size)

        // The !! throws if the presenter delivers a null bean.
        titles[0] = "盲盒\n" + bean!!.boxAmount
        titles[1] = "物品\n" + bean.goodsAmount
        titles[2] = "道具\n" + bean.propAmount
        fragments[0] = WarehouseBoxListFragment.newInstance(1)
        fragments[1] = WarehouseListFragment.newInstance(2)
        fragments[2] = CouponFragment.newInstance(3)

        viewPager2.offscreenPageLimit = 1
        viewPager2.adapter = BaseFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        tabLayout.setViewPager(viewPager2)
        // This is reapplied on every reload, so after a resume the pager returns to the orderType
        // tab, e.g. 2 selects props, not the tab last viewed.
        viewPager2.currentItem = orderType
    }

    override fun showLoading() {
        ViewLoadingNew.show(
            this,
            getString(R.string.on_loading),
            false
        )
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    // The error appears as a toast, and the tabs from the last successful load stay in place.
    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }
}
