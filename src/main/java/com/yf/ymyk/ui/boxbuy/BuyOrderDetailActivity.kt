/*
 * Runs the order confirmation screen for one pre-order. The pre-order number comes from the
 * launching intent. The order detail is requested first, and its success callback then asks the
 * presenter for the price and the coupon list. The price is requested again whenever the address
 * or coupon changes. Clicks on the three payment options set selectMode, payChannel and payType.
 * The pay button reads these to choose between creating an order and then placing it, or doing a
 * bean exchange. In mode 2 the Alipay SDK runs on a worker thread and posts its result to a
 * main-thread Handler, which then navigates on.
 */
package com.yf.ymyk.ui.boxbuy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.AddressList
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PayResult
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.bean.ShopBuyDetailBean
import com.yf.ymyk.ui.address.AddressListActivity
import com.yf.ymyk.ui.boxbuy.contract.ShopBuyDetailContract
import com.yf.ymyk.ui.boxbuy.presenter.ShopBuyDetailPresenter
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.ui.order.MyOrderActivity
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SimpleSelectDialogFragment
import com.yf.ymyk.widget.ViewLoadingNew
import com.yf.ymyk.widget.tui.PFTUITextView
import com.yf.ymyk.widget.tui.TUIEditText
import com.yf.ymyk.widget.tui.TUILinearLayout
import java.io.Serializable

/**
 * Acts both as the presenter's view, receiving the *Success, loading and error callbacks, and as
 * the single click listener for every interactive view on the screen.
 */
class BuyOrderDetailActivity : BaseActivity(), ShopBuyDetailContract.View,
    View.OnClickListener {

    /**
     * Read from the "preOrderNo" extra and sent with every presenter request. It must be present,
     * because initView passes it with a non-null assertion.
     */
    private var mPreOrderNo: String? = null

    private var addressId: Int = 0//用户地址id
    private var couponId: Int = 0//优惠券id
    private var realName: String? = null //收货人姓名
    private var phone: String? = null //收货人电话
    private var totalCount: Int = 0
    private var useIntegral: Boolean = false//是否使用积分抵扣
    /**
     * 0 is the R.id.ll_peas_pay option, which leads to createBeanExchange. 1 is ll_coupon_pay and
     * 2 is ll_alipay, which both create an order and then place it. The initial 1 is replaced by 2
     * in initView.
     */
    private var selectMode = 1
    private var shippingType = 1
    /**
     * Built from the detail list in getShopBuyDetailSuccess. BigDecimal keeps price-times-quantity
     * sums exact.
     */
    private var subtotalPrice = java.math.BigDecimal(0)
    /**
     * payChannel and payType are changed only by the ll_coupon_pay and ll_alipay clicks. They are
     * passed to both createCouponCreateOrder and placeOrder.
     */
    private var payChannel = "public"//支付渠道
    private var payType = "yue" //支付方式

    /**
     * The Message.what value used to match the Alipay result in mHandler.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Filled by loadCouponList and handed to the coupon chooser. The as? cast in onClick drops the
     * extra if the list is not Serializable.
     */
    private var couponList: MutableList<CouponListData> = mutableListOf()

    /**
     * Created on first use and attached to this view at the start of initView, before any request
     * is made.
     */
    private val mPresenter: ShopBuyDetailPresenter by lazy { ShopBuyDetailPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_buy_detail
    }

    override fun initView() {
        mPresenter.attachView(this)
        intent?.run {
            extras?.run {
                mPreOrderNo = getString("preOrderNo")
            }
        }
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<TextView>(R.id.simple_title).text =
            resources.getString(R.string.box_buy_detail)
        findViewById<ImageView>(R.id.simple_right_img).setImageResource(R.mipmap.icon_service)
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.simple_right_img).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_coupon).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_pay).setOnClickListener(this)
        findViewById<TUILinearLayout>(R.id.ll_peas_pay).setOnClickListener(this)
        findViewById<TUILinearLayout>(R.id.ll_alipay).setOnClickListener(this)
        findViewById<TUILinearLayout>(R.id.ll_coupon_pay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_remark_container).visibility = View.VISIBLE
        // Simulating the click runs the ll_alipay branch of onClick. Alipay is therefore
        // preselected: selectMode 2, channel "appAliPay" and type "alipay".
        findViewById<TUILinearLayout>(R.id.ll_alipay).performClick()
        // Starts the request chain. The detail reply then triggers the price and coupon requests.
        mPresenter.getShopBuyDetail(mPreOrderNo!!)
    }


    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.simple_left_img -> finish()
            R.id.tv_choose_coupon -> {
                // Request code 10002 returns the chosen coupon to onActivityResult.
                startActivityForResult(
                    Intent(this, ChooseDiscountCouponActivity::class.java).apply {
                        (couponList as? Serializable)?.let { putExtra("extra_data", it) }
                    },
                    10002
                )
            }
            R.id.simple_right_img -> showToast("客服")
            // Only the selection changes here. payChannel and payType keep whatever the previous
            // option set, and mode 0 does not use them.
            R.id.ll_peas_pay -> {
                changePayMode(0, findViewById(R.id.iv_ticket))
                findViewById<TUILinearLayout>(R.id.ll_peas_pay).isSelected = true
                findViewById<TUILinearLayout>(R.id.ll_coupon_pay).isSelected = false
                findViewById<TUILinearLayout>(R.id.ll_alipay).isSelected = false
            }
            R.id.ll_coupon_pay -> {
                payChannel = "public"
                payType = "yue"
                changePayMode(1, findViewById(R.id.iv_coupon_pay))
                findViewById<TUILinearLayout>(R.id.ll_peas_pay).isSelected = false
                findViewById<TUILinearLayout>(R.id.ll_coupon_pay).isSelected = true
                findViewById<TUILinearLayout>(R.id.ll_alipay).isSelected = false
            }
            R.id.ll_alipay -> {
                payChannel = "appAliPay"
                payType = "alipay"
                changePayMode(2, findViewById(R.id.aliSelectImg))
                findViewById<TUILinearLayout>(R.id.ll_peas_pay).isSelected = false
                findViewById<TUILinearLayout>(R.id.ll_coupon_pay).isSelected = false
                findViewById<TUILinearLayout>(R.id.ll_alipay).isSelected = true
            }
            R.id.tv_pay -> {
                // The trimmed remark is sent as the last argument of both the order-creation and
                // bean-exchange requests.
                val mark = findViewById<TUIEditText>(R.id.et_mark).text.toString().trim()
                when (selectMode) {
                    1 -> {
                        val mDialog = SimpleSelectDialogFragment.create(supportFragmentManager)
                        mDialog?.setContent("是否确定使用点券支付该商品？")
                        // Nothing is sent until OK is pressed. Cancel only dismisses the dialog.
                        mDialog!!.setCancelListener {
                                SimpleSelectDialogFragment.dismissDialogFragment()
                            }.setOkListener {
                                showLoading()
                                // On success this returns through getCouponCreateOrderSuccess,
                                // which goes on to call placeOrder.
                                mPresenter.createCouponCreateOrder(
                                    addressId,
                                    couponId,
                                    payChannel,
                                    payType,
                                    phone.toString(),
                                    mPreOrderNo.toString(),
                                    realName.toString(),
                                    shippingType,
                                    useIntegral,
                                    mark
                                )
                            }.show()
                    }
                    // The bean exchange has its own callback, beanExchangeEnd, and never reaches
                    // placeOrder.
                    0 -> {
                        val mDialog = SimpleSelectDialogFragment.create(supportFragmentManager)
                        mDialog?.setContent("是否确定使用豆豆兑换该商品？")
                        mDialog!!.setCancelListener {
                                SimpleSelectDialogFragment.dismissDialogFragment()
                            }.setOkListener {
                                showLoading()
                                mPresenter.createBeanExchange(
                                    addressId, couponId, phone.toString(), mPreOrderNo.toString(),
                                    realName.toString(), mark
                                )
                            }.show()
                    }
                    // Unlike modes 0 and 1, Alipay creates the order straight away, with no
                    // confirmation dialog.
                    2 -> {
                        showLoading()
                        mPresenter.createCouponCreateOrder(
                            addressId,
                            couponId,
                            payChannel,
                            payType,
                            phone.toString(),
                            mPreOrderNo.toString(),
                            realName.toString(),
                            shippingType,
                            useIntegral,
                            mark
                        )
                    }
                }
            }

            // Request code 10001 returns the selected AddressList to onActivityResult.
            R.id.ll_address -> {
                startActivityForResult(
                    Intent(this, AddressListActivity::class.java),
                    10001
                )
            }

        }
    }

    /**
     * Only records the chosen mode. Clicking the option that is already selected returns early,
     * and the image argument is not read.
     */
    private fun changePayMode(mode: Int, img: ImageView) {
        if (selectMode == mode)
            return
        selectMode = mode
    }

    /**
     * 获取购买详情接口请求成功的返回的数据
     */
    override fun getShopBuyDetailSuccess(result: ShopBuyDetailBean?) {
        // A null result leaves the screen unchanged. orderDetailList must be non-null and
        // non-empty, because only its first item fills the product row.
        result?.run {
            addressId = orderInfoVo.addressId
            val buyOrderDetail = orderInfoVo.orderDetailList!![0]
            realName = orderInfoVo.realName
            phone = orderInfoVo.phone
            findViewById<PFTUITextView>(R.id.tv_address_name).text = orderInfoVo.realName
            findViewById<PFTUITextView>(R.id.tv_address_phone).text = orderInfoVo.phone
            findViewById<TextView>(R.id.tv_detail_address).text =
                orderInfoVo.province + orderInfoVo.city + orderInfoVo.district + orderInfoVo.detail
            // With no receiver name, the "add new address" prompt is shown instead.
            if (orderInfoVo.realName == null || orderInfoVo.realName == "") {
                findViewById<TextView>(R.id.tv_add_new_address).visibility = View.VISIBLE
            }
            Glide.with(this@BuyOrderDetailActivity).load(buyOrderDetail.image)
                .into(findViewById<ImageView>(R.id.iv_img))
            findViewById<TextView>(R.id.tv_name).text = buyOrderDetail.productName
            findViewById<TextView>(R.id.tv_money).text = buyOrderDetail.price
            findViewById<TextView>(R.id.tv_quantity).text =
                "x${buyOrderDetail.payNum}"
            //计算合计
            subtotalPrice = java.math.BigDecimal(0)
            totalCount = 0
            orderInfoVo.orderDetailList!!.forEach {
                subtotalPrice =
                    subtotalPrice.add((java.math.BigDecimal(it.price).multiply(
                        java.math.BigDecimal(it.payNum)
                    )))
                totalCount += it.payNum
            }
            findViewById<TextView>(R.id.tv_total_price).text = "¥ $subtotalPrice"

            // The first price request uses couponId 0. loadCouponList asks again once a coupon has
            // been picked.
            mPresenter.getOrderPrice(
                addressId,
                couponId,
                mPreOrderNo.toString(),
                shippingType,
                useIntegral
            )

            mPresenter.getCouponList(
                mPreOrderNo.toString()
            )
        }
    }

    /**
     * 获取订单信息接口请求成功的返回的数据
     */
    override fun getOrderPriceSuccess(result: OrderPriceReponseBean?) {
        // The server figures overwrite the local subtotal, and the freight and amount to pay are
        // shown as returned.
        result?.let {
            findViewById<TextView>(R.id.tv_freight).text = "¥ ${result.freightFee}"
            findViewById<TextView>(R.id.tv_total_price).text = "¥ ${result.proTotalFee}"
            findViewById<PFTUITextView>(R.id.tv_actual_pay_price).text =
                result.payFee.toString()
        }
    }

    /**
     * 提交订单创建请求成功的返回的数据,去调起支付
     */
    override fun getCouponCreateOrderSuccess(result: CreateOrderBean?) {
        // The pay button becomes clickable again before payment starts.
        findViewById<ImageView>(R.id.tv_pay).isEnabled = true
        result?.let {
            // The created order number is paid with the payChannel and payType in effect at this
            // moment.
            mPresenter.placeOrder(it.orderNo, payChannel, payType)
        }
    }

    /**
     * 拉起支付请求成功的返回的方法
     */
    override fun placeOrderSuccess(result: PlaceOrderSuccessBean?) {
        result?.let {
            // Only modes 1 and 2 reach here. Mode 1 needs no external payment, so the user goes
            // straight to the order list with orderType 0.
            when (selectMode) {
                1 -> {
                    startActivity(
                        Intent(this, MyOrderActivity::class.java)
                            .putExtra("orderType", 0)
                    )
                    finish()
                }
                2 -> {
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread. The
                    // result map is posted to mHandler for handling on the main thread.
                    val payRunnable = Runnable {
                        // 构造PayTask 对象
                        val alipay = PayTask(this)
                        // 调用支付接口，获取支付结果
                        val map = alipay.payV2(it.alipayRequest, true)
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = map
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                    // RESULT_OK is set as soon as the payment thread starts, before the payment
                    // outcome is known.
                    setResult(RESULT_OK)
                }
            }
        }
    }

    /**
     * 豆豆兑换请求成功的返回的方法
     */
    override fun beanExchangeEnd(result: CreateOrderBean?) {
        // finish() only schedules the close, so the order list still launches from this activity.
        finish()
        startActivity(
            Intent(this, MyOrderActivity::class.java)
                .putExtra("orderType", 0)
        )
    }

    /**
     * An empty list leaves couponId at 0 and the label unchanged. Otherwise the first coupon is
     * selected automatically and the price is requested again with it.
     */
    override fun loadCouponList(result: List<CouponListData>) {
        if (result.isNotEmpty()) {
            couponList = result.toMutableList()
            couponId = result[0].id
            findViewById<TextView>(R.id.tv_choose_coupon).text =
                "优惠：${couponList[0].money}元"
            mPresenter.getOrderPrice(
                addressId,
                couponId,
                mPreOrderNo.toString(),
                shippingType,
                useIntegral
            )
        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        this.showToast(errorMsg)
    }

    /**
     * Results other than RESULT_OK are ignored. 10001 brings an AddressList under the extra
     * "bean", and 10002 brings a CouponListData under "data".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    // The chosen address replaces the receiver shown on screen and the id, name
                    // and phone later sent with the order.
                    val bean = data!!.getSerializableExtra("bean") as AddressList
                    findViewById<PFTUITextView>(R.id.tv_address_name).text = bean.realName
                    findViewById<PFTUITextView>(R.id.tv_address_phone).text = bean.phone
                    findViewById<TextView>(R.id.tv_detail_address).text =
                        bean.province + bean.city + bean.district + bean.detail
                    // The container is made visible and the add-address prompt hidden, so the new
                    // address shows even if the detail had none.
                    findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_add_new_address).visibility = View.INVISIBLE
                    addressId = bean.id
                    realName = bean.realName
                    phone = bean.phone
                    mPresenter.getOrderPrice(
                        addressId,
                        couponId,
                        mPreOrderNo.toString(),
                        shippingType,
                        useIntegral
                    )
                }
                // A coupon picked by hand overrides the one loadCouponList chose automatically,
                // and the price is refreshed.
                10002 -> {
                    val bean = data!!.getSerializableExtra("data") as CouponListData
                    couponId = bean.id
                    findViewById<TextView>(R.id.tv_choose_coupon).text = "优惠：${bean.money}元"
                    mPresenter.getOrderPrice(
                        addressId,
                        couponId,
                        mPreOrderNo.toString(),
                        shippingType,
                        useIntegral
                    )
                }
            }
        }
    }


    /**
     * Bound to the main looper, so the toasts and activity changes triggered by the payment
     * thread's message run on the UI thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The message object is the map returned by payV2, which PayResult wraps to
                    // expose resultStatus.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        this@BuyOrderDetailActivity.showToast("支付成功")
                    } else {
                        // On any other status the screen closes and the order list opens with
                        // orderType 1. After success the user stays on this screen.
                        this@BuyOrderDetailActivity.showToast("支付失败")
                        this@BuyOrderDetailActivity.finish()
                        this@BuyOrderDetailActivity.startActivity(
                            Intent(this@BuyOrderDetailActivity, MyOrderActivity::class.java)
                                .putExtra("orderType", 1)
                        )
                    }
                }
            }
        }
    }


}
