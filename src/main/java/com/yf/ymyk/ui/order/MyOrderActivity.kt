/*
 * Shows the user's orders as four pages. Each page is an OrderListFragment made with its index, 0
 * to 3. The pages sit in a ViewPager2, and a TabLayout mirrors them through TabLayoutMediator. The
 * "orderType" extra picks which tab is open first. The back image in the title bar closes the
 * screen.
 */
package com.yf.ymyk.ui.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.adapter.ItemPagerAdapter
import com.yf.ymyk.base.BaseActivity

class MyOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Index of the tab selected on start. It stays 0 when there are no extras or no "orderType"
     * key, because getInt returns 0 for a missing key.
     */
    private var orderType: Int = 0;
    /**
     * Tab labels by position. They must keep the same order as the fragments added below, because
     * onConfigureTab looks up titles[position].
     */
    private val titles = arrayOf("全部", "待付款", "待发货", "待收货")
    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_order
    }

    override fun initView() {
        val bundle: Bundle? = intent?.extras
        bundle?.let {
            orderType = bundle.getInt("orderType")
        }
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.simple_title).text = "我的订单"
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)
        val fragments = ArrayList<Fragment>()
        fragments.add(OrderListFragment.newInstance(0))
        fragments.add(OrderListFragment.newInstance(1))
        fragments.add(OrderListFragment.newInstance(2))
        fragments.add(OrderListFragment.newInstance(3))
        val adapter = ItemPagerAdapter(this,fragments)
        findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter
        //建议设置预加载数量
        findViewById<ViewPager2>(R.id.viewPager2).offscreenPageLimit = 1
        // Must run after the adapter is set. attach builds one tab per adapter page and keeps tab
        // and page selection in step.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), findViewById<ViewPager2>(R.id.viewPager2), object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.text = titles[position]
            }
        }).attach()
        // Runs after attach so the tabs exist. An orderType outside 0..3 makes getTabAt return
        // null and the !! throws. Selecting the tab also moves the pager to that page.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(orderType)!!.select()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
        }
    }

}
