/*
 * Shows a white horizontal strip with up to three goods thumbnails and a count cell for a live
 * room's purchase list. The strip stays hidden when fewer than two goods are found. initData
 * stores the room data, the listener and the two goods ids, clears the placement flags and calls
 * updateUI. updateUI rebuilds every child from scratch: it puts the goods matching mGoodsId first
 * and the goods matching mGoodsId2 second, then appends the rest. Tapping a thumbnail reports true
 * with that item's goodsId; tapping the count cell reports false with 0.
 */
package com.quanoto.modules.seeding.live.play.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData
import com.quanoto.seeding.R
import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.modules.image.ImageLoader2
import com.quanoto.modules.brick.image.ImageRequest
import app.util.DensityUtils

class LiveMultipleGoodsPopupView : LinearLayout {
    var mOnGoodsClickListener: GoodsClickListener? = null

    private var mLivePurchaseInfoModel: LivePurchaseInfoModel? = null
    /**
     * Ordered goods collected by updateUI; it is cleared on each rebuild and only its first three
     * entries get thumbnails.
     */
    private val mGoods: MutableList<LivePurchaseInfoModel.GoodsItem> = mutableListOf()
    /**
     * 必须在前面
     */
    private var mGoodsId: Long = 0
    /**
     * Set once the mGoodsId item has been placed at index 0, so a later item with the same id is
     * appended like any other; initData resets it.
     */
    private var mHasGoodsId: Boolean = false

    /**
     * 必须在前2个
     */
    private var mGoodsId2: Long = 0
    /**
     * Set once the mGoodsId2 item has been placed, so only its first match is moved forward;
     * initData resets it.
     */
    private var mHasGoodsId2: Boolean = false

    private var mChatRoomId: String? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        setBackgroundResource(R.color.white_fixed)
    }


    private fun createImgView(imgUrl: String?, goodsId: Long) {
        val context = this@LiveMultipleGoodsPopupView.context
        val imageView = QuanotoImageView(context)
        // A 75dp square; the same pixel size is passed to ImageLoader2.load as the target size.
        val imageWidth = DensityUtils.dpToPx(75f)
        val layoutParams = LayoutParams(imageWidth, imageWidth)
        layoutParams.topMargin = DensityUtils.dpToPx(3f)
        layoutParams.leftMargin = DensityUtils.dpToPx(3f)
        layoutParams.bottomMargin = DensityUtils.dpToPx(3f)

        val request = ImageRequest()
        request.setImageUrl(imgUrl)
        request.setImageView(imageView)
        request.setCornerRadii(FloatArray(4) { 3F })
        request.setDefaultImage(R.drawable.image_default_bg)
        ImageLoader2.load(request, imageWidth, imageWidth)

        addView(imageView, layoutParams)

        // The goodsId is captured per thumbnail, so each tap reports its own item.
        imageView.setOnClickListener {
            mOnGoodsClickListener?.onGoodsClick(true, goodsId)
        }
    }

    private fun createMoreView(numberStr: String?) {
        val context = this@LiveMultipleGoodsPopupView.context
        val textView = TextView(context)
        val moreWidth = DensityUtils.dpToPx(36f)
        val layoutParams = LayoutParams(moreWidth, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER

        textView.text = numberStr.toString()
        textView.setTextColor(resources.getColor(R.color.colorWhite))
        textView.textSize = 12F
        textView.gravity = Gravity.CENTER
        textView.compoundDrawablePadding = DensityUtils.dpToPx(5f)
        // Puts the eye icon above the count text, with a 5dp gap.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_white_eye, 0, 0)

        addView(textView, layoutParams)
        // Reports false with 0L, so the listener tells a tap on this cell from a goods tap by the
        // boolean.
        textView.setOnClickListener {
            mOnGoodsClickListener?.onGoodsClick(false, 0L)
        }
    }

    private fun updateUI(livePurchaseInfoModel: LivePurchaseInfoModel?) {
        // The view is hidden and emptied first, so every early return below leaves it hidden with
        // no children.
        visibility = View.GONE
        removeAllViews()
        mGoods.clear()
        if (livePurchaseInfoModel == null) return

        val typeList: List<BaseModel> = livePurchaseInfoModel.mTypeList ?: return
        for (item in typeList) {
            if (item !is LivePurchaseInfoModel.GoodsItem) continue
            // Example: mGoodsId=5, mGoodsId2=9, ids [1,9,5,2]. 1 is appended giving [1]; 9 goes to
            // index 0 giving [9,1]; 5 goes to index 0 giving [5,9,1]; 2 is appended, and the size
            // 4 with both ids placed ends the loop.
            if (!mHasGoodsId && mGoodsId > 0 && item.goodsId == mGoodsId) {
                mGoods.add(0, item)
                mHasGoodsId = true
            } else if (!mHasGoodsId2 && mGoodsId2 > 0 && item.goodsId == mGoodsId2) {
                // Index 1 keeps the mGoodsId item ahead; if that item comes later, its insert at 0
                // pushes this one to index 1.
                if (mHasGoodsId) mGoods.add(1, item)
                else mGoods.add(0, item)
                mHasGoodsId2 = true
            } else {
                mGoods.add(item)
            }
            // Stop once the requested goods are placed and enough items are collected
            if ((mGoodsId == 0L || mHasGoodsId) && (mGoodsId2 == 0L || mHasGoodsId2) && mGoods.size > 3) break
        }

        // Zero or one item leaves the strip hidden.
        if (mGoods.isEmpty() || mGoods.size == 1) return

        val imgViewMaxCount = 3
        val imgViewCount = mGoods.size.coerceAtMost(imgViewMaxCount)
        for (i in 0 until imgViewCount) {
            val element = mGoods[i]
            createImgView(element.imgUrl, element.goodsId)
        }

        // The cell shows the model's goodsNum, not the number of thumbnails shown.
        createMoreView(livePurchaseInfoModel.goodsNum.toString())
        visibility = View.VISIBLE
    }

    /**
     * Resets both placement flags before updateUI, so each call places the requested goods again
     * from a fresh list.
     */
    fun initData(mData: LiveRoomDetailData, mOnGoodsClickListener: GoodsClickListener?) {
        if (mData.chatRoomInfo != null) {
            this.mChatRoomId = mData.chatRoomInfo.chatRoomId.toString()
        }
        this.mLivePurchaseInfoModel = mData.livePurchaseInfo
        this.mOnGoodsClickListener = mOnGoodsClickListener
        this.mGoodsId = mData.goodsIdFormUrl
        this.mGoodsId2 = mData.goodsId2FormUrl
        this.mHasGoodsId = false
        this.mHasGoodsId2 = false
        updateUI(mLivePurchaseInfoModel)
    }
    interface GoodsClickListener {
        fun onGoodsClick(isClickGoods: Boolean, goodsId: Long?)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1315147733)
        }
    }
}
