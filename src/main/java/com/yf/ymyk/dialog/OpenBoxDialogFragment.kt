/*
 * Shows a non-cancelable purchase dialog for one box. Its arguments supply a BoxHomeBean and a
 * coupon id, and its header plays a looping PAG animation. The user can step a quantity up or down
 * within bounds, and the buy label shows unit price times quantity as a BigDecimal. The buy and
 * fixed-quantity buttons send quantity, bean id and coupon id to a BuyPayBoxPresenter attached in
 * bindView, which answers through buyPayBoxSuccess to open the detail screen. quantity and
 * totalPrice are shared between the click handlers and that callback, so both must be current
 * before a request goes out.
 */
package com.yf.ymyk.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.dialog.contract.BuyPayBoxContract
import com.yf.ymyk.dialog.presenter.BuyPayBoxPresenter
import com.yf.ymyk.ui.box.BoxOpenDetailActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.StringUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew

import java.io.File
import java.io.Serializable
import java.math.BigDecimal

import org.libpag.PAGFile
import org.libpag.PAGView

class OpenBoxDialogFragment : BaseDialogFragment(), BuyPayBoxContract.View, View.OnClickListener {

    /**
     * Packs the bean (as Serializable) and coupon id under the keys "bean" and "couponId", the
     * same keys bindView reads back. bindView force-casts the bean, so it must be non-null.
     */
    fun newInstance(bean: BoxHomeBean?, couponId: String): OpenBoxDialogFragment {

        val sf = OpenBoxDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("bean", bean)
        bundle.putString("couponId", couponId)
        sf.arguments = bundle
        return sf
    }

    fun newInstance(): OpenBoxDialogFragment {
        return OpenBoxDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {

        return R.layout.dialog_open_box
    }

    //最大可购买数量
    private var maxNum = 5
    /**
     * Bounds for the stepper: the minus branch clamps to minNum and the add branch clamps to
     * maxNum.
     */
    private var minNum = 0

    //选择购买的数量
    private var quantity = 1

    //单价
    private var mPrice: Double = 1.00

    //商品总价
    private var totalPrice: BigDecimal = BigDecimal(0)

    private var ivClose: ImageView? = null
    private var rvSku: RecyclerView? = null
    private var ivMinus: ImageView? = null
    private var etCount: EditText? = null
    private var ivAdd: ImageView? = null
    private var tvBuy: TextView? = null
    private var tvOpenFive: TextView? = null
    private var tvOpenTen: TextView? = null
    private var tvMemberRights: TextView? = null
    private var pagTopView: PAGView? = null
    /**
     * Created on first access, which is the attachView call in bindView, so the presenter exists
     * before any click can reach it.
     */
    private val mPresenter by lazy {
        BuyPayBoxPresenter()
    }
    private var couponId = ""

    override fun bindView(v: View?) {
        mPresenter.attachView(this)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_TITLE, R.style.dialogCenterBlack)
        // mPrice is copied once from the bean here; every later total is derived from this copy.
        mBean = arguments!!.getSerializable("bean") as BoxHomeBean
        mPrice = mBean!!.price
        couponId = arguments!!.getString("couponId", "")
        ivClose = v?.findViewById(R.id.iv_close)
        rvSku = v?.findViewById(R.id.rv_sku)
        ivMinus = v?.findViewById(R.id.minus_tv)
        etCount = v?.findViewById(R.id.count_et)
        ivAdd = v?.findViewById(R.id.add_tv)
        tvBuy = v?.findViewById(com.yf.mangqu.R.id.tv_buy)
        tvOpenFive = v?.findViewById(R.id.tv_open_five)
        tvOpenTen = v?.findViewById(R.id.tv_open_ten)
        tvMemberRights = v?.findViewById(R.id.tv_member_rights)
        pagTopView = v?.findViewById(com.yf.mangqu.R.id.pag_top_view)
        // Before any stepping the label shows the unit price alone, which equals the total because
        // quantity starts at 1.
        tvBuy!!.text = mPrice.toString()
        totalPrice = BigDecimal(0)
        // BigDecimal.valueOf uses the double's decimal string, so a price of 9.9 times quantity 1
        // gives 9.9 rather than a long binary expansion.
        totalPrice = totalPrice.add(BigDecimal.valueOf(mPrice).multiply(BigDecimal(quantity)))

        ivClose!!.setOnClickListener(this)
        ivAdd!!.setOnClickListener(this)
        ivMinus!!.setOnClickListener(this)
        tvBuy!!.setOnClickListener(this)
        tvOpenFive!!.setOnClickListener(this)
        tvOpenTen!!.setOnClickListener(this)
        tvMemberRights!!.setOnClickListener(this)

        //盲盒动态背景
        val path = ContextCompat.getCodeCacheDir(context!!).absolutePath
        var boxPath = ""
        mBean?.let {
            // The cached animation name combines box id and update time, for example box 12 with
            // update time u gives <codeCacheDir>/12-box-u.pag. A new update time therefore points
            // at a different file.
            boxPath = path + "/" + it.boxId + "-box-" + it.updateTime + ".pag"
        }
        val pagFile = File(boxPath)
        // When the cached file is absent, the bundled asset is loaded instead, so the view always
        // receives a composition.
        val composition: PAGFile = if (pagFile.exists()) {
            PAGFile.Load(boxPath)
        } else {
            //取缓存失败
            PAGFile.Load(context!!.assets, "test.pag")
        }
        pagTopView?.composition = composition
        pagTopView?.freeCache()
        //抽卡动效默认播放
        pagTopView?.repeatCount = -1
        pagTopView?.play()
    }

    /**
     * Runs after the dialog window exists, so its attributes can be changed here: the window is
     * centered and sized to wrap its content.
     */
    override fun onStart() {
        super.onStart()
        val win: Window = dialog!!.window!!
        win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params: WindowManager.LayoutParams = win.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = params
    }

    private var mBean: BoxHomeBean? = null

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.iv_close -> {
                dialog!!.dismiss()
            }
            // The current count is read from the EditText rather than from quantity, so a typed
            // value is the starting point. For example, count 3 at price 2.5 becomes 2 with a
            // total of 5.0.
            R.id.minus_tv -> {
                totalPrice = BigDecimal(0)
                val num: Int =
                    StringUtils.parseInt(etCount!!.text.toString())
                // At 1 the count and quantity stay as they are, but the total below is still
                // rebuilt from the unchanged quantity.
                if (num == 1) {
                    showToast("宝贝的数量不能再减少了")
                } else {
                    var minusNum = num - 1
                    minusNum = minusNum.coerceAtLeast(minNum)
                    etCount!!.setText(minusNum.toString())
                    // Moves the cursor to the end of the new text after setText.
                    if (etCount!!.text.toString().isNotEmpty()) {
                        etCount!!.setSelection(etCount!!.text.toString().length)
                    }
                    quantity = minusNum
                }
                totalPrice = totalPrice.add(BigDecimal.valueOf(mPrice).multiply(BigDecimal(quantity)))
                tvBuy!!.text = "$totalPrice"
            }
            R.id.add_tv -> {
                totalPrice = BigDecimal(0)
                val num: Int =
                    StringUtils.parseInt(etCount!!.text.toString())
                // With maxNum 5, a count of 5 is refused with a toast and the total is rebuilt
                // from the existing quantity. A count of 4 becomes 5.
                if (num + 1 > maxNum) {
                    showToast("超过库存数量")
                } else {
                    var addNum = num + 1
                    addNum = addNum.coerceAtMost(maxNum)
                    etCount!!.setText(addNum.toString())
                    if (etCount!!.text.toString().isNotEmpty()) {
                        etCount!!.setSelection(etCount!!.text.toString().length)
                    }
                    quantity = addNum
                }
                totalPrice = totalPrice.add(BigDecimal.valueOf(mPrice).multiply(BigDecimal(quantity)))
                tvBuy!!.text = "$totalPrice"
            }
            // Sends whatever quantity the stepper last set. totalPrice already matches it from the
            // last recompute.
            com.yf.mangqu.R.id.tv_buy -> {
                mPresenter.buyPayBox(quantity, mBean!!.id, couponId)
            }
            R.id.tv_open_five -> {
                // Fixes quantity at 2 and recomputes totalPrice directly, so the success callback
                // passes a matching total. The EditText is not updated.
                quantity = 2
                totalPrice = BigDecimal.valueOf(mPrice).multiply(BigDecimal(quantity))
                mPresenter.buyPayBox(quantity, mBean!!.id, couponId)
            }
            R.id.tv_open_ten -> {
                // Same as the branch above but with quantity 5, for example 5 × 2.5 = 12.5.
                quantity = 5
                totalPrice = BigDecimal.valueOf(mPrice).multiply(BigDecimal(quantity))
                mPresenter.buyPayBox(quantity, mBean!!.id, couponId)
            }
            R.id.tv_member_rights -> {
                // Opens the protocol web page, with its title passed as a String extra.
                startActivityWithExtras(ProtocolWebActivity::class.java, listOf("Title" to "买家须知"))
            }

        }
    }

    /**
     * A null result is ignored and the dialog stays open. Otherwise the detail screen receives the
     * order number together with the quantity and total current at this moment, and the dialog is
     * then dismissed.
     */
    override fun buyPayBoxSuccess(result: OrderNoBean?) {
        if (result != null) {
            startActivityWithExtras(
                BoxOpenDetailActivity::class.java,
                listOf(
                    "bean" to mBean!!,
                    "preOrderNo" to result.preOrderNo,
                    "amount" to quantity,
                    "totalPrice" to totalPrice.toString(),
                    "couponId" to couponId
                )
            )
            dismiss()
        }
    }

    // Starts the given activity with the pairs put as intent extras by value type; does nothing without an activity
    private fun startActivityWithExtras(cls: Class<*>, pairs: List<Pair<String, Any?>?>) {
        // Without a host activity nothing starts. A null pair is skipped, as is any value that
        // matches no branch, null included. Kotlin's when takes the first matching branch, so a
        // String never reaches the CharSequence or Serializable branches. Likewise, a Parcelable
        // that is also Serializable goes through the Parcelable branch.
        val host = activity ?: return
        val intent = Intent(host, cls)
        for (pair in pairs) {
            if (pair == null) continue
            val name = pair.first
            when (val value = pair.second) {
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

    override fun loadBoxInfo(bean: BoxHomeBean) {

    }

    override fun loadBuyNewUserDialog(bean: BoxHomeBean) {
        TODO("Not yet implemented")
    }

    /**
     * Presenter-facing loading hooks map onto ViewLoadingNew show and dismiss for this fragment's
     * context.
     */
    override fun showLoading() {
        ViewLoadingNew.show(context, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    /**
     * Errors only produce a toast. quantity and totalPrice keep their values, so the user can
     * retry with the same selection.
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

}
