/*
 * Shows one order's detail screen and lets the user act on it according to its payment and
 * shipping state. initView reads the order id from the launching Intent and asks the presenter for
 * the order. getOrderDetailSuccess stores the result in orderInfo, fills the views and switches
 * buttons on or off. For orders awaiting receipt it also asks for logistics, which arrive in
 * loadTransInfo. Button clicks either open other screens or call presenter actions. Payment goes
 * from placeOrderSuccess through an Alipay task on a worker thread to mHandler, which shows the
 * outcome as a toast on the main thread.
 */
package com.yf.ymyk.ui.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.bean.PayResult
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.customerservice.Live800ChattingActivity
import com.yf.ymyk.ui.order.contract.OrderDetailContract
import com.yf.ymyk.ui.order.presenter.OrderDetailPresenter
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SimpleSelectDialogFragment
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.io.Serializable

class OrderDetailActivity : BaseActivity(), OrderDetailContract.View, View.OnClickListener {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Read from the "orderId" extra in initView; the detail and logistics requests use it with !!,
     * so the screen throws if started without that extra.
     */
    private var orderId: String?=null
    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        // The view is attached before getOrderDetail is called, so the presenter has a view to
        // call back with the result.
        mPresenter.attachView(this)
        orderId = intent?.extras?.getString("orderId")
        simple_title.text = "订单详情"
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        mPresenter.getOrderDetail(orderId!!)

        tv_look_logistics.setOnClickListener(this)
        ll_logistics_layout.setOnClickListener(this)
        tv_to_pay.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        tv_confirm_gain.setOnClickListener(this)
        tv_delete_order.setOnClickListener(this)
        tv_cancel_order.setOnClickListener(this)
        ll_remark_container.visibility = View.VISIBLE

    }

    /**
     * Lazy, so the presenter is created on first use, which is the attachView call in initView.
     */
    internal val mPresenter by lazy {
        OrderDetailPresenter()
    }

    // Starts activity T, putting each non-null pair as an extra by its value type
    private inline fun <reified T : Activity> startActivity(vararg pairs: Pair<String, Any?>?) {
        val target = Intent(this, T::class.java)
        for (pair in pairs) {
            if (pair == null) continue
            val name = pair.first
            when (val value = pair.second) {
                is Int -> target.putExtra(name, value)
                is Byte -> target.putExtra(name, value)
                is Char -> target.putExtra(name, value)
                is Short -> target.putExtra(name, value)
                is Boolean -> target.putExtra(name, value)
                is Long -> target.putExtra(name, value)
                is Float -> target.putExtra(name, value)
                is Double -> target.putExtra(name, value)
                is String -> target.putExtra(name, value)
                is CharSequence -> target.putExtra(name, value)
                is Parcelable -> target.putExtra(name, value)
                is Array<*> -> target.putExtra(name, value as Serializable)
                is ArrayList<*> -> target.putExtra(name, value)
                is Serializable -> target.putExtra(name, value)
                is BooleanArray -> target.putExtra(name, value)
                is ByteArray -> target.putExtra(name, value)
                is ShortArray -> target.putExtra(name, value)
                is CharArray -> target.putExtra(name, value)
                is IntArray -> target.putExtra(name, value)
                is LongArray -> target.putExtra(name, value)
                is FloatArray -> target.putExtra(name, value)
                is DoubleArray -> target.putExtra(name, value)
                is Bundle -> target.putExtra(name, value)
                is Intent -> target.putExtra(name, value)
            }
        }
        startActivity(target)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
            // Both the text link and the logistics row open the logistics screen for the same
            // order id.
            com.yf.mangqu.R.id.tv_look_logistics, com.yf.mangqu.R.id.ll_logistics_layout->{
                startActivity<TransActivity>("orderId" to orderId!!)
            }
            com.yf.mangqu.R.id.tv_to_pay -> {
                // Uses orderInfo.orderId, the order number shown in tv_orderno, while confirm and
                // cancel below send orderInfo.id. It throws if tapped before the detail has
                // loaded. Success comes back in placeOrderSuccess.
                mPresenter.createCouponCreateOrder("appAliPay","alipay",orderInfo!!.orderId)
            }
            com.yf.mangqu.R.id.tv_service -> {
                startActivity<Live800ChattingActivity>(
                        "url" to "https://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&skillId=YOUR_SKILL_ID&s=1",
                        "h5_nav_hidden" to true,
                        "title" to "客服"
                )
            }
            com.yf.mangqu.R.id.tv_confirm_gain -> {
               // The presenter call runs only from the OK listener. The cancel listener closes the
               // dialog through the static helper on SimpleSelectDialogFragment.
               val  mDialog = SimpleSelectDialogFragment.create(supportFragmentManager)
                mDialog.setContent("是否确认收货？")
                mDialog.setCancelListener { SimpleSelectDialogFragment.dismissDialogFragment()
                }.setOkListener {
                    mPresenter.confirmReceive(orderInfo!!.id.toString())
                }.show()
            }
            com.yf.mangqu.R.id.tv_delete_order->{
                // Opens ShopDetailActivity for the first item's productId, so an order with an
                // empty item list throws here.
                startActivity<ShopDetailActivity>("shopId" to orderInfo!!.orderInfoList[0].productId)
            } com.yf.mangqu.R.id.tv_cancel_order->{
            val    mDialog = SimpleSelectDialogFragment.create(supportFragmentManager)
                mDialog.setContent("是否取消订单？")
                mDialog.setCancelListener { SimpleSelectDialogFragment.dismissDialogFragment() }.setOkListener{
                     mPresenter.cancelOrder(orderInfo!!.id.toString())
                }.show()
            }
        }
    }

    /**
     * Both a failed request and a presenter request to finish close the screen.
     */
    override fun requestError() {
        finish()
    }

    override fun loadTransInfo(result: TransBean) {
        // Status 2 or 3 shows the received label and any other status shows in transit. This
        // depends on orderInfo, which is already set because getTransInfo is only called from
        // getOrderDetailSuccess.
        tv_trans_status.text = if(orderInfo!!.status == 2 || orderInfo!!.status == 3) "已收货" else  "运输中"
        // Only the first express entry is shown, as its time and status joined by three spaces. A
        // null express or an empty list throws.
        val bean = result.express!!.list[0]
        tv_logistics_info.text = bean.time+"   "+bean.status
    }
    /**
     * Null until the first detail result arrives. The click handlers use it with !!.
     */
    var orderInfo: OrderDetailBean? = null

    override fun finishPage() {
        finish()
    }

    override fun getOrderDetailSuccess(result: OrderDetailBean?) {
        orderInfo = result
        // result is used with !!, so a null detail throws here instead of leaving the screen
        // blank.
        et_mark.text = result!!.mark
        ll_logistics_layout.visibility = View.GONE
        // An unpaid order ignores status and shows only pay and cancel. Paid orders branch on
        // status 0 to 3.
        if (!result.paid) {
            tv_shop_status.text = "待支付"
            iv_top_img.setImageDrawable(getDrawable(R.mipmap.icon_order_detail_top_pay))
            tv_need_pay.text="需付款¥${result.payPrice}"
            tv_to_pay.visibility= View.VISIBLE
            tv_cancel_order.visibility = View.VISIBLE
            tv_confirm_gain.visibility = View.GONE
            tv_look_logistics.visibility = View.GONE
            ll_logistics_layout.visibility = View.GONE
            tv_delete_order.visibility = View.GONE
        } else {
            tv_need_pay.text="已付款¥${result.payPrice}"
            // A status outside 0 to 3 leaves the labels, top image and button visibility as they
            // were. Only the payment text is set for it.
            when(result.status){
                0-> {
                    tv_shop_status.text = "待发货"
                    tv_status.text = "待发货"

                    iv_top_img.setImageDrawable(getDrawable(R.mipmap.icon_order_detail_top_logistics))

                    tv_to_pay.visibility= View.GONE
                    tv_cancel_order.visibility = View.GONE
                    tv_confirm_gain.visibility = View.GONE
                    tv_look_logistics.visibility = View.GONE
                    ll_logistics_layout.visibility = View.GONE
                    tv_delete_order.visibility = View.GONE
                }
                1->{
                    tv_shop_status.text = "待收货"
                    tv_status.text = "待收货"
                    tv_confirm_gain.visibility = View.VISIBLE
                    tv_look_logistics.visibility = View.VISIBLE
                    ll_logistics_layout.visibility = View.VISIBLE
                    tv_to_pay.visibility= View.GONE
                    tv_delete_order.visibility = View.GONE
                    tv_cancel_order.visibility = View.GONE

                    // The old logistics text is cleared first, so nothing stale shows until
                    // loadTransInfo fills in the new line.
                    tv_logistics_info.text = ""
                    // This is the only place logistics are requested. For example, paid=true with
                    // status=1 shows confirm receipt and logistics, then this call leads to
                    // loadTransInfo.
                    mPresenter.getTransInfo(orderId!!)
                    iv_top_img.setImageDrawable(getDrawable(R.mipmap.icon_order_detail_top_send_goods))
                }
                2->{
                    tv_shop_status.text = "已收货"
                    tv_status.text = "已收货"

                    iv_top_img.setImageDrawable(getDrawable(R.mipmap.icon_order_detail_top_finish))

                    tv_to_pay.visibility= View.GONE
                    tv_cancel_order.visibility = View.GONE
                    tv_confirm_gain.visibility = View.GONE
                    tv_look_logistics.visibility = View.GONE
                    ll_logistics_layout.visibility = View.GONE
                    tv_delete_order.visibility = View.VISIBLE
                }
                3->{
                    tv_shop_status.text = "已完成"
                    tv_status.text = "已完成"

                    iv_top_img.setImageDrawable(getDrawable(R.mipmap.icon_order_detail_top_finish))

                    tv_to_pay.visibility= View.GONE
                    tv_cancel_order.visibility = View.GONE
                    tv_confirm_gain.visibility = View.GONE
                    tv_look_logistics.visibility = View.GONE
                    ll_logistics_layout.visibility = View.GONE
                    tv_delete_order.visibility = View.VISIBLE
                }
            }
        }
        tv_address_name.text = result.realName
        tv_address_phone.text = result.userPhone
        tv_detail_address.text = result.userAddress


        // Only the first item of orderInfoList is shown. An empty list throws.
        val info = result.orderInfoList.get(0)
            Glide.with(this).load(info.image).into(iv_img)
            tv_name.text = info.storeName
            tv_money.text = "¥ ${info.price}"
            tv_quantity.text = "x${info.cartNum}"


        // The discount appears twice, in the header and in the price breakdown. Actual payment
        // uses totalPrice, while the total uses proTotalPrice.
        tv_all_price.text ="总价¥${result.proTotalPrice}"
        tv_discounts_price.text ="优惠¥${result.couponPrice}"
        tv_orderno.text = result.orderId
        tv_order_time.text = result.createTime
        tv_pay_status.text = if (result.paid) "已支付" else "未支付"
        tv_coupon_money.text = "优惠¥${result.couponPrice}"
        tv_shop_total_price.text = "¥ ${result.proTotalPrice}"
        tv_shop_actual_payment.text = "¥ ${result.totalPrice}"
    }

    override fun placeOrderSuccess(result: PlaceOrderSuccessBean?) {
        if (result != null) {
          // payV2 is called on a new thread, not the UI thread, and its result map is passed back
          // through mHandler so the toast is shown on the main looper.
          val  payRunnable = Thread(Runnable {
                val alipay = PayTask(this)
                val map = alipay.payV2(result.alipayRequest, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = map
                mHandler.sendMessage(msg)
            })
            payRunnable.start()
            // RESULT_OK is set as soon as payment starts, whatever payV2 later returns.
            setResult(Activity.RESULT_OK)
        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    /**
     * This is the message code for the Alipay result. It is declared before mHandler, so it is
     * already set when the handler is built.
     */
    private val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The map from payV2 is wrapped in PayResult. Only resultStatus decides which
                    // toast is shown, and resultInfo is not used.
                    @SuppressWarnings("unchecked") val payResult = PayResult((msg.obj as Map<String?, String?>))
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                       showToast("支付成功")
                    } else {
                        showToast("支付失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Presenter errors are shown as a toast and the screen stays open, unlike requestError, which
     * closes it.
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }
}
