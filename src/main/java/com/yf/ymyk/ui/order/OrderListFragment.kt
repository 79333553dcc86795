/*
 * Shows one tab of the order list. The tab index from the arguments is mapped to an order status
 * and handed to the presenter, and the list is requested on every resume and on pull-to-refresh.
 * The presenter answers through getOrderList, which refills mList and the adapter or shows an
 * empty hint. mList is shared with the child-click listener, which looks orders up by adapter
 * position. The presenter is attached in initView and detached in onDestroyView.
 */
package com.yf.ymyk.ui.order

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yf.ymyk.R
import com.yf.ymyk.adapter.OrderListAdapter
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.OrderListBean
import com.yf.ymyk.bean.OrderListData
import com.yf.ymyk.ui.order.contract.OrderListContract
import com.yf.ymyk.ui.order.presenter.OrderListPresenter
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_order_list.*

class OrderListFragment : BaseFragment(), OrderListContract.View {
    companion object {
        /**
         * Stores the tab index under "order_type"; initView reads it back and uses 0 when it is
         * absent.
         */
        fun newInstance(order_type: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("order_type", order_type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var orderType = 0
    // Stays true from creation or a pull-to-refresh until the next hideLoading; only while it is
    // true do showLoading and hideLoading touch the spinner.
    private var isRefresh = true

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_order_list
    }

    private val mAdapter: OrderListAdapter by lazy { OrderListAdapter() }

    //相应的presenter
    internal val mPresenter: OrderListPresenter by lazy { OrderListPresenter() }
    // The same instance is handed to the adapter, so item clicks and the child-click listener can
    // index it by adapter position.
    internal var mList: MutableList<OrderListData> = ArrayList()

    override fun initView() {
        mPresenter.attachView(this)
        // Tab 0 becomes status 99 and tabs 1 to 3 become 0 to 2, while any other index is sent
        // unchanged; for example, tab 2 requests status 1.
        orderType = arguments?.getInt("order_type") ?: 0
        //标签下标转换为接口使用的订单状态
        orderType = when (orderType) {
            0 -> 99
            1 -> 0
            2 -> 1
            3 -> 2
            else -> {
                orderType
            }
        }
        mPresenter.setOrderType(orderType)
        //初始化 SwipeRefreshLayout
        mSwipeRefreshLayout.apply {
            // The spinner starts on, matching isRefresh being true until the first hideLoading
            // turns both off.
            isRefreshing = true
            setOnRefreshListener {
                isRefresh = true
                getData()
            }
        }
        mRecycleView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(requireContext(), 1F)))
            adapter = mAdapter
        }
        //初始化BaseQuickAdapter
        mAdapter.apply {
            bindToRecyclerView(mRecycleView)
            //没有更多的时候，是否已全页面呈现
            disableLoadMoreIfNotFullPage()
            //加载动画
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemClickListener { _, _, position ->
                val order = mList[position]
                activity?.let {
                    val intent = Intent(it, OrderDetailActivity::class.java)
                    intent.putExtra("orderId", order.orderId)
                    startActivity(intent)
                }
            }
            setOnItemChildClickListener(OrderListItemChildClickListener(this@OrderListFragment))
        }
    }

    override fun lazyLoad() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the page resumes; after the first load isRefresh is false, so these
        // reloads run without the spinner unless a swipe set it again.
        getData()
    }

    private fun getData() {
        mPresenter.getOrderList(orderType)
    }

    // A null result keeps the old rows but still shows the empty view, while an empty list clears
    // the rows and shows it with the no-orders hint.
    override fun getOrderList(result: OrderListBean?) {
        result?.let {
            mList.clear()
            mList.addAll(result.list)
            mAdapter.setNewData(mList)
        }
        if (result == null || result.list.isEmpty()) {
            mAdapter.setEmptyView(R.layout.empty_conversation)
            mAdapter.emptyView.findViewById<TextView>(R.id.emptyHint).text = "暂无订单"
        }
    }

    override fun showLoading() {
        if (isRefresh) mSwipeRefreshLayout.isRefreshing = isRefresh
    }

    override fun hideLoading() {
        if (isRefresh) {
            isRefresh = false
            mSwipeRefreshLayout.isRefreshing = false
        }
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    /** The pager drops this page's view when it is rebuilt or scrolled away: pending requests go with it. */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
