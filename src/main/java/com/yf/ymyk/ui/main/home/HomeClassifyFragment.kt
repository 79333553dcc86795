/*
 * Shows one home-page category tab: a grid of its sub-categories, a banner, a row of five filter
 * chips and a paged two-column product grid. It reads a HomeTabBean from its arguments, so it has
 * to be created through newInstance. Fetching is handed to HomeDataPresenter, whose results come
 * back through getDataSuccess and getProductSuccess. The fields cid, keyword, limit, pageNum and
 * priceType form the query state that the first load, pull-to-refresh, load-more and chip clicks
 * all share. Page 1 replaces the product list and later pages append to it, so pageNum must be set
 * before each request.
 */
package com.yf.ymyk.ui.main.home

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.just.agentweb.AgentWebUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yf.ymyk.R
import com.yf.ymyk.adapter.BannerAdapter
import com.yf.ymyk.adapter.HomeClassifyAdapter
import com.yf.ymyk.adapter.HomeShopSortAdapter
import com.yf.ymyk.adapter.SearchProductListAdapter
import com.yf.ymyk.api.Constant
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.Child
import com.yf.ymyk.bean.HomeShopListBean
import com.yf.ymyk.bean.HomeShopSortBean
import com.yf.ymyk.bean.HomeTabBean
import com.yf.ymyk.bean.HomeTabDataBean
import com.yf.ymyk.bean.SearchShopBean
import com.yf.ymyk.bean.SearchShopBeanData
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

class HomeClassifyFragment :BaseFragment(), HomeDataContract.View{
    /**
     * Category id copied from the tab bean in initView and passed with each product request.
     */
    private var cid = 0

    companion object{
        /**
         * The bean is stored under the key "bean", which initView reads back with a non-null
         * assertion, so a fragment built any other way throws in initView.
         */
        fun newInstance(
            homeTabBean: HomeTabBean,
        ): HomeClassifyFragment {
            val fragment = HomeClassifyFragment()
            val bundle = Bundle()
            bundle.putSerializable("bean", homeTabBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home_tab_fill
    }

    private val mClassifyAdapter: HomeClassifyAdapter by lazy { HomeClassifyAdapter() }
    private val mShopAdapter: SearchProductListAdapter by lazy { SearchProductListAdapter() }
    private val mShopSortAdapter: HomeShopSortAdapter by lazy { HomeShopSortAdapter() }
    /**
     * The sub-category click handler indexes this list by adapter position, so it has to stay the
     * same list that was given to the adapter.
     */
    private var mList = mutableListOf<Child>()
    /**
     * Collects the products of all loaded pages. The detail click reads it by position, which
     * matches the grid because this same list is passed to setNewData.
     */
    private var mShopList = mutableListOf<SearchShopBeanData>()
    private var mShopSortList = mutableListOf<HomeShopSortBean>()
    private var mImageList =  mutableListOf<String>()
    val mPresenter by lazy { HomeDataPresenter() }
    /**
     * Index of the selected chip, from 0 to 4, with 0 as the starting selection.
     */
    var priceType = 0
    var limit = 20;
    /**
     * Page numbers start at 1. totalPage is overwritten by each product response.
     */
    var pageNum = 1
    var totalPage = 1
    var keyword = ""
    override fun initView() {
        mPresenter.attachView(this)
        val homeBean = arguments!!.getSerializable("bean") as HomeTabBean
        cid = homeBean.id
        // Only a non-empty child list is copied into mList and the adapter. An empty one leaves
        // the sub-category grid without new data.
        homeBean.child.apply {
            if (isNotEmpty()){
                mList.clear()
                mList.addAll(this)
                mClassifyAdapter.setNewData(mList)
            }
        }

        mShopSortList.clear()
        // The chips are added in a fixed order, and a chip's position later becomes priceType, so
        // reordering them changes the value sent to the presenter.
        for (i in 0..4){
            when(i){
                0-> mShopSortList.add(HomeShopSortBean("全部", true))
                1-> mShopSortList.add(HomeShopSortBean("0-12k", false))
                2-> mShopSortList.add(HomeShopSortBean("12-30k", false))
                3-> mShopSortList.add(HomeShopSortBean("30-50k", false))
                4-> mShopSortList.add(HomeShopSortBean("50k以上", false))
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            // Going back to page 1 makes getProductSuccess clear the list instead of appending to
            // it. The banner is requested again as well. finishRefresh runs on a fixed delay and
            // does not wait for the responses.
            setOnRefreshListener {
                pageNum = 1
                mPresenter.getData()
                mPresenter.getProductList(cid,keyword,limit,pageNum,priceType)
                finishRefresh(Constant.REFLUSHTIME)
            }
            setOnLoadMoreListener {
                // Example: with totalPage 3 and pageNum 3, a pull raises pageNum to 4, no request
                // is sent, and the footer closes after 100 ms.
                pageNum += 1
                if (totalPage >= pageNum){
                    mPresenter.getProductList(cid,keyword,limit,pageNum,priceType)
                }
                finishLoadMore(100)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_classify).apply {
            layoutManager = GridLayoutManager(requireActivity(), 5)
            adapter = mClassifyAdapter
        }
        mClassifyAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_classify))
        mClassifyAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                val intent = Intent(it, SearchActivity::class.java)
                intent.putExtra(SearchActivity.FRAGMENTTYPE, SearchActivity.FRAGMENTTYPE)
                intent.putExtra("cid", mList[position].id)
                intent.putExtra("extra_title", mList[position].name)
                startActivity(intent)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_shop_sort).apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            adapter = mShopSortAdapter
        }
        mShopSortAdapter.setNewData(mShopSortList)
        mShopSortAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_shop_sort))
        mShopSortAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until mShopSortList.size){
                mShopSortList[i].select = i == position
            }
            mShopSortAdapter.notifyDataSetChanged()
            priceType = position
            // a new price filter starts again from the first page
            pageNum = 1
            mPresenter.getProductList(cid,keyword,limit,pageNum,priceType)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_shop).apply {
            layoutManager = GridLayoutManager(requireActivity(), 2)
            // Converts 10dp to pixels for the gap between the grid cells.
            var space = AgentWebUtils.dp2px(context, 10f)
            addItemDecoration(SpaceItemDecoration(space))
            adapter = mShopAdapter
        }
        mShopAdapter.bindToRecyclerView(requireView().findViewById<DisableRecyclerView>(R.id.rv_shop))
        mShopAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                val intent = Intent(it, ShopDetailActivity::class.java)
                intent.putExtra("shopId", mShopList[position].id)
                startActivity(intent)
            }
        }
        // First load: banner data, plus page 1 of products with the first chip's priceType.
        mPresenter.getData()
        mPresenter.getProductList(cid,keyword,limit,pageNum,priceType)
    }

    override fun lazyLoad() {

    }


    /**
     * Asserts a non-null result, collects one picture string per banner entry, and then builds a
     * new BannerAdapter and indicator on each call.
     */
    override fun getDataSuccess(result: HomeTabDataBean?) {
        mImageList.clear()
        result!!.banner.apply {
            for (item in this){
                mImageList.add(item.pic)
            }
        }
        val mAdapterBanner = BannerAdapter(mImageList);
        requireView().findViewById<Banner<String, BannerAdapter>>(R.id.banner).apply {
            setAdapter(mAdapterBanner)
            // Registers this fragment as the banner's lifecycle owner.
            addBannerLifecycleObserver(this@HomeClassifyFragment)
            setIndicator(CircleIndicator(activity))
        }
    }

    /**
     * The totalPage from this response is the limit that load-more checks before it requests
     * another page.
     */
    override fun getProductSuccess(result: SearchShopBean?) {
        if (pageNum == 1){
            mShopList.clear()
        }
        totalPage = result!!.totalPage
        mShopList.addAll(result.list)
        mShopAdapter.setNewData(mShopList)
    }
    override fun getShopSuccess(result: HomeShopListBean?) {
    }

    override fun showLoading() {
        ViewLoadingNew.show(context, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    /**
     * Presenter errors appear as a toast. The list and the paging fields are left unchanged.
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }
}
