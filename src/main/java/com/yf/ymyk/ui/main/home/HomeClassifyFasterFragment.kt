/*
 * Shows one home tab: a five-column category grid, a row of five price filters, a banner and a
 * two-column grid of shops loaded page by page through HomeDataPresenter. initView reads the tab
 * bean, builds the lists and adapters, then asks for banner data and the first product page. The
 * presenter answers through getDataSuccess and getProductSuccess. pageNum, totalPage and priceType
 * are shared between the listeners and these callbacks. Refresh or a filter change sets pageNum to
 * 1, so the reply replaces the shop list. Load-more raises pageNum, so the reply is appended.
 */
package com.yf.ymyk.ui.main.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.just.agentweb.AgentWebUtils
import com.yf.ymyk.R
import com.yf.ymyk.adapter.BannerAdapter
import com.yf.ymyk.adapter.HomeClassifyAdapter
import com.yf.ymyk.adapter.HomeShopSortAdapter
import com.yf.ymyk.adapter.SearchProductListStrategy
import com.yf.ymyk.api.Constant
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.Child
import com.yf.ymyk.bean.HomeShopListBean
import com.yf.ymyk.bean.HomeShopSortBean
import com.yf.ymyk.bean.HomeTabBean
import com.yf.ymyk.bean.HomeTabDataBean
import com.yf.ymyk.bean.SearchShopBean
import com.yf.ymyk.bean.SearchShopBeanData
import com.yf.ymyk.recycler.RecyclerUtils
import com.yf.ymyk.recycler.adapter.FasterAdapter
import com.yf.ymyk.ui.main.home.contract.HomeDataContract
import com.yf.ymyk.ui.main.home.presenter.HomeDataPresenter
import com.yf.ymyk.ui.search.SearchActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_home_tab_fill.*
import java.io.Serializable

/**
 * @description 首页的分类Fragment
 */
class HomeClassifyFasterFragment : BaseFragment(), HomeDataContract.View {
    companion object {
        /**
         * The tab bean is stored under "bean". initView reads it back with a non-null assertion,
         * so a fragment created without this argument crashes on start.
         */
        fun newInstance(homeTabBean: HomeTabBean): HomeClassifyFasterFragment {
            val fragment = HomeClassifyFasterFragment()
            val bundle = Bundle()
            bundle.putSerializable("bean", homeTabBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Id of the current tab, sent with every product request. It stays 0 until initView sets it.
     */
    private var cid: Int = 0

    //门店列表
    private lateinit var mShopStrategy: SearchProductListStrategy
    /**
     * Holds the shop items shown in rv_shop. The item click handler reads its snapList by
     * position.
     */
    private lateinit var fastAdapter: FasterAdapter<SearchShopBeanData>

    //价格区间:对应价格筛选项的下标
    internal var priceType: Int = 0

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home_tab_fill
    }


    override fun initView() {
        // The view is attached before any request is made, so the presenter's callbacks can reach
        // this fragment.
        mPresenter.attachView(this)
        val bean = arguments!!.getSerializable("bean") as HomeTabBean
        cid = bean.id
        val newList = bean.child
        // An empty child list leaves the category adapter's data unchanged.
        if (newList.isNotEmpty()) {
            mList.clear()
            mList.addAll(newList)
            mClassifyAdapter.setNewData(mList)
        }
        // Cleared first so a second initView call does not duplicate the filters. The list index
        // is the priceType sent to the server, and index 0 starts selected.
        mShopSortList.clear()
        // Each index maps to one label; for example, index 2 builds "12-30k", and clicking it
        // later sends priceType 2.
        for (i in 0..4) {
            when (i) {
                0 -> {
                    val mBean = HomeShopSortBean("全部", true)
                    mShopSortList.add(mBean)
                }
                1 -> {
                    val mBean = HomeShopSortBean("0-12k", false)
                    mShopSortList.add(mBean)
                }
                2 -> {
                    val mBean = HomeShopSortBean("12-30k", false)
                    mShopSortList.add(mBean)
                }
                3 -> {
                    val mBean = HomeShopSortBean("30-50k", false)
                    mShopSortList.add(mBean)
                }
                4 -> {
                    val mBean = HomeShopSortBean("50k以上", false)
                    mShopSortList.add(mBean)
                }
            }
        }


        //刷新
        refresh_layout.apply {
            // Resets to page 1 so getProductSuccess replaces the list, and reloads the banner too.
            // finishRefresh ends the animation after a fixed time, not when the reply arrives.
            setOnRefreshListener {
                pageNum = 1
                mPresenter.getData()
                mPresenter.getProductList(cid, keyword, limit, pageNum, priceType)
                finishRefresh(Constant.REFLUSHTIME)
            }
            //加载
            setOnLoadMoreListener {
                // pageNum is raised before the check. With totalPage 3 and pageNum 3, it becomes
                // 4, 3 >= 4 is false, and no request is sent.
                pageNum++
                if (totalPage >= pageNum) {
                    mPresenter.getProductList(cid, keyword, limit, pageNum, priceType)
                }
                // The load-more animation is ended whether or not a request was sent.
                finishLoadMore(100)
            }
        }

        rv_classify.apply {
            layoutManager = GridLayoutManager(requireActivity(), 5)
            adapter = mClassifyAdapter
            this@HomeClassifyFasterFragment.mClassifyAdapter.bindToRecyclerView(rv_classify)
            // Positions line up with mList because mList is the adapter's data. The category id
            // and name go to SearchActivity as extras.
            this@HomeClassifyFasterFragment.mClassifyAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    startActivityWithExtras<SearchActivity>(
                        SearchActivity.FRAGMENTTYPE to SearchActivity.FRAGMENTTYPE,
                        "cid" to mList[position].id,
                        "extra_title" to mList[position].name
                    )
                }
        }
        rv_shop_sort.apply {
            layoutManager = LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL, false
            )
            adapter = mShopSortAdapter
            this@HomeClassifyFasterFragment.mShopSortAdapter.setNewData(mShopSortList)
            this@HomeClassifyFasterFragment.mShopSortAdapter.bindToRecyclerView(rv_shop_sort)
            this@HomeClassifyFasterFragment.mShopSortAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    //选中
                    for ((index, item) in mShopSortList.withIndex()) {
                        // Single selection: only the clicked filter ends up selected.
                        item.select = index == position
                    }
                    this@HomeClassifyFasterFragment.mShopSortAdapter.notifyDataSetChanged()
                    // A new filter starts again from page 1 with the same cid and keyword, so the
                    // reply replaces the current list.
                    pageNum = 1
                    priceType = position
                    mPresenter.getProductList(cid, keyword, limit, pageNum, priceType)
                }
        }

        mShopStrategy = SearchProductListStrategy()
        fastAdapter = FasterAdapter.Builder<SearchShopBeanData>()
            .itemClickListener(object : FasterAdapter.OnItemClickListener {
                override fun onItemClick(adapter: FasterAdapter<*>, view: View, listPosition: Int) {
                    // listPosition indexes the adapter's current snapshot, so the id matches the
                    // shop that was tapped.
                    startActivityWithExtras<ShopDetailActivity>(
                        "shopId" to fastAdapter.snapList[listPosition].id
                    )
                }
            }).build()
        rv_shop.apply {
            layoutManager = GridLayoutManager(requireActivity(), 2)
            // Adds 10dp of spacing, converted to pixels for this context.
            addItemDecoration(SpaceItemDecoration(AgentWebUtils.dp2px(rv_shop.context, 10f)))
            adapter = fastAdapter
        }


        // First load: pageNum starts at 1, so this product reply fills the list from scratch.
        mPresenter.getData()
        //门店
        mPresenter.getProductList(cid, keyword, limit, pageNum, priceType)
    }

    //按参数类型放入Intent后启动目标页面，页面未依附Activity时不启动
    private inline fun <reified T : Activity> startActivityWithExtras(vararg pairs: Pair<String, Any?>) {
        // If the fragment is not attached to an Activity, nothing is started.
        val context = activity ?: return
        val intent = Intent(context, T::class.java)
        for ((name, value) in pairs) {
            // Branches are checked in order and the first match wins, so a String is put as a
            // String, not a CharSequence, and an ArrayList is put before the Serializable case. An
            // object Array is passed as Serializable. A value of any other type, or null, is
            // skipped.
            when (value) {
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
        // Started from the fragment, not from the context above.
        startActivity(intent)
    }


    /**
     * 懒加载
     */
    override fun lazyLoad() {
    }

    //服务器返回的Banner地址
    private var mImageList: MutableList<String> = arrayListOf()

    override fun getDataSuccess(result: HomeTabDataBean?) {
        // Cleared so that repeated loads do not pile up old banner images.
        mImageList.clear()
        // A null result shows no banner.
        for (item in result?.banner.orEmpty()) {
            mImageList.add(item.pic)
        }
        //用于显示Banner的Adapter
        val mAdapterBanner = BannerAdapter(mImageList)
        // Looked up through requireView, so this must run while the fragment's view exists. Each
        // call builds a new adapter. The lifecycle observer ties the banner to this fragment's
        // lifecycle.
        requireView().findViewById<com.youth.banner.Banner<String, BannerAdapter>>(R.id.banner).apply {
            setAdapter(mAdapterBanner)
            addBannerLifecycleObserver(this@HomeClassifyFasterFragment)
            setIndicator(CircleIndicator(activity))
        }
    }

    /**
     * Shop-list replies are ignored in this tab.
     */
    override fun getShopSuccess(result: HomeShopListBean?) {
    }


    override fun getProductSuccess(result: SearchShopBean?) {
        //处理逻辑,根据page，重新加载数据
        if (pageNum == 1) {
            mShopList.clear()
        }
        // totalPage is taken from every response and bounds the load-more requests. A null result
        // counts as an empty one: nothing to add and no further page.
        this.totalPage = result?.totalPage ?: 0

        // Page 1 replaces the adapter's content, and later pages are appended. Both paths turn the
        // items through mShopStrategy, and a null list counts as empty.
        if (pageNum == 1) {
            RecyclerUtils.processRefresh(result?.list.orEmpty(), this.mShopStrategy, fastAdapter)
        } else {
            RecyclerUtils.processLoad(result?.list.orEmpty(), this.mShopStrategy, fastAdapter)
        }


    }

    override fun showLoading() {
        // Shows the loading dialog with the on_loading text.
        ViewLoadingNew.show(context, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        // Closes the dialog opened by showLoading.
        ViewLoadingNew.dismiss(context)
    }

    override fun showError(errorMsg: String) {
        // Errors are only shown as a toast. pageNum and the lists are left as they were.
        showToast(errorMsg)
    }


    //分类
    private val mClassifyAdapter: HomeClassifyAdapter by lazy { HomeClassifyAdapter() }
    /**
     * Adapter for the price filter row, created on first use in initView.
     */
    private val mShopSortAdapter: HomeShopSortAdapter by lazy { HomeShopSortAdapter() }
    /**
     * Categories from the tab bean. Click positions index into this list.
     */
    private var mList: MutableList<Child> =
        arrayListOf()
    private var mShopList: MutableList<SearchShopBeanData> =
        arrayListOf()
    /**
     * The five price filters. Each one's select flag marks the chosen filter.
     */
    private var mShopSortList: MutableList<HomeShopSortBean> = arrayListOf()

    /**
     * Created lazily and attached in initView before the first request.
     */
    internal val mPresenter: HomeDataPresenter by lazy { HomeDataPresenter() }
    /**
     * Page size sent with every product request.
     */
    internal var limit = 20
    internal var pageNum = 1
    /**
     * Starts at 1 and is overwritten by each product reply. Load-more only sends a request while
     * totalPage >= pageNum.
     */
    internal var totalPage = 1
    /**
     * Sent with every product request and never changed inside this class.
     */
    internal var keyword: String = ""

}
