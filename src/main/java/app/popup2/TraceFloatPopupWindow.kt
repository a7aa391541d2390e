/*
 * A popup shows a trace header (an image plus an optional link title) above a scrollable body
 * rendered from a template. The constructor inflates the layout and caches its views through
 * initWindow. It then installs a state listener that logs show and dismiss tracking events.
 * bindData must run after construction to fill the header and add the body view. Tapping the title
 * container dismisses the popup, while clicks elsewhere in the content are consumed.
 */
package app.popup2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.garrarex.PelriToManager
import app.image2.ImageLoaderManager
import app.json.TimedJson
import app.util.StringHelper
import com.alibaba.fastjson.JSONObject
import com.quanoto.goodsdetail.model.TraceFloat
import com.quanoto.goodsdetail.widget.GoodsDetailPelriToView
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import com.quanoto.modules.track.ut.UTResponseAction
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import app.util.DensityUtils
import router.RouteRequest
import router.RouterInitializer

class TraceFloatPopupWindow(mContext: Context) : BaseBlackBgPopupWindow(mContext) {

    private lateinit var iconView: QuanotoImageView
    private lateinit var titleView: TextView
    private lateinit var titleContainer: RelativeLayout
    private lateinit var scrollView: ScrollView

    init {
        // Must run first: the lateinit views used by bindData are only assigned inside initWindow.
        initWindow()

        // Show and dismiss both log a response event under the same block name, told apart only by
        // position.
        listener = object : BaseBlackBgPopupWindow.PopupStateListener {
            override fun onShown() {
                TrackHelper.trackAction(
                    context,
                    UTResponseAction()
                        .startBuild()
                        .buildUTBlock("trace_layer")
                        .builderUTPosition("show")
                        .commit()
                )
            }

            override fun onDismiss() {
                TrackHelper.trackAction(
                    context,
                    UTResponseAction()
                        .startBuild()
                        .buildUTBlock("trace_layer")
                        .builderUTPosition("dismiss")
                        .commit()
                )
            }
        }
    }

    fun bindData(tf: TraceFloat?, template: JSONObject?, manager: PelriToManager?) {
        // Without a TraceFloat or a manager nothing can be rendered, so the popup is dismissed and
        // left unfilled.
        if (tf == null || manager == null) {
            dismiss()
            return
        }

        val imageOption = ImageOptions2()
            .setUrl(tf.titleImage).setSize(92, 30)
        ImageLoaderManager.displayImage(imageOption.setDraweeView(iconView))

        // With an empty jumpTitle the title keeps whatever text the layout gave it.
        if (StringHelper.isNotEmpty(tf.jumpTitle)) {
            titleView.text = tf.jumpTitle
        }

        // The link is live only when both title and URL are non-empty; an exposure event is then
        // logged on each bindData call, and tapping the title opens the URL.
        if (StringHelper.isNotEmpty(tf.jumpTitle) && StringHelper.isNotEmpty(tf.jumpUrl)) {
            TrackHelper.trackAction(
                context,
                UTExposureAction()
                    .startBuild()
                    .buildUTBlock("trace_layer")
                    .builderUTPosition("link")
                    .commit()
            )

            titleView.setOnClickListener {
                // The skip action rides along on the route request under a fixed extra key, and a
                // separate click event is logged after start is called.
                RouterInitializer.createRouter(context)
                    .url(tf.jumpUrl)
                    // 埋点
                    .putExtra<RouteRequest>(
                        "com_quanoto_modules_track_skip_action",
                        SkipAction()
                            .startBuild()
                            .buildUTBlock("trace_layer")
                            .builderUTPosition("link")
                            .commit()
                    )
                    .start()

                TrackHelper.trackAction(
                    context,
                    UTClickAction()
                        .startBuild()
                        .buildUTBlock("trace_layer")
                        .builderUTPosition("link")
                        .commit()
                )
            }
        } else {
            // With no link, any drawables the layout placed around the title are removed.
            titleView.setCompoundDrawables(null, null, null, null)
        }

        // Builds the data handed to the template view: the TraceFloat converted to JSON under
        // floatView, plus a template descriptor under template.
        val root = JSONObject()
        root.put("floatView", TimedJson.toJsonValue(tf))
        // A missing template falls back to a fixed name with version 6.
        if (template == null) {
            val temp = JSONObject()
            temp.put("name", "kl_goods_detail_brand_genuine")
            temp.put("version", "6")
            root.put("template", temp)
        } else {
            root.put("template", template)
        }

        // Shadows the template parameter; from here on the name means the new view.
        val template = GoodsDetailPelriToView(context)
        template.setData(
            manager, root,
            DXScreenTool.getDefaultWidthSpec(), DXScreenTool.getDefaultHeightSpec()
        )
        scrollView.addView(template)
    }

    private fun initWindow() {
        val infate = LayoutInflater.from(context)
        // Inflated without a parent, so layout params are set by hand; the cast requires this
        // layout's root to be a MaxWidthHeightLinearLayout.
        val contentView = infate.inflate(R.layout.gd_popup_trace_float, null, false)
            .apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } as MaxWidthHeightLinearLayout
        setContentView(contentView)
        isFocusable = true
        isOutsideTouchable = false

        // Caps the content at 80% of screen height, e.g. a 1600 px screen gives 1280 px.
        contentView.setMaxHeight(DensityUtils.getScreenHeight() * 0.8f)
        // 消费内容区域的点击事件
        contentView.setOnClickListener { }

        titleContainer = contentView.findViewById(R.id.title_container)
        iconView = contentView.findViewById(R.id.icon)
        titleView = contentView.findViewById(R.id.title)
        scrollView = contentView.findViewById(R.id.scroll)

        // The header container is the only view here that closes the popup on tap.
        titleContainer.setOnClickListener { dismiss() }
    }


}
