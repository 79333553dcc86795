/*
 * Lets the user pick a coupon and returns the choice to the caller. A coupon list passed in
 * through the starting intent is shown directly; otherwise the presenter loads one and
 * getCouponListSuccess fills the adapter. Tapping a coupon with status 2 only shows a toast.
 * Tapping any other coupon puts it in the result intent with RESULT_OK and closes the screen. The
 * isRefresh flag decides whether showLoading and hideLoading touch the swipe-refresh indicator.
 */
package com.yf.ymyk.ui.coupon

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.adapter.CouponListAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.CouponBaseBean
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.ui.coupon.contract.CouponListContract
import com.yf.ymyk.ui.coupon.presenter.CouponListPresenter
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration

/**
 * 获取优惠券列表
 */
class ChooseDiscountCouponActivity : BaseActivity(), CouponListContract.View, View.OnClickListener {

    private var mGoodsId = 0
    private var isRefresh = true
    /**
     * Item clicks index this list by adapter position, so it has to hold the same items the
     * adapter shows.
     */
    private var mList = emptyList<CouponListData>()

    private val mPresenter by lazy {
        CouponListPresenter()
    }

    private val mAdapter by lazy {
        CouponListAdapter()
    }

    /**
     * 分页需要
     */
    private var limit = 20
    private var page = 1
    /**
     * Nothing here changes limit, page or type, so every request asks for page 1 of type 1 with
     * limit 20.
     */
    private var type = 1

    override fun attachLayoutRes(): Int {
        return R.layout.activity_choose_coupon
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        // The view is attached before any presenter call below, so callbacks have a view to reach.
        mPresenter.attachView(this)
        intent?.extras?.run {
            mGoodsId = getInt("goods_id")
            // Whenever extras are present, "extra_data" must hold a serializable list of
            // CouponListData.
            mList = intent.getSerializableExtra("extra_data") as List<CouponListData>
        }
        findViewById<TextView>(R.id.simple_title).text = "优惠券"
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)

        val mSwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        // The indicator starts on; because isRefresh starts true, the first hideLoading turns it
        // off.
        mSwipeRefreshLayout.isRefreshing = true
        mSwipeRefreshLayout.setOnRefreshListener {
            // Setting the flag lets showLoading and hideLoading drive the indicator for this
            // refresh.
            isRefresh = true
            mPresenter.getCouponList(limit, page, type)
        }
        val mRecyclerView = findViewById<RecyclerView>(R.id.rv_coupon)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(this, 1f)))
        mRecyclerView.adapter = mAdapter
        mAdapter.apply {
            bindToRecyclerView(mRecyclerView)
            //如果不够一页,不显示加载更多
            disableLoadMoreIfNotFullPage()
            //设置动画
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            //添加点击监听
            setOnItemClickListener { _, _, position ->
                if (mList[position].status == 2) {
                    // Status 2 marks a used coupon, which cannot be chosen.
                    showToast("该优惠券已使用")
                } else {
                    val intent = Intent()
                    // The caller reads the chosen coupon from the "data" extra.
                    intent.putExtra("data", mList[position])
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        if (mList.isNotEmpty()) {
            loadPageData(mList)
            findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            // This clears isRefresh, so later loads leave the indicator alone until a swipe sets
            // the flag again.
            hideLoading()
        } else {
            mPresenter.getCouponList(limit, page, type)
        }
    }

    fun loadPageData(mList: List<CouponListData>) {
        mAdapter.setNewData(mList)
    }

    override fun getCouponListSuccess(result: CouponBaseBean?) {
        // A null result leaves both the list and the adapter unchanged.
        result?.run {
            mList = result.list
            mAdapter.setNewData(mList)
        }
    }

    override fun showLoading() {
        if (isRefresh) findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = isRefresh
    }

    override fun hideLoading() {
        if (isRefresh) {
            // Clearing the flag makes every later show or hide do nothing until the next swipe
            // refresh.
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        }
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
        }
    }

}
