/*
 * Builds its bottom sheet in code: three full-width text rows are stacked in a white vertical
 * layout. The window is then made transparent, full width and pinned to the bottom. The first two
 * rows forward to the listener, and the last row only closes the dialog.
 */
package com.cynovex.basemvp.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 底部弹窗：拍照 / 从相册选择 / 取消。Each choice dismisses the dialog first.
 */
class SelectPhotoDialog(activity: Activity, private val listener: SelectPhotoListener) : Dialog(activity) {

    interface SelectPhotoListener {
        fun onTakePhoto()
        fun onSelect()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pixels per dp; for example, 3.0 on an xxhdpi screen makes each 50dp row 150 px tall.
        val density = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        // Local helper that appends one centred 16sp row to root with the given click action.
        fun item(text: String, action: () -> Unit) = root.addView(TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(Color.parseColor("#333333"))
            setOnClickListener { dismiss(); action() }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (50 * density).toInt()))
        item("拍照") { listener.onTakePhoto() }
        item("从相册选择") { listener.onSelect() }
        item("取消") {}
        setContentView(root)
        // The transparent background replaces the theme's dialog background, and MATCH_PARENT
        // width lets the white rows span the screen.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
