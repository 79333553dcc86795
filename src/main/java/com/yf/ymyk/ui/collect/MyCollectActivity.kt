/*
 * Shows the user's collected products in a pull-to-refresh list, where tapping a row opens that
 * product's detail screen and tapping a child view cancels its collection. initView attaches the
 * presenter and requests the list, and the presenter answers through getCollectListSuccess, which
 * fills both mList and the adapter. Click handlers index mList by adapter position, so the two
 * must hold the same items. After a successful cancel the list is fetched again, and isRefresh
 * decides whether presenter loading callbacks drive the refresh spinner.
 */
package com.yf.ymyk.ui.collect

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.pedaily.yc.ycdialoglib.toast.ToastUtils
import com.yf.ymyk.R
import com.yf.ymyk.adapter.CollectListAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.MyCollectListBean
import com.yf.ymyk.bean.MyCollectListData
import com.yf.ymyk.ui.collect.contract.CollectListContract
import com.yf.ymyk.ui.collect.presenter.CollectListPresenter
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectActivity : BaseActivity(), CollectListContract.View, View.OnClickListener {
    private var orderType = 0
    private var isRefresh = true
    private val mAdapter by lazy {
        CollectListAdapter()
    }
    private val mPresenter by lazy {
        CollectListPresenter()
    }
    private var mList: MutableList<MyCollectListData> = mutableListOf()
    override fun attachLayoutRes() = R.layout.activity_my_collect
    override fun initView() {
        // Attach first, because getData at the end of this method and both click listeners call
        // the presenter.
        mPresenter.attachView(this)
        orderType = intent?.extras?.getInt("orderType") ?: 0
        ImmersionBar.setTitleBar(this, toolbar)
        simple_title.text = "我的收藏"
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        //下拉刷新
        mSwipeRefreshLayout.isRefreshing = true
        mSwipeRefreshLayout.setOnRefreshListener {
            isRefresh = true
            getData()
        }
        mRecycleView.layoutManager = LinearLayoutManager(mRecycleView.context)
        mRecycleView.addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(this, 1f)))
        mRecycleView.adapter = mAdapter
        mAdapter.apply {
            bindToRecyclerView(mRecycleView)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            this.setOnItemClickListener { adapter, view, position ->
                val listData = mList[position]
                val intentToShop = Intent(this@MyCollectActivity, ShopDetailActivity::class.java)
                intentToShop.putExtra("shopId", listData.productId)
                startActivity(intentToShop)
            }
            this.setOnItemChildClickListener { adapter, view, position ->
                mPresenter.cancelCollect(mList[position].productId)
            }
        }

        getData()
    }

    private fun getData() {
        mPresenter.getCollectList()
    }

    override fun getCollectListSuccess(result: MyCollectListBean?) {
        // A null result leaves mList and the adapter unchanged.
        result?.run {
            // keep mList in step with the adapter, which is replaced by setNewData
            mList.clear()
            mList.addAll(this.list)
            mAdapter.setNewData(this.list)
        }
    }

    override fun cancelCollectSuccess(result: String?) {
        // The reload shows no spinner unless the user has pulled to refresh since the last load,
        // because hideLoading has already cleared isRefresh.
        mPresenter.getCollectList()
        ToastUtils.showToast("取消收藏成功")
    }

    override fun showLoading() {
        if (isRefresh) mSwipeRefreshLayout.isRefreshing = isRefresh
    }

    override fun hideLoading() {
        if (isRefresh) {
            // Only a pull sets the flag back to true, so later loads stay silent until the next
            // pull.
            isRefresh = false
            mSwipeRefreshLayout.isRefreshing = false
        }
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.simple_left_img -> {
                finish()
            }
        }
    }
}
