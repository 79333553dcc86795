/*
 * Shows a confirm dialog offering to call a fixed phone number and, on confirm, opens the phone's
 * dialer with that number filled in. Both overloads build the same dialog and differ only in which
 * fragment manager hosts it and which component starts the dialer. Cancel and confirm both close
 * the dialog.
 */
package com.yf.ymyk.utils

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yf.ymyk.widget.PhoneDialogFragment

object PhoneDialogUtils {

    private val phone = "123456789"

    fun showDialog(activity: FragmentActivity) {
        // Hosted by the activity's own fragment manager.
        PhoneDialogFragment.create(activity.supportFragmentManager, phone)
            .setCancelListener(View.OnClickListener {
                PhoneDialogFragment.dismissDialogFragment()
            })
            .setOkListener(View.OnClickListener {
                // ACTION_DIAL only fills in the dialer and leaves the call to the user, so no call
                // permission is involved.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
                PhoneDialogFragment.dismissDialogFragment()
            })
            .show()
    }

    fun showDialog(fragment: Fragment) {
        // The child fragment manager ties the dialog to this fragment rather than to its activity.
        PhoneDialogFragment.create(fragment.childFragmentManager, phone)
            .setCancelListener(View.OnClickListener {
                PhoneDialogFragment.dismissDialogFragment()
            })
            .setOkListener(View.OnClickListener {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
                PhoneDialogFragment.dismissDialogFragment()
            })
            .show()
    }

}
