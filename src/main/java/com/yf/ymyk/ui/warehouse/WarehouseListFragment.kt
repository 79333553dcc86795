/*
 * Shows a user's box items in a swipe-to-refresh list and acts on two buttons in each row.
 * initView attaches the presenter, reads the order type from the arguments, sets up the list and
 * click handlers, and then requests the first load. The success overrides receive the presenter's
 * results: a list replaces the rows, a product detail opens the SKU dialog, and an exchange result
 * reloads the list. isRefresh decides whether the loading callbacks touch the swipe indicator.
 */
package com.yf.ymyk.ui.warehouse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pedaily.yc.ycdialoglib.toast.ToastUtils
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.R
import com.yf.ymyk.adapter.WarehouseGoodsListAdapter
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.bean.UserBoxListBean
import com.yf.ymyk.dialog.ChooseSKUDialogFragment
import com.yf.ymyk.dialog.ReplacePeasDialogFragment
import com.yf.ymyk.ui.warehouse.contract.WarehouseListContract
import com.yf.ymyk.ui.warehouse.presenter.WarehouseListPresenter
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_my_warehouse.*

class WarehouseListFragment : BaseFragment(),
    WarehouseListContract.View {
    // Overwritten in initView from the "order_type" argument, or with 0 when there are no
    // arguments.
    private var orderType = 1
    // Remembers the row picked by the last tap so getShopDetailSuccess can pass it to the SKU
    // dialog once the detail request returns; a second tap before that reply replaces it.
    var userBoxId=1
    // Starts true so that hideLoading clears the spinner after the first load; a swipe sets it
    // again, and it is cleared when that load ends.
    private var isRefresh = true
    private val mAdapter by lazy { WarehouseGoodsListAdapter() }
    private val mPresenter by lazy { WarehouseListPresenter() }
    // Backing list given to the adapter; the click handlers index it by adapter position, so it
    // must match the rows shown.
    var mList = mutableListOf<UserBoxListBean>()
    companion object {
        fun newInstance(orderType: Int) = WarehouseListFragment().apply {
            arguments = Bundle().apply {
                putInt("order_type", orderType)
            }
        }
    }
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_my_warehouse
    }
    override fun initView() {
        mPresenter.attachView(this)

        orderType = arguments?.getInt("order_type") ?: 0
        // Shows the indicator before the request at the end of initView.
        mSwipeRefreshLayout.isRefreshing = true

        mSwipeRefreshLayout.setOnRefreshListener {
            isRefresh = true
            mPresenter.getUserBoxList(orderType)
        }

        mRecycleView.layoutManager = LinearLayoutManager(mRecycleView.context)
        mRecycleView.addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(requireContext(), 1F)))//每项宽度间隔
        mRecycleView.adapter = mAdapter
        mAdapter.apply {
            bindToRecyclerView(mRecycleView)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        }

        mAdapter.setOnItemChildClickListener() { adapter, view, position ->
            when(view?.id){
                R.id.tv_pick_goods->{
                    userBoxId= mList[position].userBoxId
                    mPresenter.getShopDetail(mList[position].productId)

                }
                R.id.tv_conversion_peas->{
                    // Only rows with ifChange false can be exchanged; the other rows just show a
                    // toast.
                    if (!mList[position].ifChange){
                        var dialogFragment = ReplacePeasDialogFragment().newInstance(mList[position].integral.toString())
                        dialogFragment.setCallbackListener { _, _ ->
                            mPresenter.exchangePeas(mAdapter.data[position].userBoxId)
                        }
                        dialogFragment.show(activity!!.supportFragmentManager, "WarehouseListFragment")
                    }else{
                        ToastUtils.showToast("不支持兑换")
                    }

                }
            }
        }
        mPresenter.getUserBoxList(orderType)
    }


    override fun lazyLoad() {

    }



    // A null result keeps the current rows, while a non-null empty list clears them.
    override fun getUserBoxListSuccess(result: List<UserBoxListBean>?) {
        result?.let {
            mList.clear()
            mList.addAll(result)
            mAdapter.setNewData(mList)
        }
    }

    override fun getShopDetailSuccess(result: ShopDetailBean?) {
        result?.let {
            var dialogFragment=  ChooseSKUDialogFragment().newInstance(1,userBoxId,result)
            dialogFragment.show(activity!!.supportFragmentManager,"WarehouseListFragment")
        }
    }

    override fun exchangePeasSuccess(result: Boolean?) {
        // Null counts as failure. A success reloads the list with the same order type, but
        // isRefresh stays false, so the swipe indicator stays hidden.
        if (result==true){
            ToastUtils.showToast("兑换成功")
            mPresenter.getUserBoxList(orderType)
        }else{
            ToastUtils.showToast("兑换失败")
        }
    }

    override fun showLoading() {
        // Only loads started by a refresh show the swipe indicator.
        if (isRefresh) {
            mSwipeRefreshLayout.isRefreshing = isRefresh

        }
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
