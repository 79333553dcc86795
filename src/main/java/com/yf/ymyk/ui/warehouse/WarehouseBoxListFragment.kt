/*
 * Shows the user's blind-box list for one order type and opens OpenPayBoxActivity when a child
 * view inside a row is clicked. initView wires the views and sends the first request to
 * WarehouseListPresenter. The presenter reports back through the WarehouseListContract.View
 * callbacks. getUserBoxListSuccess replaces the rows, and showLoading and hideLoading drive the
 * swipe spinner through the isRefresh flag. The presenter is attached in initView and detached in
 * onDestroyView, and the list is fetched again on every onResume.
 */
package com.yf.ymyk.ui.warehouse

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yf.ymyk.R
import com.yf.ymyk.adapter.UserBoxListAdapter
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.bean.UserBoxListBean
import com.yf.ymyk.ui.box.OpenPayBoxActivity
import com.yf.ymyk.ui.warehouse.contract.WarehouseListContract
import com.yf.ymyk.ui.warehouse.presenter.WarehouseListPresenter
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_my_warehouse.*
import java.io.Serializable

/**
 * 盲盒仓库列表Fragment
 */
class WarehouseBoxListFragment : BaseFragment(), WarehouseListContract.View {

    /**
     * Starts at 1 but is always overwritten in initView before any request. The value is passed to
     * every getUserBoxList call.
     */
    private var orderType = 1
    /**
     * 是否刷新
     */
    private var isRefresh = true

    private val mAdapter: UserBoxListAdapter by lazy { UserBoxListAdapter() }
    private val mPresenter: WarehouseListPresenter by lazy { WarehouseListPresenter() }
    /**
     * Holds the rows last received. It is also the list handed to the adapter, so click positions
     * index straight into it.
     */
    private var mList: MutableList<UserBoxListBean> = mutableListOf()

    companion object {
        // The "order_type" key must match the one read back in initView.
        fun newInstance(orderType: Int): WarehouseBoxListFragment {
            val fragment = WarehouseBoxListFragment()
            val bundle = Bundle()
            bundle.putInt("order_type", orderType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun attachLayoutRes() = R.layout.fragment_my_warehouse

    override fun initView() {
        mPresenter.attachView(this)
        // getInt returns 0 when the key is missing, and the elvis gives 0 when there are no
        // arguments, so orderType becomes 0 in both cases.
        orderType = arguments?.getInt("order_type") ?: 0
        mSwipeRefreshLayout.apply {
            // The spinner starts visible because isRefresh is initially true, so the first
            // hideLoading call turns it off.
            isRefreshing = true
            setOnRefreshListener {
                isRefresh = true
                mPresenter.getUserBoxList(orderType)
            }
        }
        mRecycleView.apply {
            layoutManager = LinearLayoutManager(context)
            // Converts 1dp to pixels for the row spacing, so the gap looks the same on every
            // screen density.
            val margin = DisplayUtils.dp2px(requireContext(), 1f)
            addItemDecoration(SpaceItemDecoration(margin))
            adapter = mAdapter
        }
        mAdapter.apply {
            bindToRecyclerView(mRecycleView)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemChildClickListener { adapter, view, position ->
                val pairs = arrayListOf<Pair<String, Any>>()
                // The id and boxId are sent as Strings, and amount is sent as the Int 1.
                pairs.add("id" to mList[position].id.toString())
                pairs.add("boxId" to mList[position].boxId.toString())
                // preOrderNo and totalPrice are fixed at "0" for every row.
                pairs.add("preOrderNo" to "0")
                pairs.add("amount" to 1)
                pairs.add("totalPrice" to "0")
                pairs.add("boxType" to mList[position].boxType)
                activity?.let {
                    val intent = Intent(it, OpenPayBoxActivity::class.java)
                    // Put each pair into the intent as an extra matching the value's runtime type
                    for (pair in pairs) {
                        val name = pair.first
                        val value = pair.second
                        // Branches are checked in order, so a String matches the String branch
                        // before CharSequence, and an Array is cast to Serializable before the
                        // generic Serializable check. A value matching no branch, such as null,
                        // adds no extra, so boxType is sent only if its runtime type appears here.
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
                    startActivity(intent)
                }
            }
        }
        // Sends the first request once the views and listeners are ready.
        mPresenter.getUserBoxList(orderType)
    }

    override fun lazyLoad() {

    }

    override fun getUserBoxListSuccess(result: List<UserBoxListBean>?) {
        // A null result leaves the current rows on screen.
        result?.let {
            mList.clear()
            mList.addAll(it)
            // Passes mList itself rather than a copy, so later clear and addAll calls change the
            // adapter's data too.
            mAdapter.setNewData(mList)
        }
    }

    override fun getShopDetailSuccess(result: ShopDetailBean?) {
    }

    override fun exchangePeasSuccess(result: Boolean?) {
    }

    override fun showLoading() {
        // The spinner is shown only on the first load or after a pull-to-refresh. Reloads
        // triggered by onResume run without it.
        if (isRefresh) {
            mSwipeRefreshLayout.isRefreshing = isRefresh
        }
    }

    override fun hideLoading() {
        if (isRefresh) {
            // Clearing the flag keeps later loads silent until the next pull sets it again.
            isRefresh = false
            mSwipeRefreshLayout.isRefreshing = isRefresh
        }
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun onResume() {
        super.onResume()
        // Fetches the list again on every resume, including the return from OpenPayBoxActivity.
        mPresenter.getUserBoxList(orderType)
    }

    /** The pager drops this page's view when it is rebuilt or scrolled away: pending requests go with it. */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
