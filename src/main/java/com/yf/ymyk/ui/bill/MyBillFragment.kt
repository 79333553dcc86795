/*
 * Lists bill records for one type, which is read from the fragment arguments. initView attaches
 * the presenter, shows the refresh spinner and requests the list. getListSuccess then replaces the
 * adapter data. Swipe-to-refresh sets isRefresh and repeats the request. The loading callbacks
 * drive the spinner only while isRefresh is true, and hideLoading clears the flag.
 */
package com.yf.ymyk.ui.bill

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yf.ymyk.R
import com.yf.ymyk.adapter.MyBillListAdapter
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.BillRecordBean
import com.yf.ymyk.bean.BillRecordData
import com.yf.ymyk.ui.bill.contract.BillRecordContract
import com.yf.ymyk.ui.bill.presenter.BillRecordPresenter
import com.yf.ymyk.utils.ext.showToast

class MyBillFragment : BaseFragment(), BillRecordContract.View, View.OnClickListener {
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_my_bill
    }

    private val mAdapter by lazy { MyBillListAdapter() }
    /**
     * True for the first load and after each swipe, and cleared by hideLoading. Outside those
     * loads the spinner is left alone.
     */
    private var isRefresh = true
    private var mList = mutableListOf<BillRecordData>()

    private val mPresenter by lazy { BillRecordPresenter() }

    private var recordType: String? = "全部"


    override fun lazyLoad() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Throws if the fragment was made without arguments. Use newInstance. If "type" is
        // missing, recordType!! below throws.
        recordType = arguments!!.getString("type")
        requireView().findViewById<SwipeRefreshLayout>(R.id.bill_refresh).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.bill_refresh).setOnRefreshListener {
            isRefresh = true
            mPresenter.getList(recordType.toString())
        }
        requireView().findViewById<RecyclerView>(R.id.rv_bill).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.run {
            // Bound before disableLoadMoreIfNotFullPage, which reads the RecyclerView from the
            // adapter.
            bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_bill))
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)

            setOnItemClickListener { _, _, _ ->
            }
        }
        mPresenter.getList(recordType!!)
    }


    companion object {
        /**
         * Stores type under "type", the key initView reads.
         */
        fun newInstance(type: String): MyBillFragment {
            val fragment = MyBillFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

override fun getListSuccess(result: BillRecordBean?) {
    result?.run {
        // Replaces the list instead of appending to it. A null result leaves the current rows
        // unchanged.
        mList.clear()
        mList.addAll(result.list)
        mAdapter.setNewData(mList)
    }

}

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun showLoading() {
        if (isRefresh) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.bill_refresh).isRefreshing = isRefresh
        }
    }

    /**
     * After the first load this does nothing until a swipe sets isRefresh again.
     */
    override fun hideLoading() {
        if (isRefresh) {
            isRefresh = false
            requireView().findViewById<SwipeRefreshLayout>(R.id.bill_refresh).isRefreshing = isRefresh
        }
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

}
