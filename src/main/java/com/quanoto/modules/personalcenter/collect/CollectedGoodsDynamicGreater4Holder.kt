/*
 * Binds one collected product in a favourites-update list: a thumbnail, an optional promotion
 * label, and a click that opens the product page. @ItemBinding ties this holder to model type
 * 20000, and LayoutID supplies its layout. The constructor looks up views and installs a single
 * click listener. bindVM stores the current model and position in fields that the listener reads
 * at click time. bindExposureTrack builds the exposure record for the same position.
 */
package com.quanoto.modules.personalcenter.collect

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.personalcenter.R
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(modelType = 20000, model = CollectedGoodsModel::class)
class CollectedGoodsDynamicGreater4Holder(reference: View?) : BaseViewHolder<CollectedGoodsModel>(reference) {

    companion object {
        init {
            ReportUtil.addClassCallTime(47597136)
            ReportUtil.addClassCallTime(2101251480)
        }

        /**
         * Half of the screen width minus 30dp; it is sent to the product page as both width and
         * height. For a 1080px screen at 3x density, (1080 - 90) / 2 = 495. It is computed once,
         * when the companion object is initialized.
         */
        val SIZE = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(30f)) / 2
    }

    class LayoutID : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-900811335)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.collected_goods_dynamic_greater_4_holder
        }
    }

    private var mImage: QuanotoImageView
    private var mLabel: TextView
    /**
     * Holds the adapter position from the last bindVM call. Tracking reports it plus one, so
     * position 0 is sent as "1".
     */
    private var mPosition = 0
    /**
     * Holds the latest bound model. It stays null until bindVM runs, so a click before binding
     * reads null for every model field.
     */
    private var model: CollectedGoodsModel? = null

    init {
        mImage = getView(R.id.collected_goods_single_image)
        mLabel = getView(R.id.collected_goods_single_label)
        val radius = DensityUtils.dp2px(3f)
        // The cover view gets a rounded background with a 3dp radius on every corner.
        getView<View>(R.id.collected_goods_single_cover).background = ViewUtils3.createRoundedBackground(0X05000000, 0, 0X05000000, floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat()))
        // One listener serves the holder's whole lifetime. It reads model and mPosition when
        // clicked rather than capturing them, so it always follows the item bound last.
        reference?.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                Router.from(context).page("productPage")
                        .putExtra(
                                "com_quanoto_modules_track_skip_action",
                                SkipAction().startBuild()
                                        .buildUTBlock("favorites_news")
                                        .buildUTScm(model?.utScm)
                                        .builderUTPosition((mPosition + 1).toString())
                                        .buildID("商品")
                                        .buildActionType("page")
                                        .buildNextType("h5Page")
                                        .buildZone("收藏动态")
                                        .buildPosition((mPosition + 1).toString())
                                        .buildScm(model?.scmInfo)
                                        .commit()
                        )
                        .putExtra("goods_id", model?.getGoodsId())
                        .putExtra("goods_detail_preload", true)
                        .putExtra("goods_price", model?.getCurrentPrice())
                        .putExtra("goods_detail_preload_pic_url", model?.getImgUrl())
                        .putExtra("goods_detail_preload_title", model?.getTitle())
                        .putExtra("goods_width", SIZE)
                        .putExtra("goods_height", SIZE)
                        .start()
            }
        })
    }


    override fun bindVM(model: CollectedGoodsModel?, i: Int, bricksAdapter: AdapterContext?) {
        // This changes the passed model object itself, so priceHidden stays 1 on that instance
        // after binding.
        model?.priceHidden = 1
        mPosition = i
        this.model = model
        ImageLoader.load(ImageRequestBuilder(mImage, t.imgUrl),
                DensityUtils.dpToPx(75), DensityUtils.dpToPx(75))
        // An empty or null label is hidden with GONE and takes no space; otherwise the label text
        // is shown.
        if (TextUtils.isEmpty(model?.promotionReduceLabelStr)) {
            mLabel.visibility = View.GONE
        } else {
            mLabel.visibility = View.VISIBLE
            mLabel.text = model?.promotionReduceLabelStr ?: ""
        }
    }

    override fun bindExposureTrack(model: CollectedGoodsModel?, i: Int, exposureTrack: ExposureTrack?): ExposureTrack {
        // The caller's track is reused when one is given. Its exContent is replaced with a single
        // item for this position, so any earlier items on a reused track are dropped.
        val track = exposureTrack ?: ExposureTrack()
        track.id = "商品"
        val item = ExposureItem()
        item.position = (i + 1).toString()
        item.actionType = "有新动态的收藏商品曝光"
        item.Zone = "收藏动态"
        item.scm = model?.scmInfo
        track.exContent = mutableListOf(item)
        return track
    }
}
