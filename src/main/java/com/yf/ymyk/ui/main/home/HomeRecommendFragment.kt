/*
 * Builds a home-page tab with a banner, a grid of menu entries, a row of five sort chips and a
 * paged two-column product grid, all filled through HomeDataPresenter. initView attaches the
 * fragment as the presenter's view, builds the chips, wires the three lists and the refresh
 * layout, then requests the banner/menu data and the first product page. The presenter answers
 * through getDataSuccess and getShopSuccess. The fields priceType, type, limit and pageNum form
 * the query for every product request, and totalPage, set from each response, gates load-more.
 * Clicks on menu or product items open SearchActivity or ShopDetailActivity with extras packed by
 * startExtActivity.
 */
package com.yf.ymyk.ui.main.home

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.just.agentweb.AgentWebUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yf.ymyk.R
import com.yf.ymyk.adapter.BannerAdapter
import com.yf.ymyk.adapter.HomeRecommendAdapter
import com.yf.ymyk.adapter.HomeShopSortAdapter
import com.yf.ymyk.adapter.HomeTabShopAdapter
import com.yf.ymyk.api.Constant
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.HomeShopData
import com.yf.ymyk.bean.HomeShopListBean
import com.yf.ymyk.bean.HomeShopSortBean
import com.yf.ymyk.bean.HomeTabDataBean
import com.yf.ymyk.bean.Menu
import com.yf.ymyk.bean.SearchShopBean
import com.yf.ymyk.ui.main.home.contract.HomeDataContract
import com.yf.ymyk.ui.main.home.presenter.HomeDataPresenter
import com.yf.ymyk.ui.search.SearchActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import com.yf.ymyk.widget.tui.DisableRecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.io.Serializable

class HomeRecommendFragment : BaseFragment() , HomeDataContract.View{

    /**
     * Adapter for the five-column menu grid; getDataSuccess gives it mList.
     */
    private val mRecommendAdapter by lazy {
        HomeRecommendAdapter()
    }

    private val mShopSortAdapter by lazy {
        HomeShopSortAdapter()
    }
    //商品类
    private var mShopAdapter: HomeTabShopAdapter? = null

    /**
     * Click listeners index these lists by adapter position, so each must hold exactly what its
     * adapter shows.
     */
    private var mList = mutableListOf<Menu>()
    private var mShopSortList = mutableListOf<HomeShopSortBean>()
    private var mShopList = mutableListOf<HomeShopData>()
    private var mImageList = mutableListOf<String>()

    internal val mPresenter by lazy { HomeDataPresenter() }

    /**
     * Product query state: type comes from the fragment arguments, priceType is the selected chip
     * index (0 to 4), and pageNum is 1-based and reset to 1 on refresh or on a chip tap.
     */
    var type = 1
    var priceType = 0
    var limit = 20
    var pageNum = 1
    var totalPage = 1

    companion object {
        /**
         * The type is stored in the arguments bundle, where initView reads it back.
         */
        fun newInstance(type: Int): HomeRecommendFragment {
            val fragment = HomeRecommendFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_home_tab_fill

    override fun initView() {

        mPresenter.attachView(this)
        // With no arguments the default of 1 stays; a bundle without the "type" key would give 0,
        // since getInt defaults to 0.
        type = arguments?.getInt("type") ?: type

        // Clearing first keeps exactly five chips if initView runs again; only index 0 starts
        // selected, which matches the initial priceType of 0.
        mShopSortList.clear()
        for (i in 0..4){
            when(i){
                0 -> {
                    mShopSortList.add(HomeShopSortBean("全部",true))
                }
                1 -> {
                    mShopSortList.add(HomeShopSortBean("0-12k",false))
                }
                2 -> {
                    mShopSortList.add(HomeShopSortBean("12-30k",false))
                }
                3 -> {
                    mShopSortList.add(HomeShopSortBean("30-50k",false))
                }
                4 -> {
                    mShopSortList.add(HomeShopSortBean("50k以上",false))
                }
            }
        }

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Refresh reloads the banner and menus and restarts products at page 1; finishRefresh ends
        // the animation after a fixed delay, not when the response arrives.
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            mPresenter.getData()
            mPresenter.getHomeShopList(priceType, type, limit, pageNum)
            refreshLayout.finishRefresh(Constant.REFLUSHTIME)
        }

        // pageNum is raised before the check: with totalPage 3 and pageNum 3 it becomes 4 and no
        // request is sent, yet it stays 4, so later pulls keep raising it until a refresh or chip
        // tap resets it.
        refreshLayout.setOnLoadMoreListener {
            pageNum += 1
            if(totalPage >= pageNum){
                mPresenter.getHomeShopList(priceType, type, limit, pageNum)
            }
            refreshLayout.finishLoadMore(100)
        }

        val classifyView = requireView().findViewById<RecyclerView>(R.id.rv_classify)
        classifyView.layoutManager = GridLayoutManager(requireActivity(), 5)
        classifyView.adapter = mRecommendAdapter
        mRecommendAdapter.bindToRecyclerView(classifyView)
        // The menu url is parsed with toInt to give the cid extra, so a non-numeric url throws
        // NumberFormatException on click.
        mRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            startExtActivity(SearchActivity::class.java,
                SearchActivity.FRAGMENTTYPE to SearchActivity.FRAGMENTTYPE,
                "cid" to mList[position].url.toInt(),
                "extra_title" to mList[position].name
            )
        }

        val sortView = requireView().findViewById<RecyclerView>(R.id.rv_shop_sort)
        sortView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        sortView.adapter = mShopSortAdapter
        mShopSortAdapter.setNewData(mShopSortList)
        mShopSortAdapter.bindToRecyclerView(sortView)
        // Tapping a chip leaves exactly one item selected, stores its index as priceType and
        // reloads products from page 1. For example, the third chip sends priceType 2.
        mShopSortAdapter.setOnItemClickListener { adapter, view, position ->
            for ((index, item) in mShopSortList.withIndex()){
                item.select = index == position
            }
            mShopSortAdapter.notifyDataSetChanged()
            priceType = position
            pageNum = 1
            mPresenter.getHomeShopList(priceType, type, limit, pageNum)
        }

        val layoutManager = GridLayoutManager(requireActivity(), 2).apply {
            setSmoothScrollbarEnabled(true)
            isAutoMeasureEnabled = true
        }

        val shopView = requireView().findViewById<DisableRecyclerView>(R.id.rv_shop)
        shopView.layoutManager = layoutManager
        // Converts 10dp to pixels for the gap between grid cells.
        val space = AgentWebUtils.dp2px(context, 10f)
        shopView.addItemDecoration(SpaceItemDecoration(space))
        shopView.setHasFixedSize(true)
        // Nested scrolling is turned off, so this grid does not take part in nested scrolling with
        // its parent.
        shopView.setNestedScrollingEnabled(false)
        mShopAdapter = HomeTabShopAdapter()
        mShopAdapter!!.bindToRecyclerView(shopView)
        // The product id is read from mShopList at the tapped position.
        mShopAdapter!!.setOnItemClickListener { adapter, view, position ->
            startExtActivity(
                ShopDetailActivity::class.java,
                "shopId" to mShopList[position].id
            )
        }
        shopView.adapter = mShopAdapter

        // First load: banner/menus and page 1 of products for the current type and priceType 0.
        mPresenter.getData()
        mPresenter.getHomeShopList(priceType, type, limit, pageNum)

    }

    // Starts the target activity with the pairs as intent extras; does nothing when detached.
    private fun startExtActivity(target: Class<*>, vararg pairs: Pair<String, Any?>) {
        val currentActivity = activity ?: return
        val intent = Intent(currentActivity, target)
        for (pair in pairs) {
            val name = pair.first
            // Each value goes to the first branch whose type matches, so String is handled before
            // CharSequence and Array before the general Serializable case; null and any type not
            // listed are skipped silently.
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
        startActivity(intent)
    }

    /**
     * Left empty; all loading starts in initView and the refresh listeners.
     */
    override fun lazyLoad() {

    }

    /**
     * Each call makes a new BannerAdapter from mImageList and sets the adapter, the lifecycle
     * observer and the indicator on the same Banner view again.
     */
    override fun getDataSuccess(result: HomeTabDataBean?) {
        mImageList.clear()
        mList.clear()

        // A null result shows no banner and no menus; both lists are rebuilt from scratch on each
        // call.
        for (data in result?.banner.orEmpty()) {
            mImageList.add(data.pic)
        }

        val mAdapterBanner = BannerAdapter(mImageList)
        requireView().findViewById<Banner<String, BannerAdapter>>(R.id.banner).run {
            setAdapter(mAdapterBanner)
            addBannerLifecycleObserver(this@HomeRecommendFragment)
            setIndicator(CircleIndicator(activity))
        }

        mList.addAll(result?.menus.orEmpty())
        mRecommendAdapter.setNewData(mList)

    }

    /**
     * Page 1 clears the list, so refreshes and chip taps replace the products, while later pages
     * append. The whole accumulated list is handed to the adapter each time.
     */
    override fun getShopSuccess(result: HomeShopListBean?) {
        if (pageNum == 1) {
            mShopList.clear()
        }
        // totalPage comes from the latest response and is the upper bound load-more checks
        // against. A null result counts as an empty one: nothing to add and no further page.
        totalPage = result?.totalPage ?: 0
        mShopList.addAll(result?.list.orEmpty())
        mShopAdapter!!.setNewData(mShopList)
    }

    /**
     * Product search results are not used in this tab.
     */
    override fun getProductSuccess(result: SearchShopBean?) {

    }

    override fun showLoading() {
        ViewLoadingNew.show(context, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    /**
     * Errors are only shown as a toast; the lists keep whatever they showed before.
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

}
