/*
 * Checks and renders server-driven card templates for search result rows, using a DinamicX engine
 * taken from the two-column adapter. bindVM stores the row model, its parsed track info, the
 * position and the adapter. It also hides the similar-items panel, wires that panel's close button
 * and picks up the engine. checkDxTemplate decides whether the model's template data is complete
 * enough to use. createAndRenderDXView fetches, creates and renders a template; each failure is
 * logged, reported with a tracking code and returns null, and some failures first start a
 * re-download or an engine reinit.
 */
package app.search.dx3

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.log.KLog
import app.search.dx2.DxViewHolderUtils
import track.TemplateTrack
import search.pelrito.SearchDxHolderBase
import search.pelrito.SearchDxTwoColumnAdapter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.search.reconstruction.model.DxCardTrackInfo
import com.quanoto.modules.search.reconstruction.model.DxCommonCardTemplate
import com.quanoto.modules.search.reconstruction.model.SearchStandardItemInfo
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * Holder for PelriTo search cards. bindVM must run before createAndRenderDXView, because the
 * engine is only assigned there; while pelriToEngine is null, the !! calls throw.
 */
abstract class DxCommonItemBaseHolder(view: View?) : SearchDxHolderBase<SearchStandardItemInfo>(view) {
    /**
     * Set by bindVM; getData returns it, and updateCouponOrRedPackState edits its couponInfo in
     * place.
     */
    var model: SearchStandardItemInfo? = null

    /**
     * Parsed again from the model on every bind; nothing in this class reads it.
     */
    var trackInfo: DxCardTrackInfo? = null
    /**
     * The close-button listener reads this field when clicked, so it uses the latest bound
     * position.
     */
    var bindVmPosition = 0
    /**
     * getAdapter returns it, coupon updates notify it, and a failed fetch reinitialises its engine
     * when it is a SearchDxTwoColumnAdapter.
     */
    var innerAdapter: CommAdapterHost? = null
    /**
     * Looked up on each bind; stays null when the layout has no such view.
     */
    var ivBone: QuanotoImageView? = null
    var mSimilarLayout: View? = null

    /**
     * bindVM assigns it only when the adapter supplies a non-null engine, so otherwise the engine
     * from an earlier bind remains.
     */
    var pelriToEngine: DinamicXEngine? = null
    /**
     * Returns true only when the template JSON parses and each required template has a non-empty
     * name, a non-empty url, and a version that is null or non-zero. A null model or a parse
     * exception gives false. Example: appositionDisplayEnable 1 with a valid one-per-line template
     * but no two-per-line template gives false and tracks code 10001.
     */
    fun checkDxTemplate(model: SearchStandardItemInfo?, adapterTag: String?): Boolean {
        if (model == null) return false
        // "template" is a JSON string field inside the model and is parsed on its own.
        val templateInfo: DxCommonCardTemplate = (try { JSON.parseObject(model.getString("template"), DxCommonCardTemplate::class.java) } catch (e: Exception) { null })
                ?: return false

        // 判断是否是对标二列
        val is2ColumnStyle = (model.getIntValue("appositionDisplayEnable") == 1)
        // 如果模版信息为空
        if (templateInfo.dxCardTemplateOneEachLine == null || TextUtils.isEmpty(templateInfo.dxCardTemplateOneEachLine!!.name) || templateInfo.dxCardTemplateOneEachLine!!.version != null && templateInfo.dxCardTemplateOneEachLine!!.version == 0L || TextUtils.isEmpty(templateInfo.dxCardTemplateOneEachLine!!.url)) {
            KLog.error("SearchTlog", "SearchDxCommonOneTypeItemInfo", "dx_template_info_is_null ---> " + templateInfo.dxCardTemplateOneEachLine
                    .toString())
            // An empty adapterTag falls back to "CommonDxItem"; if the template object is missing,
            // the detail text ends in "null".
            TemplateTrack.trackTemplateFail(context, if (!TextUtils.isEmpty(adapterTag)) adapterTag else "CommonDxItem", "SearchDxCommonItemBaseHolder", "10001", "template info -->" + if (templateInfo.dxCardTemplateOneEachLine != null) templateInfo.dxCardTemplateOneEachLine.toString() else null)
            return false
        }

        // 如果是作对标二列，就需要两套模版
        if (is2ColumnStyle) {
            // The same completeness rule, applied to the second template only in side-by-side
            // mode.
            if (templateInfo.dxCardTemplateTwoEachLine == null || TextUtils.isEmpty(templateInfo.dxCardTemplateTwoEachLine!!.name) || templateInfo.dxCardTemplateTwoEachLine!!.version != null && templateInfo.dxCardTemplateTwoEachLine!!.version == 0L || TextUtils.isEmpty(templateInfo.dxCardTemplateTwoEachLine!!.url)) {
                KLog.error("SearchTlog", "SearchDxCommonOneTypeItemInfo", "dx_template_info_is_null ---> " + templateInfo.dxCardTemplateTwoEachLine
                        .toString())
                TemplateTrack.trackTemplateFail(context, if (!TextUtils.isEmpty(adapterTag)) adapterTag else "CommonDxItem", "SearchDxCommonItemBaseHolder", "10001", "template info -->" + if (templateInfo.dxCardTemplateTwoEachLine != null) templateInfo.dxCardTemplateTwoEachLine.toString() else null)
                return false
            }
        }
        return true
    }

    /**
     * The rendered root view is returned only when fetch, create and render all succeed with at
     * least one child; every other path returns null.
     */
    fun createAndRenderDXView(headerTemplateItem: DXTemplateItem?, jsonObject: JSONObject?, position: Int, adapter: CommAdapterHost?, templateIndentify: String?): DXRootView? {
        headerTemplateItem ?: return null
        // A null result sends the call into the recovery branch below.
        val template = pelriToEngine!!.fetchTemplate(headerTemplateItem)
        if (template == null) {
            // If the local file exists but fetching still failed, the engine is reinitialised
            // instead of downloading again.
            val isAvailable = DxViewHolderUtils.isTemplateFileAvailable(headerTemplateItem, "search")
            if (isAvailable) {
                val offset = if (adapter is SearchDxTwoColumnAdapter) adapter.headerCount else 0
                // Only the first data row after the headers does the reinit. Example: with 2
                // headers, adapterPosition 2 continues, while 3 returns null without logging.
                if (adapterPosition - offset != 0) {
                    return null
                }
                // This uses innerAdapter from bindVM, which need not be the adapter argument.
                if (innerAdapter is SearchDxTwoColumnAdapter) {
                    (innerAdapter as SearchDxTwoColumnAdapter).reinitPelriToEngine()
                }
                KLog.error("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "reInit PelriToEngineManager")
                TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10005", "template info -->$headerTemplateItem")
                // reInit 后延迟刷新列表
                if (adapter is RecyclerView.Adapter<*>) {
                    // The delayed full refresh rebinds every row, so each row calls this method
                    // again.
                    itemView.postDelayed({ (adapter as RecyclerView.Adapter<*>).notifyDataSetChanged() }, 200)
                }
            } else {
                // If the file is missing, rows after position 4 whose model type is 0 skip the
                // download. Position 5 with type 0 returns null; position 5 with type 1 still
                // downloads.
                if (adapterPosition > 4 && model != null && model!!.getIntValue("type") == 0) {
                    return null
                }
                // The cached template record is removed first, then a fresh download is requested
                // for this single item.
                DxViewHolderUtils.removeTemplate2(headerTemplateItem, "search")
                pelriToEngine!!.downLoadTemplates(listOf(headerTemplateItem))
                KLog.error("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "download template ---->$headerTemplateItem")
                TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10006", "template info -->$headerTemplateItem")
            }
            // Both recovery branches end here: code 10003 is tracked and null is returned, even
            // after a reinit or download has started.
            KLog.error("SearchTlog", "SearchDxCommonItemBaseHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   $position")
            TemplateTrack.trackTemplateFail(context, if (!TextUtils.isEmpty(templateIndentify)) templateIndentify else "CommonDxItem", "SearchDxCommonItemBaseHolder", "10003", "template info -->$headerTemplateItem")
            return null
        }

        val root = pelriToEngine!!.createView(context, template)
        // A creation error is reported with code 10004, and no render is attempted.
        if (root.hasError()) {
            KLog.error("SearchTlog", "SearchDxCommonItemBaseHolder", "create DX rootView with error ---->" + root.dxError.toString())
            TemplateTrack.trackTemplateFail(context, if (!TextUtils.isEmpty(templateIndentify)) templateIndentify else "CommonDxItem", "SearchDxCommonItemBaseHolder", "10004", "error info -->" + root.dxError.toString())
            return null
        }
        // Fills the created view with this row's jsonObject data.
        pelriToEngine!!.renderTemplate(root.result, jsonObject)
        // A render with no children counts as a failure. If the file is missing, rows at
        // adapterPosition 4 or below re-download it (code 10007) and later rows return null
        // silently. If the file is present, only code 10008 is tracked.
        if (root.result.childCount == 0) {
            if (!DxViewHolderUtils.isTemplateFileAvailable(headerTemplateItem, "search")) {
                val offset = if (adapter is SearchDxTwoColumnAdapter) adapter.headerCount else 0
                if (adapterPosition > 4) {
                    return null
                }
                DxViewHolderUtils.removeTemplate2(headerTemplateItem, "search")
                pelriToEngine!!.downLoadTemplates(listOf(headerTemplateItem))
                KLog.error("SearchTlog", "SearchDxCommonItemBaseHolder", "dx_template_render_empty ---->$headerTemplateItem")
                TemplateTrack.trackTemplateFail(context, if (!TextUtils.isEmpty(templateIndentify)) templateIndentify else "CommonDxItem", "SearchDxCommonItemBaseHolder", "10007", "template info -->$headerTemplateItem")
            } else {
                KLog.error("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_render_empty with template exist---->$headerTemplateItem")
                TemplateTrack.trackTemplateFail(context, if (!TextUtils.isEmpty(templateIndentify)) templateIndentify else "CommonDxItem", "SearchDxCommonItemBaseHolder", "10008", "template info -->$headerTemplateItem")
            }
            return null
        }
        return root.result
    }

    //更新优惠券状态
    override fun updateCouponOrRedPackState(state: Int) {
        // couponInfo is changed inside the model, so the next render shows the new state; then the
        // adapter is asked to refresh.
        if (model != null && model!!.getJSONObject("couponInfo") != null) {
            val jsonObject = model!!.getJSONObject("couponInfo")
            jsonObject?.put("state", state)
        }
        innerAdapter?.let {
            it.notifyDataChanged()
        }
    }

    /**
     * The model must not be null, because parseTrackInfo receives model!! and throws otherwise.
     */
    override fun bindVM(model: SearchStandardItemInfo?, position: Int, adapter: CommAdapterHost?) {
        this.model = model
        trackInfo = DxViewHolderUtils.parseTrackInfo(model!!)
        bindVmPosition = position
        innerAdapter = adapter
        // Hidden on every bind so a recycled holder does not show a panel left open for an earlier
        // row.
        mSimilarLayout = itemView.findViewById(R.id.h5)
        if (mSimilarLayout != null) {
            mSimilarLayout!!.visibility = View.GONE
        }
        ivBone = itemView.findViewById(R.id.aep)
        if (mSimilarLayout != null) {
            val tvSimilarClose = mSimilarLayout!!.findViewById<TextView>(R.id.h6)
            if (tvSimilarClose != null) {
                // Each bind replaces the listener. The listener keeps this bind's adapter and
                // model and reads bindVmPosition at click time, then hides the panel.
                tvSimilarClose.setOnClickListener {
                    sendAction(adapter, bindVmPosition, 2019030701, model)
                    if (mSimilarLayout != null) {
                        mSimilarLayout!!.visibility = View.GONE
                    }
                }
            }
        }
        // Only a SearchDxTwoColumnAdapter provides the engine; any other adapter leaves
        // pelriToEngine unchanged.
        if (adapter is SearchDxTwoColumnAdapter) {
            adapter.pelriToEngine?.let {
                // 从SearchDxTwoColumnAdapter中取出DinamicXEngine
                pelriToEngine = it
            }
        }
    }

    override fun getData(): SearchStandardItemInfo? {
        return model
    }

    /**
     * @return 返回当前的adapter
     */
    override fun getAdapter(): CommAdapterHost? {
        return innerAdapter
    }

    /**
     * DX action clicks do nothing here; subclasses can override this to handle them.
     */
    override fun onDxItemActionClick(event: DXEvent, args: Array<Any>, actionType: String, trackInfo: DxTrackInfo, dxRuntimeContext: DXRuntimeContext) {}
}
