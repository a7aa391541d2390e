/*
 * Renders one of three side-by-side label cards: a square cover image, a label name and a count
 * line, styled by slot position. The owner calls setIndex first, then setData. setData reads the
 * stored index to pick the count field, image corner radii, placeholder and background. It then
 * loads the cover at picWidth square and sets a click handler that routes to the label's landing
 * page.
 */
package com.quanoto.modules.brick.label.horizontal

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.label.LabelClickListener
import com.quanoto.modules.brick.label.model.LabelDataModel
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.SkipAction
import com.bradelor.shape.ShapeTextView

class LabelHorizontalItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // Width of one of three side-by-side items, after margins and gaps
    private val picWidth: Int = (DensityUtils.getScreenWidth()
            .minus(DensityUtils.dpToPx(24)).minus(2)) / 3 - 1
    /**
     * Slot position, 0 to 2 in use; set through setIndex and read only by setData.
     */
    private var mIndex: Int = 0

    init {
        View.inflate(context,R.layout.label_horizontal_item_view,this)
        orientation = VERTICAL
        setClipChildren(false)
        // The image is sized square to picWidth; e.g. a 1080 px screen at density 3 gives (1080 -
        // 72 - 2) / 3 - 1 = 334 px.
        findViewById<QuanotoImageView>(R.id.iv_label_horizontal_item_img).layoutParams.width = picWidth
        findViewById<QuanotoImageView>(R.id.iv_label_horizontal_item_img).layoutParams.height = picWidth
        findViewById<ShapeTextView>(R.id.tv_label_horizontal_item_label).maxWidth = picWidth - DensityUtils.dpToPx(20)
        findViewById<TextView>(R.id.tv_label_horizontal_item_count).maxWidth = picWidth - DensityUtils.dpToPx(20)
    }

    fun setIndex(index: Int) {
      mIndex = index
    }

    @JvmOverloads
    fun setData(labelDataModel: LabelDataModel?,listener: LabelClickListener? = null) {
        findViewById<ShapeTextView>(R.id.tv_label_horizontal_item_label).text = labelDataModel?.labelName

        var defaultImagePlace = 0
        var cornerRadii:FloatArray? = null
        // An index outside 0..2 matches no branch: the count text is left as is, no corner radii
        // are passed, the placeholder stays 0 and the background is unchanged.
        when(mIndex) {
            0 -> {
                // The outer slots show passByPeopleCnt; a null model or count formats as 0.
                findViewById<TextView>(R.id.tv_label_horizontal_item_count).text = Html.fromHtml(context.getString(R.string.count_view,"#A365FF",StringUtils.formatCount(labelDataModel?.passByPeopleCnt?:0)))
                // Only the first radius is non-zero here and only the second for slot 2, with none
                // for the middle; the order of entries follows ImageRequestBuilder.setCornerRadii.
                cornerRadii = floatArrayOf(DensityUtils.dpToPx(context, 4.0f).toFloat(),0f,0f,0f)
                defaultImagePlace = R.drawable.overlay_label_left
                setBackgroundResource(R.drawable.bg_search_label_left)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_label_horizontal_item_count).text = Html.fromHtml(context.getString(R.string.count_sku_count,"#A365FF", StringUtils.formatCount(labelDataModel?.goodsTotalCnt?:0)))
                cornerRadii = floatArrayOf(0f,0f,0f,0f)
                defaultImagePlace = R.drawable.overlay_label_middle
                setBackgroundColor(ContextCompat.getColor(context,R.color.white))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_label_horizontal_item_count).text = Html.fromHtml(context.getString(R.string.count_view,"#A365FF",StringUtils.formatCount(labelDataModel?.passByPeopleCnt?:0)))
                cornerRadii = floatArrayOf(0f,DensityUtils.dpToPx(context,4.0f).toFloat(),0f,0f)
                defaultImagePlace = R.drawable.overlay_label_right
                setBackgroundResource(R.drawable.bg_search_label_right)
            }
        }

        ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.iv_label_horizontal_item_img),labelDataModel?.coverGoodsPic).setCornerRadii(cornerRadii).placeholder(defaultImagePlace),picWidth,picWidth)

        // Each call replaces the previous click listener; onPreJump runs before the route starts,
        // and a null listener just skips it.
        setOnClickListener(View.OnClickListener {
            listener?.onPreJump()
            // The SkipAction carrying scmInfo travels as an extra under a fixed key; scmInfo ?:
            // null is just scmInfo.
            Router.builder(context).url(labelDataModel?.landPageUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildScm(labelDataModel?.scmInfo?:null).commit()).start()
        })

    }
}
