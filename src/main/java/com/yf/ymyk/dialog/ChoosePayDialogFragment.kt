/*
 * Payment picker dialog pinned to the bottom of the screen at full width. Tapping the ali or wx
 * row swaps the selected and unselected circle images and records the choice in payType. Tapping
 * the pay button shows a toast for the recorded choice and then dismisses. bindView must run
 * before onClick, because it fills the nullable view fields that onClick forces non-null.
 */
package com.yf.ymyk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R
import com.yf.ymyk.utils.ext.showToast

class ChoosePayDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var ivClose: ImageView? = null
    private var rlAliPay: RelativeLayout? = null
    private var rlWX: RelativeLayout? = null
    private var tvAliCircle: TextView? = null
    private var tvWXCircle: TextView? = null
    private var tvPay: TextView? = null

    /**
     * 0 means the ali row and 1 the wx row. It starts at 0, so paying without tapping either row
     * shows the 支付宝支付 toast.
     */
    private var payType = 0

    /**
     * Stores title under key "title"; nothing in this class reads it.
     */
    fun newInstance(title: String?): ChoosePayDialogFragment {
        // todo 传参封装
        val sf = ChoosePayDialogFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        sf.setArguments(bundle)
        return sf
    }

    fun newInstance(): ChoosePayDialogFragment {
        return ChoosePayDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_choose_pay
    }

    override fun bindView(v: View?) {
        //去掉windowFrame、title
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_TITLE, R.style.dialog)

        ivClose = v?.findViewById(R.id.iv_close)
        // The pay button id comes from the com.yf.mangqu R class, not this package's R, and
        // onClick matches against that same id.
        tvPay = v?.findViewById(com.yf.mangqu.R.id.tv_pay)
        tvAliCircle = v?.findViewById(R.id.tv_ali_circle)
        tvWXCircle = v?.findViewById(R.id.tv_wx_circle)
        rlAliPay = v?.findViewById(R.id.rl_ali)
        rlWX = v?.findViewById(R.id.rl_wx)
        ivClose!!.setOnClickListener(this)
        tvPay!!.setOnClickListener(this)
        rlAliPay!!.setOnClickListener(this)
        rlWX!!.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置Dialog的宽高
        val dm = DisplayMetrics()
        requireActivity().getWindowManager().defaultDisplay.getMetrics(dm)
        val params = win.attributes

        // BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height lays the dialog out as a
        // strip along the bottom edge.
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = params
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.iv_close -> {
                dialog!!.dismiss()
            }
            R.id.rl_ali -> {
                // Both circles are set on every tap, so exactly one shows as selected after either
                // row is chosen.
                tvAliCircle!!.setBackgroundResource(R.mipmap.ic_circle_selected)
                tvWXCircle!!.setBackgroundResource(R.mipmap.ic_circle_un_selected)
                payType = 0
            }
            R.id.rl_wx -> {
                tvAliCircle!!.setBackgroundResource(R.mipmap.ic_circle_un_selected)
                tvWXCircle!!.setBackgroundResource(R.mipmap.ic_circle_selected)
                payType = 1
            }
            com.yf.mangqu.R.id.tv_pay -> {
                // Any value other than 0 falls through to the wx toast.
                if (payType == 0) {
                    showToast("支付宝支付")
                } else
                    showToast("微信支付")
                // Dismisses after the toast, whichever branch ran.
                dialog!!.dismiss()
            }

        }
    }

}
