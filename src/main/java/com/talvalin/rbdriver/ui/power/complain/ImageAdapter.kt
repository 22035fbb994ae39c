/*
 * Shows picked image files in a RecyclerView followed by one trailing "add" cell, loading every
 * cell's picture with Glide. Each item is a string: all but the last are file paths, and the last
 * is parsed as a drawable resource id. Taps are reported through itemClickListener as ("add",
 * position) or ("del", position). The adapter never changes items itself, so the caller has to
 * update the list and notify the adapter.
 */
package com.talvalin.rbdriver.ui.power.complain

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_recycle_item_image.view.*

import java.io.File

class ImageAdapter(
    val ctx: FragmentActivity,
    val items: List<String>,
    val itemClickListener: (String, Int)->Unit
) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
                R.layout.module_recycle_item_image,
                parent,
                false
        )
        return ViewHolder(
                ctx,
                view,
                itemClickListener
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (position == items.size - 1) {
        }
        holder?.bind(items, position)
    }

    class ViewHolder(
        val ctx: FragmentActivity,
        val view: View,
        val itemClickListener: (String, Int)->Unit
    ) : RecyclerView.ViewHolder(view) {

        // The last item holds a drawable resource id for the "add" button; the others are image file paths.
        fun bind(items: List<String>, position: Int) {
            // With three items, positions 0 and 1 take this branch as photos and position 2
            // becomes the add cell.
            if (position < items.size - 1) {
                view.ivDel.visibility = View.VISIBLE
                Glide.with(ctx).load(File(items[position])).into(view.iv)
                // Holders are recycled, so a holder that last showed the add cell would otherwise
                // keep firing "add" on a photo.
                view.iv.setOnClickListener(null)
            } else {
                view.ivDel.visibility = View.GONE
                // toInt throws NumberFormatException if the last item is not numeric text.
                Glide.with(ctx).load(items[position].toInt()).into(view.iv)
                view.iv.setOnClickListener {
                    itemClickListener("add", position)
                }
            }
            // This listener is set in both branches, but ivDel is GONE on the add cell, so only
            // photos can report "del".
            view.ivDel.setOnClickListener {
                itemClickListener("del", position)
            }
        }
    }
}
