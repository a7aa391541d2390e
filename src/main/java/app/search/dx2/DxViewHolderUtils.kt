/*
 * Supports DinamicX card views by deciding whether an existing view can be reused for a template
 * and its data, and by checking that a template is registered and its main file exists. It also
 * builds template items and file paths, parses card JSON, and forwards template bookkeeping to the
 * DXTemplateInfoManager singleton.
 */
package app.search.dx2

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.log.KLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.search.reconstruction.model.DxCardTrackInfo
import com.quanoto.modules.search.reconstruction.model.DxCommonCardTemplate
import com.quanoto.search_extention.dx.model.DxTemplateInfo
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.template.DXTemplateInfoManager
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.template.loader.DXFileManager
import java.io.File

object DxViewHolderUtils {

    /**
     * 复用检查
     */
    fun canReuseView(view: View?, templateItem: DXTemplateItem?, data: JSONObject,
                     pelriToEngine: DinamicXEngine): Boolean {
        // Without a template nothing can match, so reuse is refused.
        if (templateItem == null) {
            return false
        }
        if (view != null) {
            // Two shapes qualify: the view itself is a DXRootView, or it is a ViewGroup whose
            // first child is one.
            if (view is DXRootView) {
                // A root view with no children is never reused, even when its template matches.
                if (view.childCount == 0) {
                    KLog.error("SearchTlog", "DXViewHolderUtils", "multiplexingCheck    -->  DXRootView has none child")
                    return false
                }
                if (view.dxTemplateItem == templateItem) {
                    // Equal data leaves the view untouched, while different data is rendered into
                    // it through the engine; both count as reuse.
                    return if (view.data == data) {
                        KLog.error("SearchTlog", "DXViewHolderUtils", "multiplexingCheck    -->  完全复用     rootView is DXRootView")
                        true
                    } else {
                        pelriToEngine.renderTemplate(view, data)
                        KLog.error("Search", "SearchTlog", "multiplexingCheck    -->  模版复用     rootView is DXRootView")
                        true
                    }
                }
            } else if (view is ViewGroup) {
                // getChildAt(0) returns null for an empty group, which fails the is-check below
                // and falls through to false.
                val rootView = view.getChildAt(0)
                if (rootView is DXRootView) {
                    if (rootView.childCount == 0) {
                        KLog.error("SearchTlog", "DXViewHolderUtils", "multiplexingCheck    -->  DXRootView has none child")
                        return false
                    }
                    // Unlike the direct case, a match here always re-renders, even when the data
                    // is unchanged.
                    if (rootView.dxTemplateItem == templateItem) {
                        pelriToEngine.renderTemplate(rootView, data)
                        KLog.error("SearchTlog", "DXViewHolderUtils", "multiplexingCheck    -->  模版复用     rootView child 0 is DXRootView")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 模板文件校验
     */
    fun isTemplateFileAvailable(templateItem: DXTemplateItem, bizType: String): Boolean {
        if (TextUtils.isEmpty(bizType)) {
            return false
        }
        // Any exception from the manager or the file system is logged and ends in false.
        try {
            val localAvailable = DXTemplateInfoManager.getInstance().isTemplateExist(bizType, templateItem)
            // Every true result needs the manager registration, and a preset template that has it
            // skips the disk check.
            if (localAvailable && templateItem.isPreset) {
                return true
            }
            // The package's own main file path wins, and getMainFilePath supplies one only when
            // that path is missing or empty.
            var filePath: String? = ""
            if (templateItem.packageInfo != null) {
                filePath = templateItem.packageInfo.mainFilePath
            }
            if (TextUtils.isEmpty(filePath)) {
                filePath = getMainFilePath(templateItem, bizType)
            }
            return if (localAvailable && !TextUtils.isEmpty(filePath)) {
                File(filePath).exists()
            } else {
                false
            }
        } catch (e: Exception) {
            KLog.error("SearchTlog", "DXViewHolderUtils", "templateFileCheck error    -->     $e")
        }
        return false
    }

    /**
     * 获取模板文件路径
     */
    fun getMainFilePath(dxTemplateItem: DXTemplateItem?, bizType: String?): String {
        return if (dxTemplateItem == null) {
            ""
        } else {
            // Example: bizType "search", name "card" and version 5 give the file manager's
            // filePath followed by /search/card/5/main.dx; a null bizType becomes the text "null".
            StringBuilder(DXFileManager.getInstance().filePath)
                .append("/").append(bizType)
                .append("/").append(dxTemplateItem.name)
                .append("/").append(dxTemplateItem.version)
                .append("/").append("main.dx").toString()
        }
    }

    fun toTemplateItem(templateInfo: DxTemplateInfo): DXTemplateItem {
        return DXTemplateItem().apply {
            templateUrl = templateInfo.url
            name = templateInfo.name
            // The !! throws NullPointerException when the template info has no version.
            version = templateInfo.version!!
        }
    }

    fun parseCardTemplate(data: JSONObject): DxCommonCardTemplate {
        return JSON.parseObject(data.getString("template"), DxCommonCardTemplate::class.java)
    }

    fun parseTrackInfo(data: JSONObject): DxCardTrackInfo? {
        // A missing or null "trackInfo" value returns null without parsing.
        return if (data.getString("trackInfo") == null) {
            null
        } else JSON.parseObject(data.getString("trackInfo"), DxCardTrackInfo::class.java)

    }

    /** True when the template manager already knows the template for this business type. */
    fun hasTemplate(dxTemplateItem: DXTemplateItem, bizType: String): Boolean {
        return DXTemplateInfoManager.getInstance().isTemplateExist(bizType, dxTemplateItem)
    }

    /**
     * This method and removeTemplate2 change the singleton's state for bizType, which hasTemplate
     * and isTemplateFileAvailable query.
     */
    fun addTemplate(dxTemplateItem: DXTemplateItem, bizType: String) {
        DXTemplateInfoManager.getInstance().addTemplate(bizType, dxTemplateItem)
    }

    fun removeTemplate2(dxTemplateItem: DXTemplateItem, bizType: String) {
        DXTemplateInfoManager.getInstance().removeTemplate(bizType, dxTemplateItem)
    }

}
