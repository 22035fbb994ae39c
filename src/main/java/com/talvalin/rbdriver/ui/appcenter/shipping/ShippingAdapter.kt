/*
 * Binds a list of image URLs to rows that each show one image loaded with Glide. Tapping a row
 * opens ShippingDetailActivity with the whole URL list and the tapped position. It uses a
 * shared-element transition from the row's photoView to the detail screen's element named
 * SHARED_ELEMENT_PHOTO.
 */
package com.talvalin.rbdriver.ui.appcenter.shipping

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_recycle_item_shipping.view.*

class ShippingAdapter(val ctx: Activity, val mUrls: ArrayList<String>) : RecyclerView.Adapter<ShippingAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // Under this nullable signature the safe call skips binding when holder is null.
        holder?.bind(mUrls, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_shipping, parent, false)
        return ViewHolder(ctx, view)
    }

    override fun getItemCount(): Int {
        return mUrls.size
    }

    class ViewHolder(val ctx: Activity, val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(mUrls: ArrayList<String>, position: Int) {
            // Passing the Activity to Glide ties the load to that activity's lifecycle.
            Glide.with(ctx).load(mUrls[position]).into(view.photoView)

            // The listener is reset on every bind, so a recycled holder opens the position it was
            // last bound to.
            view.setOnClickListener {
                val option = ActivityOptionsCompat.makeSceneTransitionAnimation(ctx,
                        Pair<View, String>(view.photoView, ShippingDetailActivity.SHARED_ELEMENT_PHOTO))
                val intent = Intent(ctx, ShippingDetailActivity::class.java)
                // The detail screen reads these extras by the keys "urls" and "currentIndex"; for
                // example, tapping the third row sends index 2.
                intent.putStringArrayListExtra("urls", mUrls)
                intent.putExtra("currentIndex", position)
                ActivityCompat.startActivity(ctx, intent, option.toBundle())
            }
        }
    }
}
