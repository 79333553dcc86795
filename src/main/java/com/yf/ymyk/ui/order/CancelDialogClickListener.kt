/*
 * Closes the shared select dialog when its cancel button is tapped, leaving the order untouched.
 */
package com.yf.ymyk.ui.order

import android.view.View
import com.yf.ymyk.widget.SimpleSelectDialogFragment

internal object CancelDialogClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        SimpleSelectDialogFragment.dismissDialogFragment()
    }
}
