/*
 * Shows an order-confirmation screen for a box purchase, fills it from intent extras and server
 * pricing, and takes payment by balance or by Alipay. initView reads the extras, preselects Alipay
 * and asks the presenter for the order price. Tapping pay calls createOrder, whose success calls
 * placeOrder with the returned order number. placeOrderSuccess then either opens
 * OpenPayBoxActivity at once (mode 1) or runs Alipay on a worker thread, whose result comes back
 * to a main-looper handler. selectMode, payChannel and payType are shared state set together by
 * the pay-option taps and read by every later request, so they must stay consistent.
 */
package com.yf.ymyk.ui.box

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PayResult
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.bean.event.CouponChange
import com.yf.ymyk.ui.address.AddressListActivity
import com.yf.ymyk.ui.box.contract.BoxBuyDetailContract
import com.yf.ymyk.ui.box.presenter.BoxBuyDetailPresenter
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_box_buy_detail.*

import org.greenrobot.eventbus.EventBus

class BoxOpenDetailActivity : BaseActivity(), BoxBuyDetailContract.View, View.OnClickListener {


    /**
     * Box item from the "bean" extra; later code dereferences it with !!, so the screen needs it
     * present.
     */
    private var mBean: BoxHomeBean? = null
    private var mPreOrderNo: String? = null

    /**
     * Sent unchanged to createOrder; nothing in this class assigns it.
     */
    private var useIntegral: Boolean = false
    /**
     * 1 means balance ("public"/"yue"), 2 means Alipay ("appAliPay"/"alipay"); only changePayMode
     * assigns it.
     */
    private var selectMode: Int = 1
    private var shippingType: Int = 1
    private var payChannel = "public"
    private var payType = "yue"
    private var mark: String = ""
    /**
     * Tags the message the pay thread sends, so the handler can tell it apart.
     */
    private val SDK_PAY_FLAG: Int = 1

    private var quantity: Int = 1
    private var couponPrice: String = ""
    /**
     * Display text from the extras; shown until getOrderPriceSuccess replaces it with server
     * figures, and forwarded unchanged to OpenPayBoxActivity.
     */
    private var totalPrice: String? = ""
    /**
     * Stays "" only when there are no extras at all; if extras exist without "couponId", getString
     * returns null and the !! in initView throws.
     */
    private var couponId: String? = ""
    private val mPresenter: BoxBuyDetailPresenter by lazy { BoxBuyDetailPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_box_buy_detail
    }

    override fun initView() {
        mPresenter.attachView(this)
        intent?.extras?.let {
            // The cast to a non-null type throws when extras exist but hold no "bean".
            mBean = it.getSerializable("bean") as BoxHomeBean
            mPreOrderNo = it.getString("preOrderNo")
            // getInt gives 0 when "amount" is absent.
            quantity = it.getInt("amount")
            totalPrice = it.getString("totalPrice")
            couponId = it.getString("couponId")
            couponPrice = it.getString("couponPrice") ?: ""
        }
        ImmersionBar.setTitleBar(this, toolbar)
        simple_left_img.visibility = View.VISIBLE
        simple_title.text = "订单详情"
        simple_right_img.setImageResource(R.mipmap.icon_service)
        simple_left_img.setOnClickListener(this)
        simple_right_img.setOnClickListener(this)
        tv_choose_coupon.setOnClickListener(this)
        // The coupon chooser is both disabled and hidden, so the coupon comes only from the
        // extras.
        tv_choose_coupon.isEnabled = false
        tv_pay.setOnClickListener(this)
        ll_alipay.setOnClickListener(this)
        ll_coupon_pay.setOnClickListener(this)
        Glide.with(this).load(mBean!!.image).into(iv_img)
        tv_name.text = mBean!!.storeName
        tv_money.text = "¥ ${mBean!!.price}"
        tv_quantity.text = "x$quantity"
        tv_total_price.text = "¥ $totalPrice"
        tv_actual_pay_price.text = "¥ $totalPrice"
        tv_money1.text = "¥ $totalPrice"
        tv_discounts_price.text = "¥ ${couponPrice}"
        tv_discounts_price.visibility = View.VISIBLE
        tv_choose_coupon.visibility = View.GONE
        // Alipay is the default; both strings and selectMode are set together, the same as in the
        // ll_alipay tap.
        payChannel = "appAliPay"
        payType = "alipay"
        changePayMode(2, aliSelectImg)
        // The string template turns a null preOrderNo into the text "null" rather than failing.
        mPresenter.getOrderPrice(-1, couponId!!, "$mPreOrderNo", 1, false)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> finish()
            com.yf.mangqu.R.id.tv_choose_coupon -> {
                val intent = Intent(this, ChooseDiscountCouponActivity::class.java)
                startActivity(intent)
            }

            com.yf.mangqu.R.id.simple_right_img -> {
                showToast("客服")
            }

            com.yf.mangqu.R.id.ll_address -> {
                val requestCode = 10001
                val intent = Intent(this, AddressListActivity::class.java)
                startActivityForResult(intent, requestCode)
            }

            com.yf.mangqu.R.id.ll_coupon_pay -> {
                payChannel = "public"
                payType = "yue"
                changePayMode(1, iv_coupon_pay)
            }

            com.yf.mangqu.R.id.ll_alipay -> {
                payChannel = "appAliPay"
                payType = "alipay"
                changePayMode(2, aliSelectImg)
            }

            com.yf.mangqu.R.id.tv_pay -> {
                // This blocks repeated taps. getCreateOrderSuccess or an error turns the button back on.
                tv_pay.isEnabled = false
                // Both branches send the same call; the balance or Alipay choice reaches the
                // server only through payChannel and payType.
                when (selectMode) {
                    1 -> {
                        mPresenter.createOrder(
                            mark,
                            payChannel,
                            "$mPreOrderNo",
                            payType,
                            shippingType,
                            useIntegral,
                            couponId ?: ""
                        )
                    }

                    2 -> {
                        mPresenter.createOrder(
                            mark,
                            payChannel,
                            "$mPreOrderNo",
                            payType,
                            shippingType,
                            useIntegral,
                            couponId ?: ""
                        )
                    }

                }
            }

        }
    }

    /**
     * Records the mode and selects exactly one of the two pay rows, so the UI matches selectMode.
     */
    private fun changePayMode(mode: Int, img: ImageView) {
        selectMode = mode
        if (mode == 1) {
            ll_coupon_pay.isSelected = true
            ll_alipay.isSelected = false
        } else {
            ll_coupon_pay.isSelected = false
            ll_alipay.isSelected = true
        }
    }

    // Starts the given activity with each pair put as an intent extra by its value type
    private fun startWithExtras(clazz: Class<*>, parameters: ArrayList<Pair<String, Any?>>) {
        val intent = Intent(this, clazz)
        for ((name, value) in parameters) {
            // The first matching branch wins: String is tested before CharSequence, and Parcelable
            // before the array, list and Serializable cases. A null value, or a type none of the
            // cases match, is skipped silently and adds no extra.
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

    /**
     * Bound to the main looper so the toast, startActivity and finish after an Alipay call run on
     * the UI thread, although payV2 returns on a worker thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        @TargetApi(27)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    @Suppress("DEPRECATION")
                    payResult.result
                    val resultStatus = payResult.resultStatus
                    // Only status "9000" gets the success toast and opens OpenPayBoxActivity, with
                    // the same extras as the balance path. Any other status shows the failure
                    // toast. Both outcomes close this screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功")
                        val parameters = ArrayList<Pair<String, Any?>>()
                        parameters.add("id" to "${mBean!!.id}")
                        parameters.add("boxId" to "${mBean!!.boxId}")
                        parameters.add("preOrderNo" to "$mPreOrderNo")
                        parameters.add("amount" to quantity)
                        parameters.add("totalPrice" to "$totalPrice")
                        startWithExtras(OpenPayBoxActivity::class.java, parameters)
                    } else {
                        showToast("支付失败")
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Re-enables the pay button, then chains the second request using the server's orderNo. A null
     * result ends the flow with no message.
     */
    override fun getCreateOrderSuccess(result: CreateOrderBean?) {
        tv_pay.isEnabled = true
        if (result != null) {
            mPresenter.placeOrder(result.orderNo, payChannel, payType)
        }
    }


    override fun placeOrderSuccess(result: PlaceOrderSuccessBean?) {
        if (result != null) {
            when (selectMode) {
                1 -> {
                    // Balance mode runs no client-side payment step; it goes straight to
                    // OpenPayBoxActivity with the box ids, order number, quantity and total.
                    val parameters = ArrayList<Pair<String, Any?>>()
                    parameters.add("id" to "${mBean!!.id}")
                    parameters.add("boxId" to "${mBean!!.boxId}")
                    parameters.add("preOrderNo" to "$mPreOrderNo")
                    parameters.add("amount" to quantity)
                    parameters.add("totalPrice" to "$totalPrice")
                    startWithExtras(OpenPayBoxActivity::class.java, parameters)
                    finish()
                }

                2 -> {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // hands its result to mHandler instead of touching views.
                    val payRunnable = Runnable {
                        val alipay = PayTask(this@BoxOpenDetailActivity)
                        // The result?.alipayRequest here refers to the method parameter, because
                        // the local val is not in scope inside its own initializer.
                        val result: Map<String, String> = alipay.payV2(result?.alipayRequest, true)
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                    // RESULT_OK is set as soon as the pay thread starts, before the Alipay outcome
                    // is known.
                    setResult(Activity.RESULT_OK)

                }
            }

        }

        // Posted on every call, including a null result and both pay modes.
        EventBus.getDefault().post(CouponChange(true))
    }

    /**
     * A null response throws. A fee of exactly 0.0 shows the fallback text instead of an amount.
     */
    override fun getOrderPriceSuccess(result: OrderPriceReponseBean?) {
        tv_total_price.text = "¥ ${result!!.proTotalFee}"
        tv_freight.text = if (result.freightFee != 0.0) "¥ ${result.freightFee}" else "免运费"
        tv_discounts_price.text = if (result.couponFee != 0.0) "¥ ${result.couponFee}" else "暂无"
        tv_discounts_price.visibility = View.VISIBLE
        tv_choose_coupon.visibility = View.GONE
        // The server's payFee replaces the extras' totalPrice in both the summary and the pay bar,
        // though totalPrice itself is left unchanged.
        tv_money1.text = "¥ ${result.payFee}"
        tv_actual_pay_price.text = "¥ ${result.payFee}"
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    /**
     * Any presenter error also ends the pay-button lock set on tap.
     */
    override fun showError(errorMsg: String) {
        tv_pay.isEnabled = true
        showToast(errorMsg)
    }

    /**
     * Detaches the presenter attached in initView before the activity is torn down.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
