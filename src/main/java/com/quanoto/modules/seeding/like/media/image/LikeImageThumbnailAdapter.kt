/*
 * Displays image thumbnails in a RecyclerView from a list of base items, each of which is treated
 * as an Image. The view holder highlights selected images, loads the local file, and on tap
 * highlights the thumbnail and reports the image and its position to the listener. The listener is
 * captured when each holder is created, so setImgClickCallback must be called before holders are
 * created for them to use it. A "refresh" payload clears the highlight without a full rebind.
 */
package com.quanoto.modules.seeding.like.media.image

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.image2.ImageLoaderManager
import com.quanoto.R
import com.quanoto.modules.brick.adapter.BaseItem
import com.quanoto.modules.brick.adapter.BaseRvAdapter
import com.quanoto.modules.brick.adapter.BaseViewHolder
import com.quanoto.modules.brick.image.imagepicker.Image

class LikeImageThumbnailAdapter(context: Context, mBaseItemList: List<BaseItem?>) : BaseRvAdapter(context, mBaseItemList) {

    private var imgClickCallback: OnImageActionListener? = null

    fun setImgClickCallback(callback: OnImageActionListener) {
        this.imgClickCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.like_image_thumbnail_adapter, parent, false)
        return VH(view, imgClickCallback)
    }

    /**
     * Only view type 0 is bound here; an empty payload triggers a full bind, a first payload equal
     * to "refresh" only clears the background, and any other payload does nothing.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payload: MutableList<Any>) {
        if (getItemViewType(position) == 0) {
            if (payload.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val o = payload[0]
                if ("refresh" == o) {
                    (holder as VH).ivThumbnail.setBackgroundResource(0)
                }
            }
        }
    }

    companion object {
        class VH(itemView: View, private val callback: OnImageActionListener?) : BaseViewHolder(itemView) {
            val ivThumbnail: ImageView  = itemView.findViewById(R.id.iv_thumbnail)

            override fun bindItem(position: Int) {
                // A bound item that is not an Image throws ClassCastException here.
                val image = item as Image
                if (image.selected) {
                    ivThumbnail.setBackgroundResource(R.drawable.like_media_shape_image_selected)
                } else {
                    ivThumbnail.setBackgroundResource(0)
                }
                ImageLoaderManager.loadLocalImageToView(image.imagePath, ivThumbnail)

                // The tap only sets the highlight and leaves image.selected unchanged, so the next
                // full bind redraws the background from the flag.
                ivThumbnail.setOnClickListener { v: View? ->
                    ivThumbnail.setBackgroundResource(R.drawable.like_media_shape_image_selected)
                    if (callback != null) {
                        // The position is the one captured at bind time, not read again when the
                        // tap happens.
                        callback.onItemClick(v, image, position)
                    }
                }
            }
        }
    }

}
