/*
 * Because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
 * RESUMED; the array constructor copies into lists.
 */
package com.yf.ymyk.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager adapter over parallel lists of titles and fragments (same length).
 */
class BaseFragmentPagerAdapter(
    fm: FragmentManager,
    private val titles: List<String?>,
    private val fragments: List<Fragment?>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    constructor(fm: FragmentManager, titles: Array<String?>, fragments: Array<Fragment?>) :
            this(fm, titles.toList(), fragments.toList())

    /**
     * A null entry throws when that page is requested.
     */
    override fun getItem(position: Int): Fragment = fragments[position]!!

    /**
     * The page count follows fragments, so titles must be at least as long or getPageTitle throws.
     */
    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
