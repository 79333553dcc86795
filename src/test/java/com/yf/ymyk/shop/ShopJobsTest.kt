/*
 * Robolectric tests of the shop screens, run against the test server behind RetrofitHelper, plus
 * top-level helpers that ShopRulesTest in the same package also uses. A test signs in with login
 * when it needs a user, then builds MainActivity through openMain or openHome. It drives the
 * screen with tap, tapText and pull, and waits until the expected product names from P appear.
 * Screens opened by a tap are read back with started, which pops intents off the activity's
 * shadow. Taps share AntiShakeUtils's record of the last tap, so ShopTestBase clears it before
 * each test and tap lets 600 ms pass before clicking.
 */
package com.yf.ymyk.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.yf.ymyk.AppTest
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.texts
import com.yf.ymyk.AppTestSupport.waitFor
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.R
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.ui.collect.MyCollectActivity
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.ui.main.home.HomeClassifyFasterFragment
import com.yf.ymyk.ui.main.home.HomeFragment
import com.yf.ymyk.ui.main.home.HomeRecommendFragment
import com.yf.ymyk.ui.main.mine.MineFragment
import com.yf.ymyk.ui.main.shop.BlindBoxIndexFragment
import com.yf.ymyk.ui.search.SearchActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.UserCache
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The seed's products by id. */
val P = mapOf(1 to "星空少女手办", 2 to "机甲战士模型", 3 to "潮玩帆布袋", 4 to "盲盒收纳展示柜", 5 to "蓝牙降噪耳机", 6 to "运动耳挂耳机", 7 to "迷你加湿器", 8 to "智能投影仪")

/**
 * Keeps only the texts under v that are product names from P, in the order texts returns them, and
 * drops any other label. The vararg form maps ids to names and throws for an id outside 1 to 8. So
 * comparing names(1, 4, 7) with names(v) checks both which products show and their order.
 */
fun names(v: View) = texts(v).filter { it in P.values }
fun names(vararg ids: Int) = ids.map { P.getValue(it) }

/** Logs in through the server's SMS-code login and keeps token and user as LoginActivity does. */
fun login(phone: String) {
    // The seeded account 13800000000 signs in by password and returns early; any other number goes
    // through the captcha path below.
    val s = RetrofitHelper.service
    if (phone == "13800000000") s.psdLogin(RetrofitHelper.buildBody("""{"account":"$phone","password":"123456"}""")).blockingFirst().data.let {
        RetrofitHelper.token = it.token; UserCache.saveNameAndPhone(it.nikeName, it.phone); return }
    // The captcha has to be requested first, since lastCode reads the code the test server
    // recorded for this phone.
    s.getCaptcha(phone).blockingFirst()
    val code = com.yf.ymyk.AppTestSupport.server.lastCode(phone)
    // Both branches set the token and the cached name and phone in the same way, so later app
    // requests and screens see a signed-in user.
    s.phoneLogin(RetrofitHelper.buildBody("""{"phone":"$phone","captcha":"$code"}""")).blockingFirst().data.let {
        RetrofitHelper.token = it.token; UserCache.saveNameAndPhone(it.nikeName, it.phone) }
}

/** Base of these tests: each test's clock starts again, while AntiShakeUtils still holds the last test's tap. */
abstract class ShopTestBase : AppTest() {
    /**
     * isValid(null) runs before each test to clear the tap held from the previous test, since that
     * tap's time no longer lines up with the restarted clock.
     */
    @Before
    fun forgetLastTap() { AntiShakeUtils.isValid(null) }
}

/** Lets the clock pass (the app ignores a second tap on a view within 500 ms), then taps. */
fun tap(v: View) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); assertTrue(v.performClick()) }

/** Taps the view showing [text] (or the nearest ancestor that listens for taps, e.g. a list row). */
fun tapText(root: View, text: String) {
    // Depth-first search that returns the first TextView whose whole text equals text and whose
    // own visibility is VISIBLE; an ancestor's visibility isn't checked.
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.visibility == View.VISIBLE) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
    var v: View = find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
    // Climbs to the first ancestor with a click listener, e.g. a list row whose title has none. If
    // no ancestor has one, the cast fails at the top of the hierarchy.
    while (!v.hasOnClickListeners()) v = v.parent as View
    tap(v)
}

/** Pulls the refresh layout down (dy > 0) or up past the end of its content (dy < 0). */
fun pull(layout: ViewGroup, dy: Float) {
    // Lets 500 ms of main-looper time run first, so work queued by earlier steps runs before the
    // drag.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    val content = layout.getChildAt(0)
    // dir is the direction passed to canScrollVertically. Pulling up (dy < 0) needs the content at
    // its end, so it scrolls in +2000 px steps; pulling down scrolls back to the top in -2000 px
    // steps.
    val dir = if (dy < 0) 1 else -1
    // At most 50 steps, each taken only while the content can still scroll that way, so up to 50 ×
    // 2000 = 100000 px of content is covered.
    repeat(50) { if (content.canScrollVertically(dir)) content.scrollBy(0, dir * 2000) }
    val t = SystemClock.uptimeMillis(); val x = layout.width / 2f; val y = layout.height / 2f
    // Sends a down at the centre, a move of dy and an up at the moved point, all with the same
    // timestamp t; pull(layout, -400f) goes from y to y - 400.
    for ((a, d) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y + d, 0))
}

/** The next activity the screen started, skipping the system's battery-optimisation prompt. */
fun started(a: Activity): Intent {
    // nextStartedActivity removes each intent it returns. Intents without a component, such as the
    // system prompt, are skipped until one that names an activity turns up.
    var i = shadowOf(a).nextStartedActivity
    while (i != null && i.component == null) i = shadowOf(a).nextStartedActivity
    return i ?: throw AssertionError("nothing started")
}

/**
 * setup() takes the activity through create, start and resume. The loop then throws away every
 * intent started during that, so started() later sees only what the test's own taps start.
 */
fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { m ->
    while (shadowOf(m).nextStartedActivity != null) Unit
}

/**
 * The resumed one of the three bottom-tab fragments, or null while none or more than one of them
 * is resumed.
 */
fun shown(m: FragmentActivity) = m.supportFragmentManager.fragments
    .singleOrNull { it.isResumed && (it is HomeFragment || it is BlindBoxIndexFragment || it is MineFragment) }

/** The shop tab's page on screen (recommend or a category). */
fun homePage(m: FragmentActivity): Fragment? {
    // single() throws unless exactly one HomeFragment is attached to the activity.
    val home = m.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    // Looks in both HomeFragment's child fragments and the activity's own, and yields null unless
    // exactly one recommend or category page is resumed.
    return (home.childFragmentManager.fragments + m.supportFragmentManager.fragments)
        .singleOrNull { it.isResumed && (it is HomeRecommendFragment || it is HomeClassifyFasterFragment) }
}

/** Starts the app and taps the shop button; waits for the recommend page's feed. */
fun openHome(): MainActivity = openMain().also { m ->
    tap(m.findViewById(R.id.tv_1))
    // The seed's recommend feed shows five products (1, 2, 4, 5 and 7), so a count of five means
    // it has loaded.
    waitUntil(what = "the recommend feed") { (homePage(m) as? HomeRecommendFragment)?.let { names(it.requireView()).size == 5 } == true }
}

/** A tall screen, so that every row of a list is laid out and seen. */
@Config(qualifiers = "h1500dp")
class ShopJobsTest : ShopTestBase() {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun j9_bottomButtonsSwitchBetweenShopBoxesAndMine() {
        // The app opens on the box page, index 1, and tapping that page's own button tv_2 keeps it
        // there.
        val m = openMain()
        val pager = m.findViewById<ViewPager2>(R.id.viewPager)
        waitUntil(what = "the box page") { shown(m) is BlindBoxIndexFragment }
        assertEquals(1, pager.currentItem)
        tap(m.findViewById(R.id.tv_2))
        assertEquals(1, pager.currentItem)
        // Each pair is a button and the page it should lead to. Tapping the button of the page
        // already on screen moves on: tv_1 on page 0 leads to page 1, and tv_3 on page 2 leads to
        // page 0.
        for ((button, page) in listOf(R.id.tv_1 to 0, R.id.tv_1 to 1, R.id.tv_3 to 2, R.id.tv_3 to 0, R.id.tv_3 to 2, R.id.tv_1 to 1)) {
            tap(m.findViewById(button))
            // Maps the page index to the fragment expected on screen: 0 shop, 1 boxes, 2 mine.
            val want = listOf(HomeFragment::class, BlindBoxIndexFragment::class, MineFragment::class)[page]
            waitUntil(what = "page $page") { pager.currentItem == page && want.isInstance(shown(m)) }
            // the shop page shows its own pages again each time it comes back
            if (page == 0) waitUntil(what = "the shop feed") { homePage(m)?.let { names(it.requireView()).size == 5 } == true }
        }
    }

    @Test
    fun j10_homeHeaderShowsBalancesAndCategoryTabs() {
        // Uses the seeded account, so the header's balances are that account's integral and
        // nowMoney on the server.
        login("13800000000")
        val me = RetrofitHelper.service.getInfoDetail().blockingFirst().data!!
        val m = openHome()
        // waitFor gives back the block's non-null result, here the HomeFragment's view once it
        // shows both balances.
        val header = waitFor("balances") { m.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().view
            ?.takeIf { texts(it).containsAll(listOf("我的豆豆：${me.integral}", "我的点券：${me.nowMoney}")) } }
        assertEquals(listOf("推荐", "潮玩", "数码"), texts(header.findViewById<View>(R.id.tabLayoutIndex)))
        tap(header.findViewById(R.id.rl_search))
        started(m).let {
            assertEquals(SearchActivity::class.java.name, it.component!!.className)
            // The search bar opens SearchActivity with cid 1 and with FRAGMENTTYPE set to its own
            // key.
            assertEquals(1, it.getIntExtra("cid", 0))
            assertEquals(SearchActivity.FRAGMENTTYPE, it.getStringExtra(SearchActivity.FRAGMENTTYPE))
        }
    }

    @Test
    fun j11_recommendTabShowsBannerMenusAndFilteredFeed() {
        val m = openHome()
        val v = homePage(m)!!.requireView()
        // The recommend feed is products 1, 2, 4, 5 and 7 in that order; 3, 6 and 8 are left out.
        assertEquals(names(1, 2, 4, 5, 7), names(v))
        assertEquals(2, v.findViewById<Banner<*, *>>(R.id.banner).realCount)
        assertTrue(texts(v).containsAll(listOf("手办", "周边", "耳机", "小家电", "全部", "0-12k", "50k以上")))
        tapText(v, "0-12k")
        // The page is looked up afresh on every poll, and its view is kept once the feed is
        // exactly products 1, 4 and 7.
        val feed = waitFor("the 0-12k feed") { homePage(m)?.view?.takeIf { names(it) == names(1, 4, 7) } }
        tapText(feed, "耳机")
        started(m).let {
            assertEquals(SearchActivity::class.java.name, it.component!!.className)
            // A menu opens the search screen for its category, here cid 21 titled 耳机.
            assertEquals(21, it.getIntExtra("cid", 0)); assertEquals("耳机", it.getStringExtra("extra_title"))
        }
        tapText(feed, P[7]!!)
        // A product row starts a screen with the product's id as shopId.
        assertEquals(7, started(m).getIntExtra("shopId", 0))
    }

    @Test
    fun j12_categoryTabShowsSubCategoriesAndFilteredProducts() {
        val m = openHome()
        tapText(m.findViewById(R.id.tabLayoutIndex), "数码")
        // Tapping the 数码 tab moves to a category page whose products are 5 to 8.
        waitUntil(what = "the 数码 page") { (homePage(m) as? HomeClassifyFasterFragment)?.let { names(it.requireView()) == names(5, 6, 7, 8) } == true }
        val v = homePage(m)!!.requireView()
        assertTrue(texts(v).containsAll(listOf("耳机", "小家电")))
        assertEquals(2, v.findViewById<Banner<*, *>>(R.id.banner).realCount)
        tapText(v, "50k以上")
        // Only product 8 falls in this category's 50k以上 band.
        val feed = waitFor("the 50k feed") { homePage(m)?.view?.takeIf { names(it) == names(8) } }
        tapText(feed, "小家电")
        started(m).let {
            assertEquals(SearchActivity::class.java.name, it.component!!.className)
            // This page's 小家电 menu opens cid 22.
            assertEquals(22, it.getIntExtra("cid", 0)); assertEquals("小家电", it.getStringExtra("extra_title"))
        }
        tapText(feed, P[8]!!)
        assertEquals(8, started(m).getIntExtra("shopId", 0))
    }

    @Test
    fun j13_searchInACategoryByKeyword() {
        // search waits for the four products of category 1 before it returns.
        val a = search(1, "潮玩")
        assertTrue(texts(a).contains("潮玩"))
        // The spaces around the keyword don't stop it from matching product 2 alone.
        a.findViewById<EditText>(R.id.et_search).setText(" 机甲 ")
        tap(a.findViewById(R.id.tv_search))
        waitUntil(what = "the keyword's products") { names(a.window.decorView) == names(2) }
        tapText(a.window.decorView, P[2]!!)
        started(a).let { assertEquals(ShopDetailActivity::class.java.name, it.component!!.className); assertEquals(2, it.getIntExtra("shopId", 0)) }
    }

    @Test
    fun j14_productDetailShowsTheProduct() {
        val a = detail(5)
        // Checks product 5's name, price and bean price as the detail screen formats them.
        assertTrue(texts(a).containsAll(listOf("蓝牙降噪耳机", "¥ 399.00", "豆豆：39900.0")))
        assertEquals(2, a.findViewById<Banner<*, *>>(R.id.banner).realCount)
        // The product description reaches the WebView through loadDataWithBaseURL, which is read
        // back from the WebView's shadow.
        assertTrue(shadowOf(a.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("主动降噪，续航30小时。"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_layout).visibility)
        // rl_layout shows by default and is hidden when the buy extra is the string "false".
        assertEquals(View.GONE, detail(5, "false").findViewById<View>(R.id.rl_layout).visibility)
    }

    @Test
    fun j15_addAndRemoveAFavourite() {
        // Signs in through the captcha path with a number no other test here uses.
        login("13900000015")
        val a = detail(3)
        val heart = a.findViewById<ImageView>(R.id.iv_collect)
        tap(heart)
        waitUntil(what = "added") { lastToast() == "收藏成功" }
        // createdFromResId tells which drawable the heart was last given.
        assertEquals(R.drawable.icon_collection_check, shadowOf(heart.drawable).createdFromResId)
        // The server's list is checked as well, so the toast alone can't pass the test.
        assertEquals(listOf(3), favourites())
        tap(heart)
        waitUntil(what = "removed") { lastToast() == "取消收藏成功" }
        assertEquals(R.drawable.icon_collection_uncheck, shadowOf(heart.drawable).createdFromResId)
        assertEquals(emptyList<Int>(), favourites())
    }

    @Test
    fun j16_favouritesListOpensAndRemoves() {
        login("13900000016")
        // The favourite is added through the API before the screen opens, with category store and
        // the id given as a string.
        RetrofitHelper.service.addCollect(RetrofitHelper.buildBody("""{"category":"store","id":"6"}""")).blockingFirst()
        val a = Robolectric.buildActivity(MyCollectActivity::class.java).setup().get()
        waitUntil(what = "the favourite") { texts(a).containsAll(listOf(P[6], "¥ 159.00")) }
        tapText(a.window.decorView, P[6]!!)
        assertEquals(6, started(a).getIntExtra("shopId", 0))
        tap(a.findViewById(R.id.tv_cancel_collect))
        // Waits for both the toast and the row to be gone from the screen.
        waitUntil(what = "removed") { lastToast() == "取消收藏成功" && !texts(a).contains(P[6]) }
        assertEquals(emptyList<Int>(), favourites())
    }

    /**
     * Product ids on the first page of the user's favourites, up to 100 of them.
     */
    private fun favourites() = RetrofitHelper.service.getCollectList(1, 100).blockingFirst().data.list.map { it.productId }

    /**
     * The buy extra is put only when given, so detail(5) opens the screen without it. The call
     * returns once the product's name shows.
     */
    private fun detail(id: Int, buy: String? = null): ShopDetailActivity {
        val i = Intent(ctx, ShopDetailActivity::class.java).putExtra("shopId", id)
        if (buy != null) i.putExtra("buy", buy)
        return Robolectric.buildActivity(ShopDetailActivity::class.java, i).setup().get().also { a ->
            waitUntil(what = "the product") { texts(a).contains(P[id]) }
        }
    }
}

/** Opens the search screen as the shop does and waits for the category's products. */
fun search(cid: Int, title: String?): SearchActivity {
    // Sends the same extras as the shop's search entry in j10: FRAGMENTTYPE set to its own key,
    // plus cid.
    val i = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
        .putExtra(SearchActivity.FRAGMENTTYPE, SearchActivity.FRAGMENTTYPE).putExtra("cid", cid)
    if (title != null) i.putExtra("extra_title", title)
    return Robolectric.buildActivity(SearchActivity::class.java, i).setup().get().also { a ->
        waitUntil(what = "the category's products") { names(a.window.decorView).size == 4 }
    }
}
