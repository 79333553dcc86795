/*
 * Shows one tab of coupons in a pull-to-refresh list that is filled through CouponListPresenter.
 * initView reads the status argument, attaches the fragment to the presenter, wires the refresh
 * gesture and RecyclerView, and then requests the first page. The presenter brackets each request
 * with showLoading and hideLoading, then calls either getCouponListSuccess or showError. The
 * isRefresh flag decides whether loading shows as the swipe spinner or as the ViewLoadingNew
 * dialog.
 */
package com.yf.ymyk.ui.coupon

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yf.ymyk.R
import com.yf.ymyk.adapter.CouponListAdapter
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.CouponBaseBean
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.ui.coupon.contract.CouponListContract
import com.yf.ymyk.ui.coupon.presenter.CouponListPresenter
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.fragment_my_coupon.*

class CouponFragment: BaseFragment(), CouponListContract.View {
    // Holds the status argument, which is passed to the presenter as the list type; it is 0 when
    // no argument was set.
    private var mStatus = 0
    private var limit = 20
    private var page = 1
    // Starts true so the first load uses the swipe spinner. The refresh listener sets it to true
    // again, and hideLoading and showError set it back to false.
    private var isRefresh = true
    // The same list instance is refilled and handed to the adapter on every successful load.
    private var mList = mutableListOf<CouponListData>()
    private val mPresenter: CouponListPresenter by lazy { CouponListPresenter() }
    private val mAdapter: CouponListAdapter by lazy { CouponListAdapter() }

    companion object {
        fun newInstance(status: Int): CouponFragment {
            val couponFragment = CouponFragment()
            val bundle = Bundle()
            // This key must match the one that initView reads.
            bundle.putInt("status", status)
            couponFragment.arguments = bundle

            return couponFragment
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_my_coupon
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        mStatus = arguments?.getInt("status")?: 0
        mPresenter.attachView(this)
        // Starts the spinner before the request is issued; showLoading sets it again because
        // isRefresh is still true at that point.
        coupon_layout.isRefreshing = true
        coupon_layout.setOnRefreshListener {
            this.isRefresh = true
            mPresenter.getCouponList(limit, page, mStatus)
        }
        rv_coupon.apply { // 将一些属性操作放在一起
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(requireContext(), 1f)))
            adapter = mAdapter
        }
        mAdapter.apply {
            bindToRecyclerView(rv_coupon)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemClickListener { adapter, view, position ->
            }
        }
        // Loads the first page at once, without waiting for a refresh gesture.
        mPresenter.getCouponList(limit, page, mStatus)
    }

    override fun getCouponListSuccess(result: CouponBaseBean?) {
        mList.clear()
        // A null result leaves the list empty, so the adapter shows no rows.
        result?.let { mList.addAll(it.list) }
        mAdapter.setNewData(mList)
    }

    override fun showLoading() {
        // Before any refresh, once hideLoading or showError has cleared isRefresh, a load uses the
        // dialog instead.
        if (isRefresh) coupon_layout.isRefreshing = isRefresh
        else ViewLoadingNew.show(context,getString(R.string.on_loading),false)
    }

    override fun hideLoading() {
        if (isRefresh) {
            // The flag is cleared before it is written to the layout, so the spinner stops.
            isRefresh = false
            coupon_layout.isRefreshing = isRefresh
        } else ViewLoadingNew.dismiss(context)
    }

    override fun showError(errorMsg: String) {
        isRefresh = false
        showToast(errorMsg)
    }

    /** The pager drops this page's view when it is rebuilt or scrolled away: pending requests go with it. */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
