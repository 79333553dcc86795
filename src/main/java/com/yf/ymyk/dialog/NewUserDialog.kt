/*
 * onCreate attaches the presenter, fills image, name and price from boxInfo, wires close and buy,
 * and starts a countdown whose ticks rewrite tv_count_down. onStop disposes that countdown and
 * detaches the presenter. The buy tap goes through BuyPayBoxPresenter, which answers through this
 * view. loadBuyNewUserDialog opens BoxOpenDetailActivity with the returned bean and closes the
 * dialog. Meanwhile, showLoading, hideLoading and showError drive the loading overlay and toasts.
 */
package com.yf.ymyk.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yf.ymyk.R
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.dialog.contract.BuyPayBoxContract
import com.yf.ymyk.dialog.presenter.BuyPayBoxPresenter
import com.yf.ymyk.ui.box.BoxOpenDetailActivity
import com.yf.ymyk.utils.RxCountDown
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import com.yf.ymyk.widget.tui.FormatUtils
import io.reactivex.disposables.Disposable

/**
 * The new-user offer: one box at the new-user price with the user's coupon, counting down
 * [countDown] seconds. "Buy" asks the server for the order (buyNewUserBox) and goes on to the order
 * page, as OpenBoxDialogFragment does after buying a box.
 */
class NewUserDialog(
    private val boxInfo: BoxHomeBean,
    private val couponId: String,
    private val countDown: Int,
    context: Context
) : Dialog(context), BuyPayBoxContract.View {

    /**
     * Created on first use in onCreate, so a dialog that is never shown builds no presenter.
     */
    private val mPresenter by lazy { BuyPayBoxPresenter() }
    /**
     * Held so onStop can stop the ticks; null until onCreate runs.
     */
    private var timer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_new_user)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPresenter.attachView(this)
        Glide.with(context).load(boxInfo.image).into(findViewById<ImageView>(R.id.iv_img))
        findViewById<TextView>(R.id.tv_name).text = boxInfo.storeName
        findViewById<TextView>(R.id.tv_price).text = "¥${boxInfo.price}"
        findViewById<TextView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            // Sends the box id as a string with the couponId passed in.
            mPresenter.buyNewUserDialog(boxInfo.id.toString(), couponId)
        }
        val countDownView = findViewById<TextView>(R.id.tv_count_down)
        // Each value is taken as seconds and scaled to milliseconds for formatting, so 90 becomes
        // 90000; countdown errors are ignored.
        timer = RxCountDown.countdown(countDown).subscribe({
            countDownView.text = "${FormatUtils.formatTimeFully(it * 1000L)} 后失效"
        }, {})
    }

    override fun onStop() {
        timer?.dispose()
        mPresenter.detachView()
        super.onStop()
    }

    override fun loadBuyNewUserDialog(bean: BoxHomeBean) {
        // amount is fixed at 1, and totalPrice comes from the returned bean's price, not
        // boxInfo's.
        context.startActivity(Intent(context, BoxOpenDetailActivity::class.java)
            .putExtra("bean", bean)
            .putExtra("preOrderNo", bean.preOrderNo)
            .putExtra("amount", 1)
            .putExtra("totalPrice", bean.price.toString())
            .putExtra("couponId", couponId))
        dismiss()
    }

    override fun buyPayBoxSuccess(result: OrderNoBean?) {
    }

    override fun loadBoxInfo(bean: BoxHomeBean) {
    }

    override fun showLoading() {
        ViewLoadingNew.show(context, context.getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    override fun showError(errorMsg: String) {
        context.showToast(errorMsg)
    }
}
