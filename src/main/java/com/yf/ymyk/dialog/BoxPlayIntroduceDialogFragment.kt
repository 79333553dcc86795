/*
 * Dialog fragment that inflates an introduction layout, shows it centered at full screen width on
 * a transparent window background, and dismisses itself when its close image is tapped. bindView
 * finds the close image and registers this fragment as its click listener. onStart runs once the
 * dialog window exists and resizes that window.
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

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R

class BoxPlayIntroduceDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var ivClose: ImageView? = null

    /**
     * Stores s in the arguments under key "s"; nothing in this class reads it back. Because this
     * is an instance method, a caller needs an existing fragment to create another.
     */
    fun newInstance(s: String?): BoxPlayIntroduceDialogFragment {
        val sf = BoxPlayIntroduceDialogFragment()
        val bundle = Bundle()
        bundle.putString("s", s)
        sf.setArguments(bundle)
        return sf
    }

    fun newInstance(): BoxPlayIntroduceDialogFragment {
        return BoxPlayIntroduceDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_box_pay_introduce
    }

    override fun bindView(v: View?) {

        //去掉windowFrame、title
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_TITLE, R.style.dialogCenterBlack)

        ivClose = v?.findViewById(R.id.iv_close)
        // The forced non-null throws if the inflated layout has no iv_close.
        ivClose!!.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        // Throws if onStart runs when there is no dialog window.
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置Dialog的宽高
        val dm = DisplayMetrics()
        requireActivity().getWindowManager().defaultDisplay.getMetrics(dm)
        val params = win.attributes
        params.gravity = Gravity.CENTER // 设置重力
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = params
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dialog!!.dismiss()
            }
        }
    }



}
