package com.yf.ymyk.adapter

/**
 * Lets a fragment supply its own tab title when SimpleTabAdapter's title array does not match the
 * page count.
 */
interface PageTitle {
    /**
     * 获取title
     *@see [SimpleTabAdapter]
     */
    val pageTitle: CharSequence
}
