/*
 * Shows shipping details for one order. The "orderId" extra drives two presenter requests, and
 * their results come back through the TransContract.View callbacks. loadTransInfo fills the
 * product, carrier and tracking rows, and getOrderDetailSuccess fills the recipient and status.
 * Each callback writes to its own views, so the two replies may arrive in either order. The
 * presenter is attached first in initView so those callbacks reach this activity.
 */
package com.yf.ymyk.ui.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.ui.order.contract.TransContract
import com.yf.ymyk.ui.order.presenter.TransPresenter
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import com.yf.ymyk.widget.tui.PFTUITextView

class TransActivity : BaseActivity(), TransContract.View, View.OnClickListener {
    private var orderId: String? = null
    /**
     * Created on first use, when initView hands it to the list.
     */
    private val mAdapter: TransAdapter by lazy { TransAdapter() }
    private val mPresenter: TransPresenter by lazy { TransPresenter() }
    override fun attachLayoutRes(): Int {
        return R.layout.activity_trans
    }

    override fun initView() {
        // Must come before the requests below so their results and loading calls have a view to
        // reach.
        mPresenter.attachView(this)
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        val bundle: Bundle? = intent?.extras
        bundle?.let {
            orderId = bundle.getString("orderId")
        }
        findViewById<TextView>(R.id.simple_title).text = "物流信息"
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.getContext())
        recyclerView.setAdapter(mAdapter)
        // Binds the adapter to the same list, so the load-more check on the next line works
        // against it.
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // The !! throws if the extras carry no "orderId". Both requests use the same id.
        mPresenter.getTransInfo(orderId!!)
        mPresenter.getOrderDetail(orderId!!)
    }

    override fun loadTransInfo(result: TransBean) {
        val express = result.express
        // Needs a non-null order with at least one item; only the first item is shown. An order
        // with no express record yet shows no carrier and no tracking lines.
        val orderInfo = result.order!!
        // Throws if the order has no items. For example, a three-item order shows only item 0's
        // image and name.
        val goods = orderInfo.info[0]
        Glide.with(this).load(goods.productImg)
            .into(findViewById<ImageView>(R.id.img_header))
        findViewById<PFTUITextView>(R.id.tv_name).text = goods.productName
        Glide.with(this)
            .load(express?.logo)
            .error(R.drawable.ease_default_avatar)
            .placeholder(R.drawable.ease_default_avatar)
            .into(findViewById<ImageView>(R.id.img_trans_header))
        findViewById<PFTUITextView>(R.id.tv_trans_name).text = express?.expName
        findViewById<PFTUITextView>(R.id.tv_trans_phone).text = express?.number
        // Passes null when there is no express record yet, so no tracking rows are given to the
        // adapter.
        mAdapter.setNewData(express?.list)
    }

    override fun getOrderDetailSuccess(result: OrderDetailBean?) {
        // The !! throws on a null result. Name and phone are joined with two spaces on one line.
        findViewById<TextView>(R.id.tv_user_name).text = result!!.realName + "  " + result.userPhone
        findViewById<TextView>(R.id.tv_user_address).text = result.userAddress
        // Status 2 or 3 gets the first label. Any other value, for example 1, falls to else.
        findViewById<PFTUITextView>(R.id.tv_status).text = when (result.status) {
            2,3 -> "已收货"
            else -> "运输中"
        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        // Errors are only shown as a toast, and the views keep whatever they showed before.
        showToast(this, errorMsg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the back image is handled. Any other click, or a null view, matches no branch.
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
        }
    }
}
