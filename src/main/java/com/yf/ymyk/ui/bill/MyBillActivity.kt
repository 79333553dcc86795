/*
 * Shows the user's bill screen: a toolbar with a back arrow, plus three MyBillFragment pages in a
 * ViewPager that is linked to a SlidingTabLayout. initView reads an optional int extra,
 * recordType, and uses it to choose the first tab. onClick closes the screen.
 */
package com.yf.ymyk.ui.bill

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.base.BaseFragmentPagerAdapter

/*
*
* 我的账单
* */
class MyBillActivity : BaseActivity(), View.OnClickListener {
    private var recordType : Int = 0

    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_bill
    }

    override fun initView() {
        intent?.let {
            val bundle = this.intent.extras
            if (bundle != null){
                // getInt returns 0 when the key is absent, so a missing extra opens tab 全部.
                recordType = bundle.getInt("recordType")
            }
        }
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.simple_title).text = "我的账单"
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)

        val titles = arrayOfNulls<String>(3)
        val fragments = arrayOfNulls<Fragment>(3)
        titles[0] = "全部"
        titles[1] = "消费"
        titles[2] = "充值"
        // Each fragment later passes its string unchanged to BillRecordPresenter.getList as the
        // record type, so this tab sends the literal 全部.
        fragments[0] = MyBillFragment.newInstance("全部")
        fragments[1] = MyBillFragment.newInstance("expenditure")
        fragments[2] = MyBillFragment.newInstance("income")



        // The ViewPager keeps one page on each side of the current one. With three tabs and the
        // middle one selected, all three stay alive.
        findViewById<ViewPager>(R.id.viewPager2).offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewPager2).adapter = BaseFragmentPagerAdapter(
            supportFragmentManager,
            titles,
            fragments)
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager2))
        // recordType 0 / 1 / 2 (all, recharges, consumption) opens tab 全部 / 充值 / 消费.
        findViewById<ViewPager>(R.id.viewPager2).currentItem = intArrayOf(0, 2, 1)[recordType]
    }

    override fun onClick(v: View?) {
        v?.let {
            // Only the toolbar's left image is handled; tapping it finishes the activity.
            when (it.id) {
                com.yf.mangqu.R.id.simple_left_img -> {
                    finish()
                }
            }
        }
    }
}
