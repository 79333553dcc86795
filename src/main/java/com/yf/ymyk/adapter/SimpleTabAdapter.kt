/*
 * Backs a ViewPager with a fixed list of fragments and their tab titles. Titles come from mTitles
 * when its length equals the fragment count; otherwise from each fragment that implements
 * PageTitle, and empty if it does not.
 */
package com.yf.ymyk.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * 通用的 ViewPager + Tab 适配器
 */
class SimpleTabAdapter
//标题数组长度和fragments数量，必须与TabLayout需要现示的数量一致
(private val mTitles: Array<String>//头标题数组
        , private val mFragments: List<Fragment>//fragment
        ,
        private val mFm: FragmentManager) : FragmentPagerAdapter(mFm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getItem(position: Int): Fragment {
        // This returns the same fragment instances each time. FragmentPagerAdapter calls it only
        // when no fragment is already attached under this position's tag.
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        //mTitles数组长度与fragment数量不一致时，看 mFragments.get(position)是否实现 PageTitle, 如果有
        // 实现，还是可以获到标题
        if (mTitles != null && mTitles.size == count) {
            return mTitles[position] ?: ""
        }
        val fragment = mFragments[position]
        return if (fragment is PageTitle) {
            fragment.pageTitle
        } else ""
    }

    /**
     * 返回 POSITION_NONE，数据刷新时重建所有页面
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
