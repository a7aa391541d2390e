/*
 * Shows one pre-service card as a fixed-size rounded image and reports its item through two
 * callbacks, one on click and one when the view becomes visible. setData stores the item and
 * starts the image load. Both callbacks read that stored lateinit item, so setData has to come
 * before any click or change to visible.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.util.DensityUtils
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.click.ClickTracker
import com.qiyukf.unicorn.api.msg.attachment.PreserviceAttachment.PreServiceItem
import com.taobao.codetrack.sdk.util.ReportUtil

class PreserviceImageCard : QuanotoImageView {
    private lateinit var itemData: PreServiceItem
    var itemWidth: Int
        private set
    var itemHeight: Int
        private set
    /**
     * Nullable, with a no-op default, and null passed to addVisibleChangeCallBack turns the
     * notification off.
     */
    private var visibleChangeCallBack: ((PreServiceItem) -> Unit)? = {}

    companion object {
        init {
            ReportUtil.addClassCallTime(317630549)
        }
    }

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        itemHeight = DensityUtils.dp2px(173f)
        itemWidth = DensityUtils.dp2px(100f)
        initView()
    }

    /**
     * click event
     */
    fun onItemClickEvent(itemClickEvent: ((PreServiceItem) -> Unit)?) {
        // A null callback still installs a listener, so clicks are tracked but nothing else
        // happens.
        setOnClickListener {
            ClickTracker.trackClick(it)
            itemClickEvent?.invoke(itemData)
        }
    }

    fun addVisibleChangeCallBack(visibleChangeCallBack: ((PreServiceItem) -> Unit)?) {
        this.visibleChangeCallBack = visibleChangeCallBack
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also runs when an ancestor's visibility changes, so the same item can be reported
        // more than once.
        if (visibility == View.VISIBLE) {
            visibleChangeCallBack?.invoke(itemData)
        }
    }

    private fun initView() {
        // No params are assigned during construction, so these calls do nothing then, and
        // PreServiceView sets its own params from itemWidth and itemHeight.
        layoutParams?.width = itemWidth
        layoutParams?.height = itemHeight
    }

    fun setData(itemData: PreServiceItem) {
        this.itemData = itemData
        ImageLoader.loadImage(
            ImageRequestBuilder()
                .setImageView(this)
                .setRadius(DensityUtils.dpToPx(9))
                .setUrl(itemData.picture),
            itemWidth,
            itemHeight
        )
    }
}
