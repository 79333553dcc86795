/*
 * Keeps the clear icon in the right compound-drawable slot. updateClearIcon swaps it in or out at
 * construction, after each text change and on each focus change. onTouchEvent treats an ACTION_UP
 * inside that slot as a tap on it, and setText("") then fires the watcher, which hides the icon.
 */
package com.cynovex.basemvp.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * EditText showing a clear (×) icon at the end while focused and not empty; tapping it clears the
 * text.
 */
class WithClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Uses a right drawable set in XML, else the platform clear icon, sized as a square 1.2 times
     * the text size; for example, 42 px text gives 50 px.
     */
    private val clearDrawable: Drawable? =
        (compoundDrawables[2] ?: ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel))
            ?.apply { val size = (textSize * 1.2f).toInt(); setBounds(0, 0, size, size) }

    init {
        addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
        updateClearIcon()
    }

    private fun updateClearIcon() {
        // Shown only while focused and holding text; the left, top and bottom slots are passed
        // back unchanged.
        val show = hasFocus() && !text.isNullOrEmpty()
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], if (show) clearDrawable else null, compoundDrawables[3])
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The band runs from width minus totalPaddingRight to the inner edge of the right padding;
        // y is not checked.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null
            && event.x >= width - totalPaddingRight && event.x <= width - paddingRight
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
