/*
 * Asks the user to confirm exchanging peas, showing an amount passed in through the arguments and
 * reporting a confirmation to a listener. newInstance(s) stores the amount under "peas". bindView
 * reads it back and formats R.string.exchange_peas_tip with it, so the amount must be in the
 * arguments before the view is bound. Close and cancel only dismiss, while exchange calls the
 * listener with code 1 and then dismisses. onStart centers the window at full width and content
 * height.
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

class ReplacePeasDialogFragment : BaseDialogFragment(), View.OnClickListener {

    var mCallbackListener: CallBackListener? = null
    private var tvExchangeContent: TextView? = null
    private var ivClose: ImageView ? = null
    private var tvCancel: TextView ? = null
    private var tvExchange: TextView ?= null
    /**
     * Holds the amount read in bindView. A fragment built with the no-argument newInstance has no
     * arguments, so this becomes null and that null is passed to getString as the format argument.
     */
    private var exchangePeas: String? = ""



    fun setCallbackListener(callbackListener: CallBackListener) {
        this.mCallbackListener = callbackListener
    }

    /**
     * Returns a new fragment; the amount goes under key "peas", the same key bindView reads.
     */
    fun newInstance(s: String?): ReplacePeasDialogFragment {
        val sf = ReplacePeasDialogFragment()
        val arguments = Bundle()
        arguments.putString("peas", s)
        sf.arguments = arguments
        return sf
    }

    fun newInstance(): ReplacePeasDialogFragment {
        return ReplacePeasDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_replace_peas
    }

    override fun bindView(v: View?) {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogCenterBlack)
        exchangePeas = arguments?.getString("peas")
        ivClose = v?.findViewById(R.id.iv_close)
        tvExchange = v?.findViewById(R.id.tv_exchange)
        tvCancel = v?.findViewById(R.id.tv_cancel)
        tvExchangeContent = v?.findViewById(R.id.tv_exchange_content)
        ivClose!!.setOnClickListener(this)
        tvExchange!!.setOnClickListener(this)
        tvCancel!!.setOnClickListener(this)
        // The text is set once at bind time; later changes to the arguments do not update it.
        tvExchangeContent!!.text = getString(R.string.exchange_peas_tip,exchangePeas)
    }

    override fun onStart() {
        super.onStart()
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
            // Close and cancel share this branch and report nothing to the listener.
            R.id.iv_close, R.id.tv_cancel -> dialog!!.dismiss()
            R.id.tv_exchange -> {
                mCallbackListener?.callback(1 ,"")
                dialog!!.dismiss()
            }
        }
    }

    /**
     * As a fun interface, a caller may pass a lambda, for example setCallbackListener { code, _ ->
     * ... }.
     */
    fun interface CallBackListener{
        fun callback(code: Int, s:String)
    }
}
