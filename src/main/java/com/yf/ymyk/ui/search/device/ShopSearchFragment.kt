/*
 * Shows product search results in a two-column grid for one cid, fetching pages through
 * ShopSearchPresenter and rendering them through SearchProductListAdapter. Every request goes
 * through getData, which sends the current cid, keyword, page number, page size and priceType,
 * plus a sort map rebuilt from the tags of three sort icons. The host SearchActivity pushes new
 * keywords, the refresh layout drives pull-to-refresh and load-more, and the sort bar rewrites the
 * icon tags; each of these sets pageNum before fetching. searchListSuccess clears mList when page
 * 1 comes back and appends otherwise, so mList holds every page loaded so far, and item taps read
 * their shop id from it.
 */
package com.yf.ymyk.ui.search.device

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.just.agentweb.AgentWebUtils
import com.yf.ymyk.R
import com.yf.ymyk.adapter.SearchProductListAdapter
import com.yf.ymyk.api.Constant
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.SearchShopBean
import com.yf.ymyk.bean.SearchShopBeanData
import com.yf.ymyk.ui.search.SearchActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.fragment_search.*
import java.io.Serializable

/**
 * Must be hosted by SearchActivity, because initView casts its activity to that type.
 */
class ShopSearchFragment : BaseFragment(), ShopSearchContract.View, View.OnClickListener {

    private lateinit var mHostActivity: SearchActivity
    private var isRefresh = true
    private val mPresenter by lazy {
        ShopSearchPresenter()
    }
    private var cid = 0
    private val mAdapter by lazy {
        SearchProductListAdapter()
    }
    /**
     * Accumulates all loaded pages and is also the lookup source for item clicks, so its order
     * must match what the grid shows.
     */
    private var mList: MutableList<SearchShopBeanData> = mutableListOf()
    /**
     * Sent unchanged with every request; nothing in this class alters it.
     */
    private var priceType = -1
    /**
     * Page size sent with each request.
     */
    private var limit = 20
    /**
     * Holds the page most recently requested. totalPage is overwritten by each response and bounds
     * load-more.
     */
    var pageNum = 1
    var totalPage = 1
    /**
     * Stays empty until the host activity reports a search, so the first fetch goes out with an
     * empty keyword.
     */
    private var keyword = ""

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_search
    }

    override fun initView() {
        // Attach before the first getData call, so the presenter has a view to report results,
        // loading state and errors to.
        mPresenter.attachView(this)
        // With no arguments, cid falls back to 0; newInstance is what stores it.
        cid = arguments?.getInt("cid") ?: 0
        // Throws ClassCastException if the fragment is placed in any other activity.
        mHostActivity = activity as SearchActivity
        mHostActivity.setOnSearchListener(object : SearchActivity.OnSearchListener {
            override fun onSearch(params: String) {
                // A new keyword fetches page 1 at once, using the current cid and sort.
                keyword = params
                pageNum = 1
                getData()
            }
        })
        initRecycleView()
        // The initial fetch asks for page 1 with an empty keyword and whatever sort the icon tags
        // hold at this point.
        getData()
        ll_sort_new.setOnClickListener(this)
        ll_sort_vol.setOnClickListener(this)
        ll_sort_price.setOnClickListener(this)

        with(refresh_layout) {
            // Reloads page 1 with the current keyword and sort, so searchListSuccess replaces the
            // list instead of appending.
            setOnRefreshListener {
                pageNum = 1
                getData()
                finishRefresh(Constant.REFLUSHTIME)
            }
            setOnLoadMoreListener {
                // pageNum advances before the bound check. With totalPage 3 and pageNum 3 it
                // becomes 4, 3 >= 4 fails and no request goes out, yet the loader is still closed
                // after 100.
                pageNum++
                if (totalPage >= pageNum) {
                    getData()
                }
                finishLoadMore(100)
            }
        }

    }

    /**
     * Rebuilds the sort map from the icon tags on every call, so it needs the inflated views.
     */
    fun getData() {
        mPresenter.searchList(cid,keyword,limit,pageNum,priceType,getSortMap())
    }

    override fun lazyLoad() {

    }


    private fun initRecycleView() {
        mRecycleView.run {
            // Two columns, separated by a 1dp gap converted to pixels.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(SpaceItemDecoration(AgentWebUtils.dp2px(context, 1f)))
            adapter = mAdapter
        }
        mAdapter.run {
            bindToRecyclerView(mRecycleView)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemClickListener { _, _, position ->
                val extras: List<Pair<String, Any?>> = listOf("shopId" to mList[position].id)
                activity?.let {
                    val intent = Intent(it, ShopDetailActivity::class.java)
                    // Put each extra with the putExtra overload matching its runtime type
                    for ((name, value) in extras) {
                        // when takes the first matching branch, so a String uses the String
                        // overload rather than CharSequence or Serializable. A null value falls
                        // through to else and no extra is put.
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
                            else -> Unit
                        }
                    }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Page 1 replaces the list and any later page appends to it; the adapter is handed the whole
     * accumulated list each time.
     */
    override fun searchListSuccess(result: SearchShopBean?) {
        if (pageNum == 1) {
            mList.clear()
        }
        // A null result counts as an empty one: nothing to add and no further page. totalPage comes
        // from the latest response, so load-more checks against the newest count.
        totalPage = result?.totalPage ?: 0
        mList.addAll(result?.list.orEmpty())
        mAdapter.setNewData(mList)
    }

    /**
     * Sets at most one key, checked in the order newest, sales volume, price. A tag of "0" means
     * that column is off, "1" sends asc and any other tag sends desc. For example, tags "0", "-1",
     * "0" give {salesOrder=desc}.
     */
    private fun getSortMap(): MutableMap<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        if (iv_new_shop.tag != "0") {
            map["news"] = if (iv_new_shop.tag == "1") {
                "asc"
            } else {
                "desc"
            }
        } else if (iv_sales_volume.tag != "0") {
            map["salesOrder"] = if (iv_sales_volume.tag == "1") {
                "asc"
            } else {
                "desc"
            }
        } else if (iv_price.tag != "0") {
            map["priceOrder"] = if (iv_price.tag == "1") {
                "asc"
            } else {
                "desc"
            }
        }
        return map
    }

    override fun showLoading() {
        ViewLoadingNew.show(context, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    /**
     * Presenter errors only raise a toast; the list and pageNum are left as they were.
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    /**
     * Every column cycles the same way. From "0", or any tag other than "1" or "-1", it turns on
     * ascending and resets the other two icons to "0" with the default image. Each later click
     * flips it between "1" (up) and "-1" (down). Resetting the other two keeps getSortMap's fixed
     * precedence from hiding the column just chosen.
     */
    override fun onClick(v: View) {
        // A new sort starts again at page 1, so the response replaces the list.
        pageNum = 1
        when (v.id) {
            R.id.ll_sort_new -> {
                if (iv_new_shop.tag == "1") {
                    iv_new_shop.tag = "-1"
                    iv_new_shop.setImageResource(R.mipmap.sort_down)
                } else if (iv_new_shop.tag == "-1") {
                    iv_new_shop.tag = "1"
                    iv_new_shop.setImageResource(R.mipmap.sort_up)
                } else {
                    iv_new_shop.tag = "1"
                    iv_new_shop.setImageResource(R.mipmap.sort_up)
                    iv_sales_volume.tag = "0"
                    iv_sales_volume.setImageResource(R.mipmap.sort_default)
                    iv_price.tag = "0"
                    iv_price.setImageResource(R.mipmap.sort_default)
                }
                getData()
            }
            // Same cycle as the newest column, applied to price.
            R.id.ll_sort_price -> {
                if (iv_price.tag == "1") {
                    iv_price.tag = "-1"
                    iv_price.setImageResource(R.mipmap.sort_down)
                } else if (iv_price.tag == "-1") {
                    iv_price.tag = "1"
                    iv_price.setImageResource(R.mipmap.sort_up)
                } else {
                    iv_sales_volume.tag = "0"
                    iv_sales_volume.setImageResource(R.mipmap.sort_default)
                    iv_new_shop.tag = "0"
                    iv_new_shop.setImageResource(R.mipmap.sort_default)
                    iv_price.tag = "1"
                    iv_price.setImageResource(R.mipmap.sort_up)
                }
                getData()
            }
            // Same cycle again, applied to sales volume.
            R.id.ll_sort_vol -> {
                if (iv_sales_volume.tag == "1") {
                    iv_sales_volume.tag = "-1"
                    iv_sales_volume.setImageResource(R.mipmap.sort_down)
                } else if (iv_sales_volume.tag == "-1") {
                    iv_sales_volume.tag = "1"
                    iv_sales_volume.setImageResource(R.mipmap.sort_up)
                } else {
                    iv_new_shop.tag = "0"
                    iv_new_shop.setImageResource(R.mipmap.sort_default)
                    iv_sales_volume.tag = "1"
                    iv_sales_volume.setImageResource(R.mipmap.sort_up)
                    iv_price.tag = "0"
                    iv_price.setImageResource(R.mipmap.sort_default)
                }
                getData()
            }
        }
    }


    companion object {
        /**
         * Puts cid in the arguments Bundle, which initView reads back. Unlike a constructor
         * parameter, arguments survive the fragment being recreated.
         */
        fun newInstance(cid: Int): ShopSearchFragment {
            val fragment = ShopSearchFragment()
            val args = Bundle()
            args.putInt("cid", cid)
            fragment.arguments = args
            return fragment
        }
    }

}
