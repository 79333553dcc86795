/*
 * Shows a centered, full-width pick-success dialog with three tappable views and reports which one
 * was chosen to a listener. The owner builds it with newInstance, registers a CallBackListener
 * through setCallbackListener, then shows it. bindView wires the close image and two text views to
 * onClick, and onStart sizes the window each time the dialog starts. onClick maps the tapped view
 * to a code, calls the listener if one is set, and dismisses.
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

class PickGoodsSuccessDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Null until setCallbackListener runs; taps still dismiss the dialog without it, they just
     * report nothing.
     */
    var mCallbackListener: CallBackListener? = null
    private var ivClose: ImageView ? = null
    private var tvWarehouse: TextView ? = null
    private var tvLookOrder: TextView ?= null

    fun setCallbackListener(callbackListener: CallBackListener) {
        this.mCallbackListener = callbackListener
    }

    /**
     * Returns a new fragment rather than this one, with the string saved under key "s" in that
     * fragment's arguments.
     */
    fun newInstance(s: String?): PickGoodsSuccessDialogFragment {
        val sf = PickGoodsSuccessDialogFragment()
        val arguments = Bundle()
        arguments.putString("s", s)
        sf.arguments = arguments
        return sf
    }

    fun newInstance(): PickGoodsSuccessDialogFragment {
        return PickGoodsSuccessDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_pick_goods_srccess
    }

    /**
     * Each lookup is forced with !!, so a null view or a layout lacking any of the three ids
     * throws here.
     */
    override fun bindView(v: View?) {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogCenterBlack)
        ivClose = v?.findViewById(R.id.iv_close)
        tvWarehouse = v?.findViewById(R.id.tv_to_warehouse)
        tvLookOrder = v?.findViewById(R.id.tv_look_order)
        ivClose!!.setOnClickListener(this)
        tvWarehouse!!.setOnClickListener(this)
        tvLookOrder!!.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // The attributes are copied out, edited and assigned back, so the window applies the
        // centered, full-width, content-high size.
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

    /**
     * Close only dismisses. The warehouse view reports code 1 and the order view reports code 0,
     * both with an empty string, before dismissing. Any other id is ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_close -> dialog!!.dismiss()
            R.id.tv_to_warehouse -> {
                mCallbackListener?.callback(1 ,"")
                dialog!!.dismiss()
            }
            R.id.tv_look_order -> {
                mCallbackListener?.callback(0 ,"")
                dialog!!.dismiss()
            }
        }
    }

    interface CallBackListener{
        fun callback(code: Int, s:String?)
    }
}
