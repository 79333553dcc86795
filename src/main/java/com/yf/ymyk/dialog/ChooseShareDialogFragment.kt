/*
 * Share dialog pinned to the bottom of the screen at full width. Its close image dismisses it, and
 * its tv_pay button shows a 支付 toast and then dismisses. bindView looks up both views and
 * registers this fragment as their click listener, onStart then positions and sizes the window,
 * and onClick dispatches on the clicked view's id.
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
import android.widget.TextView

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R
import com.yf.ymyk.utils.ext.showToast

class ChooseShareDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var ivClose: ImageView? = null
    private var tvPay: TextView? = null

    /**
     * Stores title under key "title"; nothing in this class reads it back.
     */
    fun newInstance(title: String?): ChooseShareDialogFragment {
        val sf = ChooseShareDialogFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        sf.setArguments(bundle)
        return sf
    }

    fun newInstance(): ChooseShareDialogFragment {
        return ChooseShareDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_choose_share
    }

    override fun bindView(v: View?) {
        //去掉windowFrame、title
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_TITLE, R.style.dialog)

        ivClose = v?.findViewById(R.id.iv_close)
        // This id comes from the com.yf.mangqu R class, and onClick matches against that same id.
        tvPay = v?.findViewById(com.yf.mangqu.R.id.tv_pay)
        ivClose!!.setOnClickListener(this)
        // Both lookups are forced non-null, so a layout missing either id throws here.
        tvPay!!.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置Dialog的宽高
        val dm = DisplayMetrics()
        requireActivity().getWindowManager().defaultDisplay.getMetrics(dm)
        val params = win.attributes
        // Bottom gravity plus MATCH_PARENT width stretches the dialog along the bottom edge.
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
            com.yf.mangqu.R.id.tv_pay -> {
                showToast("支付")
                dialog!!.dismiss()
            }

        }
    }

}
