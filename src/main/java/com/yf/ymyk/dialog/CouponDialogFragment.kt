/*
 * Shows a list of coupons in a centered, full-width dialog with a close icon. The list travels in
 * the arguments under "list" and is bound in onStart. Each onStart builds a fresh
 * DialogCouponListAdapter, keeps it in the adapter field and hands it the listener stored by
 * setOnItemChildClickListener, so that setter must run before the dialog starts. updateCoupon and
 * updateData work on that stored adapter, so they only take effect once onStart has run.
 */
package com.yf.ymyk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R
import com.yf.ymyk.adapter.DialogCouponListAdapter
import com.yf.ymyk.bean.Coupon

class CouponDialogFragment : BaseDialogFragment(), View.OnClickListener {
    fun newInstance(): CouponDialogFragment {
        return CouponDialogFragment()
    }

    private var listener: BaseQuickAdapter.OnItemChildClickListener? = null

    /**
     * Builds a new dialog rather than setting up this one, and puts the list into its arguments
     * under "list"; bundleOf throws for a value type it cannot store.
     */
    fun newInstance(list: List<Coupon>): CouponDialogFragment {
        return CouponDialogFragment().apply {
            val bundle = bundleOf("list" to list)
            arguments = bundle
        }
    }

    fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener?) {
        this.listener = listener
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_coupon
    }

    override fun bindView(v: View?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, R.style.dialogCenterBlack)
        // Throws if v is null, because the !! applies to the whole safe-call chain; the
        // recyclerView id comes from the com.yf.mangqu R class.
        rv = v?.findViewById(com.yf.mangqu.R.id.recyclerView)!!
        ivClose = v.findViewById(R.id.iv_close)
    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Marks the fragment cancelable once it starts, whatever isCancel returned.
        isCancelable = true
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params: WindowManager.LayoutParams = win.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        win.attributes = params
        rv.apply {
            adapter = DialogCouponListAdapter().apply {
                // Keeps this adapter in the field so updateCoupon and updateData can reach it. The
                // cast below throws if the arguments or the "list" entry are missing, since null
                // cannot be cast to a non-null List.
                this@CouponDialogFragment.adapter = this
                setNewData(arguments?.getSerializable("list") as List<Coupon>)
                // Passes whatever listener is stored at this moment; a listener set after onStart
                // does not reach this adapter.
                setOnItemChildClickListener(listener)
            }
        }
        ivClose.setOnClickListener {
            dialog!!.dismiss()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_cancel) {
            dialog!!.dismiss()
        }
    }


    private var adapter: DialogCouponListAdapter? = null
    private lateinit var rv: RecyclerView
    private lateinit var ivClose: ImageView


    /**
     * Marks the first coupon whose id equals couponId as got and redraws the list. For example,
     * with ids 3 and 7 and couponId 7, only the second coupon changes. A null or unmatched id
     * changes nothing but still redraws, and before onStart the call does nothing because the
     * adapter is null.
     */
    fun updateCoupon(couponId: Int?) {
        adapter?.apply {
            val coupon = data.find { couponId != null && it.id == couponId }
            coupon?.ifUserGet = true
            notifyDataSetChanged()
        }
    }

    /**
     * Must run after onStart; before that the adapter is null and the !! throws. The list is kept
     * under "list" too, so the next onStart shows it.
     */
    fun updateData(list: List<Coupon>) {
        arguments?.putAll(bundleOf("list" to list))
        adapter!!.setNewData(list)
        adapter!!.notifyDataSetChanged()
    }
}
