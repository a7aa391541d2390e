/*
 * Builds a shareable goods poster image from a QRShareData. A single inflated layout is held in
 * fields. create() checks the link and then calls setData(), which runs one Rx chain. The chain
 * loads up to three remote images in turn, binds text, prices, labels and a QR code into the
 * views, and renders the layout to a bitmap. It then writes that bitmap as a PNG on the io
 * scheduler. The resulting path is published through screenshotPath only from the subscriber, so
 * callers must read it after the chain has finished.
 */
package com.quanoto.modules.share.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.R
import com.quanoto.base.ui.image.CircleImageView
import com.quanoto.base.ui.layout.FlowLayout
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData

import app.image2.ImageLoaderManager
import app.qrcode2.QrCodeUtil
import app.share.ShareFiles
import app.util.BitmapUtils
import app.util.ColorDrawables
import app.util.DensityUtils
import app.util.IoMainTransformer
import com.quanoto.base.util.ObjectUtils
import app.util.StringHelper
import app.util.TimeUtils2
import app.util.UrlUtils
import share.ShareTracker

import io.reactivex.schedulers.Schedulers

import io.reactivex.Observable
import io.reactivex.ObservableSource

import io.reactivex.functions.Consumer

/**
 * Each instance owns one inflated layout, and every binding step writes into those same view
 * references rather than new ones.
 */
class ShareGoodsPicCreator(private val context: Context) {
    private lateinit var mLayout: View
    private lateinit var userLayout: LinearLayout
    private lateinit var userAvatarImg: CircleImageView
    private lateinit var userTitleTv: TextView
    private lateinit var userLabelTv: TextView
    private lateinit var userContentTv: TextView
    private lateinit var goodsIv: QuanotoImageView
    private lateinit var markIv: QuanotoImageView
    private lateinit var stampTv: TextView
    private lateinit var priceTitleTv: TextView
    private lateinit var goodsCurrPriceSymbolTv: TextView
    private lateinit var goodsCurrPriceTv: TextView
    private lateinit var goodsCurrPriceSuffixTv: TextView
    private lateinit var goodsLineationPriceTv: TextView
    private lateinit var labelLayout: FlowLayout
    private lateinit var goodsIntroduceTv: TextView
    private lateinit var goodsTitleTv: TextView
    private lateinit var qrIv: ImageView
    private lateinit var shareDate: TextView
    private lateinit var qualityTagIv: ImageView

    /**
     * Stays null until the chain emits a path, and goes back to null if the chain fails; only this
     * class can assign it.
     */
    var screenshotPath: String? = null
        private set

    /**
     * Runs initViews before any other member can be called, so every lateinit view field is
     * assigned before setData or bindShareContent touches it.
     */
    init {
        initViews()
    }

    fun initViews() {
        // Inflated with a null root and never attached to a window, so the root's layout params
        // from XML are not applied and drawing depends entirely on the capture helper.
        mLayout = LayoutInflater.from(context).inflate(R.layout.view_share_goods, null)
        userLayout = mLayout.findViewById(R.id.share_goods_user_layout)
        userAvatarImg = mLayout.findViewById(R.id.share_goods_user_img)
        userTitleTv = mLayout.findViewById(R.id.share_goods_user_title_tv)
        userLabelTv = mLayout.findViewById(R.id.share_goods_user_label_tv)
        userContentTv = mLayout.findViewById(R.id.share_goods_user_content_tv)
        goodsIv = mLayout.findViewById(R.id.goods_iv)
        markIv = mLayout.findViewById(R.id.mark_iv)
        stampTv = mLayout.findViewById(R.id.stamp_text)
        priceTitleTv = mLayout.findViewById(R.id.goods_curr_price_title)
        goodsCurrPriceSymbolTv = mLayout.findViewById(R.id.goods_curr_price_symbol)
        goodsCurrPriceTv = mLayout.findViewById(R.id.goods_curr_price)
        goodsCurrPriceSuffixTv = mLayout.findViewById(R.id.goods_curr_price_suffix)
        goodsLineationPriceTv = mLayout.findViewById(R.id.good_lineation_price)
        labelLayout = mLayout.findViewById(R.id.goods_label_layout)
        goodsIntroduceTv = mLayout.findViewById(R.id.goods_introduce)
        goodsTitleTv = mLayout.findViewById(R.id.goods_title)
        qrIv = mLayout.findViewById(R.id.iv_qr)
        shareDate = mLayout.findViewById(R.id.share_date)
        qualityTagIv = mLayout.findViewById(R.id.quality_goods_tag)
    }

    // Loads the images, fills in the views, then renders the layout into a PNG file and keeps its path.
    // A failed image load falls back to true so the chain goes on.
    @SuppressLint("CheckResult")
    fun setData(qrShareData: QRShareData) {
        // A zero shareTime is treated as missing and replaced with server time. The same value
        // later feeds both the QR link's date query and the printed date, so the two always match.
        var shareTime = qrShareData.shareTime
        if (shareTime == 0L) {
            shareTime = TimeUtils2.getServerTime()
        }

        // Captured by both later lambdas: the capture step writes it, and the save step reads it
        // after the thread switch.
        var screenShotBitmap: Bitmap? = null

        Observable.just(qrShareData)
                .flatMap {
                    // The QR image URL is loaded into goodsIv. take(1) keeps only the first
                    // emission, so this step moves the chain forward exactly once, and map turns
                    // the bitmap into true.
                    if (ObjectUtils.notEmpty(it.qrImgUrl)) ImageLoaderManager.loadBitmapAsync(it.qrImgUrl, goodsIv).take(1).map { true } else Observable.just(true)
                }
                .onErrorReturnItem(true)
                .flatMap {
                    loadMarkImage(qrShareData)
                }
                .onErrorReturnItem(true)
                .flatMap {
                    loadHeadImage(qrShareData)
                }
                .onErrorReturnItem(true)
                .doOnNext {
                    // Binding must run before the capture step below; otherwise the rendered
                    // bitmap would show the layout's default contents.
                    bindShareContent(qrShareData, shareTime)
                }
                .doOnNext {
                    screenShotBitmap = captureScreenshot()
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    saveScreenshot(screenShotBitmap)
                }
                .compose(IoMainTransformer())
                .subscribe(Consumer<String> {
                    // Set on success. On error screenshotPath is cleared and the error is logged.
                    screenshotPath = it
                }, Consumer<Throwable> {
                    screenshotPath = null
                    ShareTracker.getInstance().logEvent("ShareGoodsPicCreator", "setData", it.toString())
                })
    }

    /**
     * An empty qrMarkUrl yields an immediate true, so a missing mark image never stalls the chain;
     * otherwise the first loaded bitmap into markIv counts as done.
     */
    private fun loadMarkImage(baseShareData: QRShareData): ObservableSource<Boolean> {
        return if (ObjectUtils.notEmpty(baseShareData.qrMarkUrl)) {
            ImageLoaderManager.loadBitmapAsync(baseShareData.qrMarkUrl, markIv).take(1).map { true }
        } else {
            Observable.just(true)
        }
    }

    /**
     * Same pattern as loadMarkImage, targeting the circular avatar view with headImageUrl.
     */
    private fun loadHeadImage(baseShareData: QRShareData): ObservableSource<Boolean> {
        return if (ObjectUtils.notEmpty(baseShareData.headImageUrl)) {
            ImageLoaderManager.loadBitmapAsync(baseShareData.headImageUrl, userAvatarImg).take(1).map { true }
        } else {
            Observable.just(true)
        }
    }

    private fun bindShareContent(baseShareData: QRShareData, requestTime: Long) {
        // The whole user block depends on userContent alone: a blank userContent hides it even
        // when shortInfo or userLabel are set.
        if (StringHelper.isBlank(baseShareData.userContent)) {
            userLayout.visibility = View.GONE
        } else {
            userLayout.visibility = View.VISIBLE
            userTitleTv.text = baseShareData.shortInfo
            if (StringHelper.isNotEmpty(baseShareData.userLabel)) {
                userLabelTv.visibility = View.VISIBLE
                userLabelTv.text = baseShareData.userLabel
            } else {
                userLabelTv.visibility = View.GONE
            }
            userContentTv.text = baseShareData.userContent
        }

        if (StringHelper.isNotEmpty(baseShareData.stampText)) {
            stampTv.visibility = View.VISIBLE
            stampTv.text = baseShareData.stampText
        } else {
            stampTv.visibility = View.GONE
        }

        // A qrGoodsType of 1 switches the price texts to a fixed color and the interest labels to
        // the blue style. For any other type the price colors keep whatever the layout defines.
        val appService = baseShareData.qrGoodsType == 1

        if (appService) {
            priceTitleTv.setTextColor(Color.parseColor("#023CA7"))
            goodsCurrPriceSymbolTv.setTextColor(Color.parseColor("#023CA7"))
            goodsCurrPriceTv.setTextColor(Color.parseColor("#023CA7"))
            goodsCurrPriceSuffixTv.setTextColor(Color.parseColor("#023CA7"))
        }

        // All optional price parts are hidden first and selectively re-shown below; priceTitleTv
        // is never made visible again in this method.
        priceTitleTv.visibility = View.GONE
        goodsCurrPriceSymbolTv.visibility = View.GONE
        goodsCurrPriceSuffixTv.visibility = View.GONE

        // A preformatted stringPrice takes precedence and is shown at 17dip with no symbol or
        // suffix. Otherwise currentPrice is formatted by formatFloatTrimmed2 at 23dip, with the
        // symbol shown and the suffix only when one is given.
        if (StringHelper.isNotEmpty(baseShareData.stringPrice)) {
            goodsCurrPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            goodsCurrPriceTv.text = baseShareData.stringPrice
        } else {
            goodsCurrPriceSymbolTv.visibility = View.VISIBLE
            goodsCurrPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
            goodsCurrPriceTv.text = StringHelper.formatFloatTrimmed2(baseShareData.currentPrice)

            if (StringHelper.isNotEmpty(baseShareData.priceSuffix)) {
                goodsCurrPriceSuffixTv.text = baseShareData.priceSuffix
                goodsCurrPriceSuffixTv.visibility = View.VISIBLE
            }
        }

        if (baseShareData.showLinearPrice) {
            goodsLineationPriceTv.visibility = View.VISIBLE
            goodsLineationPriceTv.text = StringHelper.getStringRes(R.string.share_goods_lineation_price_prefix) + StringHelper.formatFloatTrimmed2(baseShareData.originalPrice)
            // Assigning flags replaces every existing paint flag with just strike-through and
            // anti-aliasing.
            goodsLineationPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        } else {
            goodsLineationPriceTv.visibility = View.GONE
        }

        bindInterestLabels(Interest(baseShareData.interestList), appService)

        // Whether a description exists also decides the title color, r7 without one and rc with
        // one.
        if (StringHelper.isNotEmpty(baseShareData.qrDesc)) {
            goodsIntroduceTv.visibility = View.VISIBLE
            goodsIntroduceTv.text = baseShareData.qrDesc
            goodsTitleTv.setTextColor(ColorDrawables.getColorRes(R.color.rc))
        } else {
            goodsIntroduceTv.visibility = View.GONE
            goodsTitleTv.setTextColor(ColorDrawables.getColorRes(R.color.r7))
        }

        // An empty qrTitle leaves the title view's existing text in place rather than clearing it.
        if (StringHelper.isNotEmpty(baseShareData.qrTitle)) {
            goodsTitleTv.text = baseShareData.qrTitle
        }

        // The QR encodes linkUrl with a date query holding requestTime, sized as a 90dp square
        // converted to pixels.
        val qrContent = UrlUtils.appendQuery(baseShareData.linkUrl, "date=$requestTime")
        val qrBitmap = createQrBitmap(qrContent, DensityUtils.dpToPx(90f), DensityUtils.dpToPx(90f))
        // A null bitmap, which createQrBitmap returns for empty content, leaves qrIv's background
        // unchanged.
        if (qrBitmap != null) {
            qrIv.background = BitmapDrawable(qrBitmap)
        }

        shareDate.text = TimeUtils2.formatTimestamp(requestTime)

        // showIllustrate alone toggles the quality tag, shown when true and hidden otherwise.
        if (baseShareData.showIllustrate) {
            qualityTagIv.visibility = View.VISIBLE
        } else {
            qualityTagIv.visibility = View.GONE
        }
    }

    /**
     * Returns this so the caller can later read screenshotPath, or null after logging when a
     * QRShareData has a blank link. Anything that is not a QRShareData, including null, skips that
     * check and then fails at the cast, so callers must pass a QRShareData.
     */
    fun create(baseShareData: ShareMeta.BaseShareData?): ShareGoodsPicCreator? {
        if (baseShareData is QRShareData && StringHelper.isBlank(baseShareData.linkUrl)) {
            ShareTracker.getInstance().logEvent("ShareGoodsPicCreator", "create", "link is blank")
            return null
        }
        setData(baseShareData as QRShareData)
        return this
    }

    /**
     * Empty or null content gives null without calling the QR helper; otherwise the helper
     * receives 'Q' and true alongside the requested pixel size.
     */
    fun createQrBitmap(content: String?, width: Int, height: Int): Bitmap? {
        return if (ObjectUtils.isEmpty(content)) {
            null
        } else {
            QrCodeUtil.createQrCodeTrimmed(content, width, height, 'Q', true)
        }
    }

    private fun captureScreenshot(): Bitmap? {
        // Renders the unattached layout through the helper with the fixed arguments 650 and 0.
        return BitmapUtils.captureViewSized(mLayout, 650, 0)
    }

    /**
     * Writes synchronously inside the flatMap, so the write runs on the io scheduler chosen before
     * it. A fresh png file name under the share path is built on each call.
     */
    private fun saveScreenshot(bitmap: Bitmap?): ObservableSource<String> {
        val fileName = ShareFiles.buildFileName(null, "png")
        val path = ShareFiles.getSharePath(fileName)
        // Whatever writeBitmapToFile reports is not inspected, and the path is emitted once the
        // call returns.
        BitmapUtils.writeBitmapToFile(bitmap, path, Bitmap.CompressFormat.PNG)
        return Observable.just(path)
    }

    /**
     * Does nothing for a null or empty list, so labelLayout keeps its XML visibility. When labels
     * exist, the flow is set to left-aligned and vertically centered before any label views are
     * added.
     */
    fun bindInterestLabels(goodsInterest: Interest, appStore: Boolean) {
        if (ObjectUtils.notEmpty(goodsInterest.interestList)) {
            labelLayout.setIsHorizontalCenter(false)
            labelLayout.setVerticalCenter(true)
            // The non-null assertions rely on the notEmpty check above.
            for (i in 0 until goodsInterest.interestList!!.size) {
                val label = goodsInterest.interestList!![i]
                // Empty entries are skipped, so a list like "a", "", "b" produces two label views.
                if (!TextUtils.isEmpty(label)) {
                    val labelTv = TextView(context)
                    labelTv.text = label

                    if (appStore) {
                        labelTv.setTextColor(Color.parseColor("#234F8C"))
                        labelTv.background = context.resources.getDrawable(R.drawable.share_goods_label_blue_bg)
                    } else {
                        labelTv.setTextColor(Color.parseColor("#FF0000"))
                        labelTv.background = context.resources.getDrawable(R.drawable.share_goods_label_red_bg)
                    }

                    // Size and padding are raw pixels, not dp, so the labels appear smaller on
                    // denser screens.
                    labelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f)
                    labelTv.setPadding(15, 2, 15, 2)
                    labelLayout.addView(labelTv)
                }
            }
            // Shown only after at least the check for a non-empty list passes, even if every entry
            // turned out empty and no view was added.
            labelLayout.visibility = View.VISIBLE
        }
    }

    companion object
}
