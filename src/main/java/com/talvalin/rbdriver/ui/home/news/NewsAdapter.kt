/*
 * Binds a list of News items to RecyclerView rows, each showing a header image, title and
 * description. Tapping a row opens CommonWebViewActivity with the item's URL and label as extras.
 * The adapter only reads the list it was given, and its row count follows that list's current
 * size.
 */
package com.talvalin.rbdriver.ui.home.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.News
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.CommonWebViewActivity
import com.talvalin.rbdriver.views.RTextView

class NewsAdapter(val items: List<News>) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(parent?.context,
            LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_news, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(position, items[position])
    }

    class ViewHolder(val context: Context?, val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int, info: News) {
            // The image is loaded through Glide with App.context rather than the row's own
            // context.
            Glide.with(App.context).load(info.headerImgUrl).into(view.findViewById<ImageView>(R.id.ivHeadPic))
            val tvTitle = view.findViewById<RTextView>(R.id.tvTitle)
            tvTitle.text = info.newsTitle
            val tvDes = view.findViewById<RTextView>(R.id.tvDes)
            tvDes.text = info.newsDesc
            // Set on every bind, so a recycled row's listener is replaced and opens the item it
            // now shows.
            view.setOnClickListener {
                val appContext = App.context
                val intent = Intent(appContext, CommonWebViewActivity::class.java)
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity.
                if (appContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("key_url", info.newsUrl)
                intent.putExtra("key_title", info.newsLabel)
                appContext.startActivity(intent)
            }
        }
    }
}
