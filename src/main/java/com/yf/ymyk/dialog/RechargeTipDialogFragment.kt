/*
 * Shows a centered, full-width recharge tip with close, cancel and recharge views, and tells a
 * listener only when recharge is chosen. After newInstance, the owner sets a listener and shows
 * the dialog. bindView hooks all three views to onClick, and onStart widens the window each time
 * it starts. Close and cancel share one branch that only dismisses.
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
import androidx.fragment.app.DialogFragment
import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R

class RechargeTipDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Told when recharge is tapped; set by the screen that shows the tip.
     */
    var mCallbackListener: CallBackListener? = null
    private var ivClose: ImageView ? = null
    private var tvCancel: TextView ? = null
    private var tvRecharge: TextView ?= null

    fun setCallbackListener(callbackListener: CallBackListener) {
        this.mCallbackListener = callbackListener
    }

    /**
     * Returns a fresh fragment with the string stored under "s"; this instance is left unchanged.
     */
    fun newInstance(s: String?): RechargeTipDialogFragment {
        val sf = RechargeTipDialogFragment()
        val arguments = Bundle()
        arguments.putString("s", s)
        sf.arguments = arguments
        return sf
    }

    fun newInstance(): RechargeTipDialogFragment {
        return RechargeTipDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_recharge_tip
    }

    override fun bindView(v: View?) {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogCenterBlack)
        ivClose = v?.findViewById(R.id.iv_close)
        // The recharge id comes from com.yf.mangqu.R, so onClick must match against that same
        // class for the tap to reach the recharge branch.
        tvRecharge = v?.findViewById(com.yf.mangqu.R.id.tv_recharge)
        tvCancel = v?.findViewById(R.id.tv_cancel)
        ivClose!!.setOnClickListener(this)
        tvRecharge!!.setOnClickListener(this)
        tvCancel!!.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // dialog is forced non-null with !!. The attributes are copied, edited and assigned back
        // so the window takes the new gravity and size.
        val window = dialog?.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params = window.attributes
        //调整dialog背景大小
        params.gravity=Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_close, R.id.tv_cancel -> dialog!!.dismiss()
            // The listener is called before dismissing, with code 1 and an empty string. Nothing
            // is reported if no listener was set.
            com.yf.mangqu.R.id.tv_recharge -> {
                mCallbackListener?.callback(1 ,"")
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Unlike the pick-success listener, s here is declared non-null.
     */
    interface CallBackListener{
        fun callback(code: Int, s:String)
    }
}
