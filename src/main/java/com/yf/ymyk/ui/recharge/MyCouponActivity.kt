/*
 * Shows the coupon balance screen with a six-entry list of recharge amounts, and places a recharge
 * order for the chosen amount through the presenter. The item-click listener and onClick share
 * mPrice and selectPosition, so the amount sent is whatever the last tap or the custom-amount
 * entry holds. When the presenter reports the order in rechargeSuccess, the Alipay request string
 * is paid on a worker thread. The result map is then posted to mHandler on the main looper, which
 * toasts success or failure. Three other rows open MyBillActivity, each with a different
 * recordType extra.
 */
package com.yf.ymyk.ui.recharge

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.adapter.CouponRechargeListAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.CouponRechargeListData
import com.yf.ymyk.bean.PayResult
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.ui.bill.MyBillActivity
import com.yf.ymyk.ui.recharge.contract.RechargeContract
import com.yf.ymyk.ui.recharge.presenter.RechargePresenter
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew

/**
 * 功能：我的点券
 */
class MyCouponActivity : BaseActivity(), RechargeContract.View, View.OnClickListener {

    /**
     * Created on first use; initView attaches this view to it, which must happen before any
     * recharge call reaches it.
     */
    private val mPresenter: RechargePresenter by lazy { RechargePresenter() }

    private val mAdapter: CouponRechargeListAdapter by lazy { CouponRechargeListAdapter() }

    private var mList: MutableList<CouponRechargeListData> = mutableListOf()

    /**
     * Amount passed to recharge as a string; it starts at 50, the same value as entry 0, so
     * pressing recharge without tapping any entry still sends 50.
     */
    private var mPrice: Int? = 50

    /**
     * Index of the last tapped entry; index 5 is the free-amount entry whose value is read from
     * the adapter instead of a fixed number.
     */
    private var selectPosition: Int? = 0

    /**
     * Both this and payType are passed unchanged to the presenter, and rechargeSuccess only
     * handles an Alipay request string.
     */
    private var payChannel: String = "appAliPay"

    private var payType: String = "alipay"

    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_coupon
    }

    override fun initView() {
        mPresenter.attachView(this)

        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.simple_title).text = "我的点券"
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_my_bill).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_consume_record).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_recharge_record).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_recharge).setOnClickListener(this)

        // The balance text is set only when a cached user exists; otherwise the layout's own text
        // stays.
        val userInfo = UserCache.getUserInfo()
        if (userInfo != null) {
            findViewById<TextView>(R.id.tv_coupon).text = "¥ ${userInfo.nowMoney}"
        }

        findViewById<RecyclerView>(R.id.rv_recharge).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        mAdapter.run {
            bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_recharge))
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            onItemChildClickListener =
                object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int
                    ) {
                        when (view.id) {
                            // Only a tap on the row image changes the selection; other child views
                            // fall through.
                            com.yf.mangqu.R.id.iv_image -> {
                                selectPosition = position
                                // The fixed amounts mirror the labels built below, e.g. position 3
                                // sets 668, while position 5 takes mAdapter.price as it is at tap
                                // time.
                                when (position) {
                                    0 -> {
                                        mPrice = 50
                                    }
                                    1 -> {
                                        mPrice = 100
                                    }
                                    2 -> {
                                        mPrice = 269
                                    }
                                    3 -> {
                                        mPrice = 668
                                    }
                                    4 -> {
                                        mPrice = 888
                                    }
                                    5 -> {
                                        mPrice = mAdapter.price
                                    }
                                }
                                // Clears every other entry's checked flag so exactly the tapped
                                // row shows as selected, then redraws the list.
                                for (i in 0 until mList.size) {
                                    val couponRechargeListData = mList[i]
                                    couponRechargeListData.checked = position == i
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
        }

        // Builds six entries with ids 0 to 5; every index hits a branch, so the value is never
        // null when it is added.
        var couponRechargeListData: CouponRechargeListData? = null
        for (i in 0..5) {
            when (i) {
                0 -> {
                    couponRechargeListData = CouponRechargeListData(i, "50", "50", false)
                }
                1 -> {
                    couponRechargeListData = CouponRechargeListData(i, "100", "100", false)
                }
                2 -> {
                    couponRechargeListData = CouponRechargeListData(i, "269", "269", false)
                }
                3 -> {
                    couponRechargeListData = CouponRechargeListData(i, "668", "668", false)
                }
                4 -> {
                    couponRechargeListData = CouponRechargeListData(i, "888", "888", false)
                }
                // The last entry has label "其他" and an empty amount, marking it as the
                // custom-amount choice handled at index 5.
                5 -> {
                    couponRechargeListData = CouponRechargeListData(i, "其他", "", false)
                }
            }
            mList.add(couponRechargeListData!!)
        }
        // The adapter receives mList itself, which the click listener later edits through the
        // checked flags.
        mAdapter.setNewData(mList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
            com.yf.mangqu.R.id.ll_my_bill -> {
                startActivity(Intent(this, MyBillActivity::class.java).apply {
                    putExtra("recordType", 0)
                })
            }
            com.yf.mangqu.R.id.ll_consume_record -> {
                startActivity(Intent(this, MyBillActivity::class.java).apply {
                    putExtra("recordType", 2)
                })
            }
            com.yf.mangqu.R.id.ll_recharge_record -> {
                startActivity(Intent(this, MyBillActivity::class.java).apply {
                    putExtra("recordType", 1)
                })
            }
            com.yf.mangqu.R.id.rl_recharge -> {
                // The custom price is read again at press time because it may have changed after
                // the entry was tapped, e.g. entry 5 with adapter price 300 sends "300".
                if (selectPosition != null && selectPosition == 5) {
                    mPrice = mAdapter.price
                }
                mPresenter.recharge(payChannel, payType, mPrice!!.toString())
            }
        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    /**
     * Message code that lets mHandler recognise a payment result among other messages.
     */
    private val SDK_PAY_FLAG = 1

    override fun rechargeSuccess(result: PlaceOrderSuccessBean?) {
        if (null != result) {
            // payV2 blocks until the payment flow ends, so the call runs on a new thread and hands
            // its result back through mHandler.
            val payRunnable = Runnable {
                val alipay = PayTask(this)
                val map: Map<String, String> = alipay.payV2(result.alipayRequest, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = map
                mHandler.sendMessage(msg)
            }

            val payThread = Thread(payRunnable)
            payThread.start()

            // RESULT_OK is set as soon as the order is placed, before the payment outcome is
            // known.
            setResult(Activity.RESULT_OK)
        }
    }

    /**
     * Bound to the main looper, so the toasts run on the UI thread even though the message comes
     * from the payment thread.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2; PayResult reads the status from it.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    payResult.result

                    val resultStatus = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功")
                    } else {
                        showToast("支付失败")
                    }
                }
            }
        }
    }
}
