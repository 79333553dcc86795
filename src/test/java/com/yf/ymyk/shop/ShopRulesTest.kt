/*
 * Checks the rules behind the shop's lists by pairing what the screens show with the requests the
 * test server logged. Each check notes server.calls.size before an action. calls then keeps only
 * the later log lines that start with a given method and path, so their bodies can be searched for
 * the page, price band, sort or keyword sent. It builds on the ShopJobsTest helpers in this
 * package: openHome, search, tapText, pull and names.
 */
package com.yf.ymyk.shop

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.yf.ymyk.AppTestSupport.settle
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.R
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.ui.main.home.HomeFragment
import com.yf.ymyk.ui.main.home.HomeRecommendFragment
import com.yf.ymyk.ui.search.device.ShopSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@Config(qualifiers = "h1500dp")
class ShopRulesTest : ShopTestBase() {

    /**
     * Matching is by prefix, so "GET /index" also counts any later GET whose path begins with
     * /index.
     */
    private fun calls(path: String, from: Int) = server.calls.drop(from).filter { it.startsWith(path) }

    @Test
    fun priceChipsSendTheirBandAndShowOnlyItsProducts() {
        val m = openHome()
        fun shown() = homePage(m)?.view?.let { names(it) }
        // Each chip is paired with the products it should leave on the recommend page.
        for ((chip, ids) in listOf("12-30k" to intArrayOf(2), "30-50k" to intArrayOf(5), "50k以上" to intArrayOf(), "0-12k" to intArrayOf(1, 4, 7), "全部" to intArrayOf(1, 2, 4, 5, 7))) {
            val from = server.calls.size
            tapText(homePage(m)!!.requireView(), chip)
            // Waits for the request as well as the names, so single() below is sure to see it.
            waitUntil(what = chip) { shown() == names(*ids) && calls("POST /index/product", from).isNotEmpty() }
            // priceType is the chip's index in this list, e.g. 12-30k sends "2" and 50k以上 sends
            // "4".
            val band = listOf("全部", "0-12k", "12-30k", "30-50k", "50k以上").indexOf(chip)
            // single() demands exactly one product request per tap, and its body must carry page 1
            // immediately before priceType.
            assertTrue(calls("POST /index/product", from).single().contains("\"page\":\"1\",\"priceType\":\"$band\""))
        }
        // a category page filters its own products by the same bands
        tapText(m.findViewById(R.id.tabLayoutIndex), "潮玩")
        // 潮玩 holds products 1 to 4 before any band is applied.
        waitUntil(what = "the 潮玩 page") { homePage(m)?.let { names(it.requireView()) == names(1, 2, 3, 4) } == true }
        tapText(homePage(m)!!.requireView(), "12-30k")
        waitUntil(what = "潮玩 12-30k") { shown() == names(2) }
    }

    @Test
    fun loadMoreStopsAtTheLastPageAndRefreshReloads() {
        val m = openHome()
        val v = homePage(m)!!.requireView()
        var from = server.calls.size
        // Pulling up on a feed that fits one page moves pageNum to 2 but sends no product request.
        pull(v.findViewById(R.id.refresh_layout), -400f)
        settle(800)
        assertEquals(2, (homePage(m) as HomeRecommendFragment).pageNum)
        assertEquals(emptyList<String>(), calls("POST /index/product", from))
        assertEquals(5, names(v).size)
        // Pulling down reloads: one GET /index and one product request for page 1. from still
        // counts from before the pull up, so any request from the pull up would show here too.
        pull(v.findViewById(R.id.refresh_layout), 400f)
        waitUntil(what = "the reload") { calls("GET /index", from).size == 1 && calls("POST /index/product", from).size == 1 }
        assertTrue(calls("POST /index/product", from).single().contains("\"page\":\"1\""))
        // search: one page only, so pulling up asks for nothing; a sort afterwards starts again at page 1
        val a = search(1, null)
        val layout = a.findViewById<ViewGroup>(R.id.refresh_layout)
        from = server.calls.size
        pull(layout, -400f)
        settle(800)
        // The search list behaves the same way: pageNum reaches 2 with no /products request.
        assertEquals(2, a.supportFragmentManager.fragments.filterIsInstance<ShopSearchFragment>().single().pageNum)
        assertEquals(emptyList<String>(), calls("POST /products", from))
        tapText(a.window.decorView, "价格")
        // The first tap on 价格 sorts by price ascending, giving 3, 1, 4, 2, and its one request
        // asks for page 1 again.
        waitUntil(what = "sorted by price") { names(a.window.decorView) == names(3, 1, 4, 2) }
        assertTrue(calls("POST /products", from).single().contains("\"page\":\"1\""))
        // and so does a new keyword
        pull(layout, -400f)
        settle(800)
        from = server.calls.size
        a.findViewById<EditText>(R.id.et_search).setText("机甲")
        tap(a.findViewById(R.id.tv_search))
        waitUntil(what = "the keyword's products") { names(a.window.decorView) == names(2) }
        assertTrue(calls("POST /products", from).single().contains("\"page\":\"1\""))
    }

    @Test
    fun theShopTabKeepsItsPagesAfterRecreation() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(c.get().findViewById(R.id.tv_1))
        // the recommend page's products, as far as its view sits in the shop tab's pager now
        fun feed() = c.get().let { m -> homePage(m)?.view?.takeIf { it.parent === m.findViewById<View>(R.id.viewPagerIndex) }?.let { names(it) } }
        waitUntil(what = "the recommend feed") { feed()?.size == 5 }
        c.recreate()
        // Taps the shop button only when recreation didn't bring the shop tab back resumed.
        if (c.get().supportFragmentManager.fragments.none { it is HomeFragment && it.isResumed }) tap(c.get().findViewById(R.id.tv_1))
        waitUntil(what = "the recommend feed after recreation") { feed()?.size == 5 }
    }

    @Test
    fun aSuccessWithNoCategoriesLeavesTheRecommendTab() {
        val m = openHome()
        fun home() = m.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Calls the tab callback directly with an empty list and then with null; neither may
        // remove the 推荐 tab or its feed.
        home().getTabSuccess(emptyList())
        home().getTabSuccess(null)
        settle(300)
        assertEquals(listOf("推荐"), texts(home().requireView().findViewById<View>(R.id.tabLayoutIndex)))
        waitUntil(what = "the recommend feed") { names(home().requireView().findViewById<View>(R.id.viewPagerIndex)).size == 5 }
    }

    @Test
    fun aSearchSuccessWithNoDataShowsNoProducts() {
        val a = search(1, null)
        // A null result clears the products already shown.
        a.supportFragmentManager.fragments.filterIsInstance<ShopSearchFragment>().single().searchListSuccess(null)
        waitUntil(what = "no products") { names(a.window.decorView).isEmpty() }
    }

    @Test
    fun sortTogglesAscDescAndOnlyOneAtATime() {
        val a = search(1, null)
        val root = a.window.decorView
        assertEquals(names(1, 2, 3, 4), names(root))
        // sales move as other tests buy, so their order is read from the server first
        val bySales = RetrofitHelper.service.getProductList(RetrofitHelper.buildBody("""{"cid":"1","limit":"20","page":"1"}"""))
            .blockingFirst().data.list.sortedBy { (it.sales as Number).toDouble() }.map { it.id }.toIntArray()
        // Each label is tapped twice in a row: the first tap gives asc, the second desc, for the
        // same key.
        for ((label, key, dir, ids) in listOf(
            listOf("价格", "priceOrder", "asc", intArrayOf(3, 1, 4, 2)), listOf("价格", "priceOrder", "desc", intArrayOf(2, 4, 1, 3)),
            listOf("销量", "salesOrder", "asc", bySales), listOf("销量", "salesOrder", "desc", bySales.reversedArray()),
            listOf("新品", "news", "asc", intArrayOf(1, 2, 3, 4)), listOf("新品", "news", "desc", intArrayOf(4, 3, 2, 1)))) {
            val from = server.calls.size
            tapText(root, label as String)
            waitUntil(what = "$label $dir") { names(root) == names(*(ids as IntArray)) }
            val body = calls("POST /products", from).single()
            assertTrue(body, body.contains("\"$key\":\"$dir\""))
            // Exactly one of the three sort keys is sent, so a new sort replaces the last one
            // instead of adding to it.
            assertEquals(body, 1, listOf("news", "salesOrder", "priceOrder").count { body.contains("\"$it\"") })
            // Sorting sends no price band.
            assertFalse(body, body.contains("priceType"))
        }
    }

    @Test
    fun emptySearchShowsTheWholeCategoryAndNoMatchShowsNothing() {
        val a = search(2, null)
        val root = a.window.decorView
        val et = a.findViewById<EditText>(R.id.et_search)
        et.setText("投影")
        tap(a.findViewById(R.id.tv_search))
        waitUntil(what = "one product") { names(root) == names(8) }
        var from = server.calls.size
        // A keyword of only spaces sends no keyword field and shows all four products of category
        // 2.
        et.setText("   ")
        tap(a.findViewById(R.id.tv_search))
        waitUntil(what = "the whole category") { names(root) == names(5, 6, 7, 8) }
        assertFalse(calls("POST /products", from).single().contains("keyword"))
        from = server.calls.size
        et.setText("没有这个")
        tap(a.findViewById(R.id.tv_search))
        // Waits for the request too, so the empty list is known to come from the unmatched keyword
        // and not from an earlier state.
        waitUntil(what = "no products") { names(root).isEmpty() && calls("POST /products", from).isNotEmpty() }
    }
}
