/*
 * Builds the home screen: a tab strip over a pager of category pages, a search entry, shortcuts to
 * recharge, beans and coupons, and the user's balances. initView attaches the presenter, sets
 * click handlers, then calls getData. getTabSuccess rebuilds the parallel lists titles, cidList
 * and fragments and binds them to the pager. The shared field cid follows the selected page and is
 * passed to search. Balances are drawn first from UserCache, then refreshed through getInfoDetail
 * on resume and on becoming visible, which saves to the cache before redrawing.
 */
package com.yf.ymyk.ui.main.home

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.base.BaseFragmentPagerAdapter
import com.yf.ymyk.bean.HomeTabBean
import com.yf.ymyk.bean.PersonalInfoBean
import com.yf.ymyk.ui.main.home.contract.HomeTabContract
import com.yf.ymyk.ui.main.home.presenter.HomeTabPresenter
import com.yf.ymyk.ui.recharge.MyCouponActivity
import com.yf.ymyk.ui.search.SearchActivity
import com.yf.ymyk.ui.warehouse.MyWarehouseActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import com.yf.ymyk.widget.tui.TUIRelativeLayout

import java.io.Serializable

class HomeFragment : BaseFragment(), HomeTabContract.View, View.OnClickListener {
    /**
     * Created on first use in initView; the same instance serves every later refresh.
     */
    private val mPresenter by lazy { HomeTabPresenter() }
    /**
     * Category id of the selected tab: 0 until tabs arrive, reset by getTabSuccess, updated on
     * each page change, and sent to search as the cid extra.
     */
    private var cid = 0

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Parallel lists: index i of titles, cidList and fragments all belong to pager page i, so they
     * must always be filled together.
     */
    private val titles: MutableList<String> = ArrayList()
    private val cidList: MutableList<Int> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        //初始化数据
        mPresenter.attachView(this)
        // Shows cached balances right away, before any refresh from the presenter arrives.
        loadUserInfo()

        requireView().findViewById<TUIRelativeLayout>(R.id.rl_search).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_peas).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_coupon).setOnClickListener(this)
        // Requested only after the click listeners are in place.
        mPresenter.getData()
    }

    override fun lazyLoad() {

    }

    override fun onClick(v: View?) {
        // Clicks rejected by AntiShakeUtils are dropped before any activity is opened.
        if (!AntiShakeUtils.isValid(v)) {
            return
        }
        when (v?.id) {
            // Search receives the category id of the tab on screen, read from cid at click time.
            com.yf.mangqu.R.id.rl_search -> startWithExtras(
                SearchActivity::class.java,
                listOf(
                    SearchActivity.FRAGMENTTYPE to SearchActivity.FRAGMENTTYPE,
                    "cid" to cid
                )
            )
            com.yf.mangqu.R.id.tv_recharge -> startWithExtras(MyCouponActivity::class.java, emptyList())
            // Both balance labels open the same warehouse screen and differ only in the orderType
            // extra, 0 here and 2 for coupons.
            com.yf.mangqu.R.id.tv_my_peas -> startWithExtras(MyWarehouseActivity::class.java, listOf("orderType" to 0))
            com.yf.mangqu.R.id.tv_my_coupon -> startWithExtras(MyWarehouseActivity::class.java, listOf("orderType" to 2))
        }
    }

    // Opens the target activity, copying each pair into the intent extras by value type
    private fun startWithExtras(target: Class<*>, pairs: List<Pair<String, Any?>?>) {
        // Returns without starting anything when the fragment is not attached to an activity.
        val host = activity ?: return
        val intent = Intent(host, target)
        for (pair in pairs) {
            if (pair != null) {
                val name = pair.first
                // Branches are tried top to bottom and the first matching type wins, so String is
                // taken before CharSequence and Parcelable before Serializable. A null value, or
                // one matching no branch, is left out of the intent without error.
                when (val value = pair.second) {
                    is Int -> intent.putExtra(name, value)
                    is Byte -> intent.putExtra(name, value)
                    is Char -> intent.putExtra(name, value)
                    is Short -> intent.putExtra(name, value)
                    is Boolean -> intent.putExtra(name, value)
                    is Long -> intent.putExtra(name, value)
                    is Float -> intent.putExtra(name, value)
                    is Double -> intent.putExtra(name, value)
                    is String -> intent.putExtra(name, value)
                    is CharSequence -> intent.putExtra(name, value)
                    is Parcelable -> intent.putExtra(name, value)
                    is Array<*> -> intent.putExtra(name, value as Serializable)
                    is ArrayList<*> -> intent.putExtra(name, value)
                    is Serializable -> intent.putExtra(name, value)
                    is BooleanArray -> intent.putExtra(name, value)
                    is ByteArray -> intent.putExtra(name, value)
                    is ShortArray -> intent.putExtra(name, value)
                    is CharArray -> intent.putExtra(name, value)
                    is IntArray -> intent.putExtra(name, value)
                    is LongArray -> intent.putExtra(name, value)
                    is FloatArray -> intent.putExtra(name, value)
                    is DoubleArray -> intent.putExtra(name, value)
                    is Bundle -> intent.putExtra(name, value)
                    is Intent -> intent.putExtra(name, value)
                }
            }
        }
        startActivity(intent)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Bar colours are reapplied on every hide or show toggle, not only when the fragment
        // becomes visible.
        val fragmentImmersion = ImmersionBar.with(this)
        fragmentImmersion.statusBarColor(R.color.color_938bf8)
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .navigationBarColor(R.color.color_938bf8)
                .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
                .init()
        // Balances refresh only on becoming visible; onResume triggers the same refresh on each
        // resume.
        if (!hidden) {
            mPresenter.getInfoDetail()
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getInfoDetail()
    }

    private fun loadUserInfo() {
        // With no cached user, both labels keep whatever text they had.
        val user = UserCache.getUserInfo()
        user?.let {
            requireView().findViewById<TextView>(R.id.tv_my_peas).text = "我的豆豆：${user.integral}"
            requireView().findViewById<TextView>(R.id.tv_my_coupon).text = "我的点券：${user.nowMoney}"
        }
    }

    override fun getTabSuccess(result: List<HomeTabBean>?) {
        //数据清空
        titles.clear()
        // All three lists are cleared so a repeated tab load rebuilds the pages instead of
        // appending to them.
        cidList.clear()
        fragments.clear()
        //推荐
        titles.add("推荐")
        // The recommend tab reuses the first category's id (0, every category, when there is none),
        // so cidList stays index-aligned with titles and fragments. For example, three categories
        // give four tabs, and positions 0 and 1 both map to result[0].id.
        cidList.add(result?.firstOrNull()?.id ?: 0)
        // The recommend page is always index 0. Each category then adds one page in result order,
        // so a null or empty result leaves only this page.
        fragments.add(HomeRecommendFragment.newInstance(1))
        result?.forEach {
            titles.add(it.name)
            cidList.add(it.id)
            fragments.add(HomeClassifyFasterFragment.newInstance(it))
        }
        // Resets cid to page 0, the recommend tab, which holds the first category's id.
        cid = cidList[0]
        requireView().findViewById<ViewPager>(R.id.viewPagerIndex).adapter = BaseFragmentPagerAdapter(childFragmentManager, titles, fragments)
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        requireView().findViewById<ViewPager>(R.id.viewPagerIndex).offscreenPageLimit = 4
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayoutIndex).setViewPager(requireView().findViewById<ViewPager>(R.id.viewPagerIndex))
        requireView().findViewById<ViewPager>(R.id.viewPagerIndex).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The pager position indexes cidList directly because both were built in the same
                // order.
                cid = cidList[position]
            }
        })
    }

    override fun getInfoDetail(result: PersonalInfoBean?) {
        result?.let {
            // Saved before redrawing because loadUserInfo reads the balances back from UserCache,
            // not from result. A null result changes nothing.
            UserCache.saveUseInfo(it)
            loadUserInfo()
        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(context, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }
}
