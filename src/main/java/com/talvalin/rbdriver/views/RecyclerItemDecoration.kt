/*
 * Adds even gaps between the cells of a grid RecyclerView by splitting spacing across the columns
 * of each row.
 */
package com.talvalin.rbdriver.views

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class RecyclerItemDecoration(val spanCount: Int, val spacing: Int, val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        val position = parent!!.getChildAdapterPosition(view) // item position
        // Assumes items fill the rows in adapter order, one span each.
        val column = position % spanCount // item column

        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right insets of 30/10,
        // 20/20 and 10/30. Every inner gap and both outer edges come to 30. Only the first row
        // gets a top inset, and every item gets a bottom inset.
        if (includeEdge) {
            outRect?.left = spacing - column * spacing / spanCount
            outRect?.right = (column + 1) * spacing / spanCount

            if (position < spanCount) { // top edge
                outRect?.top = spacing
            }
            outRect?.bottom = spacing // item bottom
        } else {
            // Here the same numbers give 0/20, 10/10 and 20/0, so inner gaps stay 30 and the outer
            // edges are 0. Rows after the first get a top inset. Integer division can leave a
            // pixel off when spacing is not a multiple of spanCount.
            outRect?.left = column * spacing / spanCount
            outRect?.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect?.top = spacing // item top
            }
        }
    }
}
