/*
 * Centered confirmation dialog that shows a message in tv_content and reports a confirm tap
 * through CallBackListener. newInstance(s) puts the message in the arguments under "s", and
 * onStart copies it into tv_content after bindView has found the views. Tapping tv_left calls
 * callback(1, "") and then dismisses, while tv_cancel just dismisses.
 */
package com.yf.ymyk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R

class CommonDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var tvCancel: TextView? = null
    private var tvContent: TextView? = null
    private var tvLeft: TextView? = null

    /**
     * When this is null, tapping tv_left dismisses without notifying anyone.
     */
    var mCallbackListener: CallBackListener? = null

    /**
     * Same property as mCallbackListener, but this setter only takes a non-null listener.
     */
    fun setCallbackListener(callbackListener: CallBackListener) {
        this.mCallbackListener = callbackListener
    }


    fun newInstance(s: String?): CommonDialogFragment {
        // todo 传参封装
        val sf = CommonDialogFragment()
        val bundle = Bundle()
        bundle.putString("s", s)
        sf.setArguments(bundle)
        return sf
    }

    fun newInstance(): CommonDialogFragment {
        return CommonDialogFragment()
    }


    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_common
    }

    override fun bindView(v: View?) {

        //去掉windowFrame、title
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_TITLE, R.style.dialogCenterBlack)
        tvContent = v?.findViewById(R.id.tv_content)
        tvLeft = v?.findViewById(R.id.tv_left)
        tvCancel = v?.findViewById(R.id.tv_cancel)
        tvLeft!!.setOnClickListener(this)
        tvCancel!!.setOnClickListener(this)


    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置Dialog的宽高
        val dm = DisplayMetrics()
        requireActivity().getWindowManager().defaultDisplay.getMetrics(dm)
        val params = win.attributes
        params.gravity = Gravity.CENTER // 设置重力
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = params
        // Bundle.getString with a default returns that default when the key is missing or holds
        // null, so the second check always passes. For example, newInstance(null) shows 点券不足，请充值,
        // while newInstance() has no arguments and keeps the layout's own text.
        if (arguments != null && (arguments?.getString("s", "点券不足，请充值") != null)) {
            tvContent?.setText(arguments?.getString("s", "点券不足，请充值"))
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tv_cancel -> {
                dialog!!.dismiss()
            }
            R.id.tv_left -> {
                // Code 1 with an empty string is the only callback this class sends, and it fires
                // before the dismiss.
                mCallbackListener?.callback(1, "")
                dialog!!.dismiss()
            }

        }
    }



    /**
     * Implemented by the host to hear about the confirm tap; this class only ever passes code 1.
     */
    interface CallBackListener {
        fun callback(code: Int, s: String?)

    }

}
