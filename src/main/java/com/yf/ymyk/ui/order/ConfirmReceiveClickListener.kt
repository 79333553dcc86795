/*
 * Handles the dialog's OK tap by reading the order id at the stored position from the fragment's
 * list, asking the presenter to confirm receipt, and then dismissing the dialog.
 */
package com.yf.ymyk.ui.order

import android.view.View
import com.yf.ymyk.widget.SimpleSelectDialogFragment

internal class ConfirmReceiveClickListener(
    private val listener: OrderListItemChildClickListener,
    private val position: Int,
    private val dialog: SimpleSelectDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Thread {
            val orderId = listener.fragment.mList[position].id.toString()
            listener.fragment.mPresenter.confirmReceive(orderId)
            dialog.dismiss()
        }.start()
    }
}
