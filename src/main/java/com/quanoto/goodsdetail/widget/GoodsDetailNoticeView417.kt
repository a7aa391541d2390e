/*
 * Shows one online notice on the goods detail page, either as a tagged text banner for content
 * type 1 or as an image for type 2, and hides the whole view for a null notice or any other type.
 * setData first resets both child views and then sets up only the one matching the type. A tap is
 * wired to the listener from setNoticeViewListener only when the notice has a target URL, and the
 * listener is read at tap time, so it can be set before or after setData. The overridden
 * setVisibility also sets the layout height to zero when gone, so the hidden view takes no space
 * inside a RecyclerView.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.image2.ImageLoaderManager
import app.util.ColorDrawables
import app.util.DensityUtils
import app.util.StringHelper
import com.quanoto.R
import com.quanoto.goodsdetail.model.OnlineNotice
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.bradelor.text.TagTextView
import com.taobao.android.dinamicx.view.CLipRadiusHandler
import tags.Tag2
import res.ResourceUtils

class GoodsDetailNoticeView417 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var mGoodsId = 0L
    private var mTargetUrl: String? = null
    private var mOnlineNotice: OnlineNotice? = null
    private var mOnNoticeClickListener: OnNoticeClickListener? = null
    private lateinit var mNoticeIv: QuanotoImageView
    private lateinit var mNoticeTv: TagTextView
    private var mType: Int = 0
    /**
     * Rounds the corners of the text banner.
     */
    private val mRadiusHandler = CLipRadiusHandler()

    fun setData(goodsId: Long, onlineNotice: OnlineNotice?) {
        // A null notice hides the view and leaves the previously stored fields unchanged.
        if (onlineNotice == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        mOnlineNotice = onlineNotice
        mGoodsId = goodsId

        mType  = onlineNotice.contentType
        mTargetUrl = onlineNotice.siteUrl
        val noticeImageUrl = onlineNotice.imageUrl
        val noticeText = onlineNotice.text
        val backColor = onlineNotice.backColor

        // Clears the texts, visibility and click listeners left by a previous notice, so a reused
        // view shows only the current one.
        mNoticeIv.visibility = View.GONE
        mNoticeTv.visibility = View.GONE
        mNoticeTv.text = null
        mNoticeTv.setOnClickListener(null)
        mNoticeIv.setOnClickListener(null)

        when (mType) {
            1 -> {
                // Corner radius of 6 scaled through DensityUtils.
                mRadiusHandler.setRadius(mNoticeTv, DensityUtils.scaleInt(6).toFloat())
                run {
                    if (StringHelper.isValidString(noticeText)) {
                        // The two-character sequence backslash-n in the notice text becomes a real
                        // line break, so "a\nb" shows on two lines, and a fixed tag is placed
                        // before the text.
                        mNoticeTv.setContentWithSingleTag(
                            noticeText.replace("\\n", "\n"), Tag2("温馨提示").setTextSize(11f).setBackgroundRes(R.drawable.goods_detail_notice_view417_img_1)
                                .setTextColor(ResourceUtils.getColor(context, R.color.nf)).build()
                        )
                        // Without a target URL the banner gets no click listener, because the
                        // reset above cleared it.
                        if (StringHelper.isNotEmpty(mTargetUrl)) {
                            mNoticeTv.setOnClickListener { mOnNoticeClickListener?.onClick() }
                        }
                    }

                    // Any exception while parsing or applying the color is printed, and the banner
                    // then keeps whatever background it already had.
                    if (StringHelper.isValidString(backColor)) {
                        try {
                            val color = ColorDrawables.parseColorOrDefault(backColor, Color.WHITE)
                            mNoticeTv.setBackgroundColor(color)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        mNoticeTv.setBackgroundColor(Color.WHITE)
                    }
                }

                // The banner is shown even when the text was not valid, in which case only its
                // background is visible.
                mNoticeTv.visibility = View.VISIBLE
            }

            2 -> {
                // A blank image URL returns with both child views hidden while this container
                // stays visible.
                if (StringHelper.isBlank(noticeImageUrl)) {
                    return
                }

                // The ratio is derived from the URL before loading starts, so the image view can
                // size itself ahead of the download.
                val imgRatio = StringHelper.getImageRatio(noticeImageUrl)
                mNoticeIv.aspectRatio = imgRatio
                ImageLoaderManager.displayImage(
                    ImageOptions2().setUrl(noticeImageUrl).setDraweeView(mNoticeIv).setFailureImageResId(
                        R.drawable.goods_detail_notice_view417_img_2
                    )
                )
                if (StringHelper.isNotEmpty(mTargetUrl)) {
                    mNoticeIv.setOnClickListener { mOnNoticeClickListener?.onClick() }
                }

                mNoticeIv.visibility = View.VISIBLE
            }
            else -> {
                // Any other content type hides the whole view, and through setVisibility it also
                // collapses to zero height.
                visibility = View.GONE
            }
        }
    }

    fun setNoticeViewListener(onNoticeClickListener: OnNoticeClickListener) {
        mOnNoticeClickListener = onNoticeClickListener
    }

    init {
        inflate(getContext(), R.layout.goods_detail_notice_view417, this)

        orientation = VERTICAL
        // Sets these params during construction so that the overridden setVisibility finds params
        // to change and they suit a RecyclerView parent.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        mNoticeIv = findViewById(R.id.iv_import_notice)
        mNoticeTv = findViewById(R.id.tv_nomal_notice)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // GONE sets the height to 0 and any other visibility restores WRAP_CONTENT;
        // setLayoutParams then applies the change and triggers a new layout.
        val layoutParams = layoutParams
        if (visibility == View.GONE) {
            layoutParams.height = 0
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT
        }
        setLayoutParams(layoutParams)
    }

    interface OnNoticeClickListener {
        fun onClick()
    }
}
