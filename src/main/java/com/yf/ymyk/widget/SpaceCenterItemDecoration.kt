/*
 * Sets item offsets for a RecyclerView. Every item gets space above and below it. Middle items
 * split space between their left and right sides, while the first and last items get half of space
 * on the left and centerSpace on the right.
 */
package com.yf.ymyk.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceCenterItemDecoration(val centerSpace: Int, val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.getChildAdapterPosition(view).let { i ->
            if(i==0){
                outRect.right = centerSpace
                outRect.left = space / 2
            }else if(i == state.itemCount -1){
                outRect.left = space / 2
                outRect.right = centerSpace
            }else{
                outRect.left = space / 2
                // space - space / 2 keeps the odd remainder, so space 5 gives left 2 and right 3.
                outRect.right = space - space / 2
            }
            outRect.top = space
            outRect.bottom = space
        }
    }
}
