/*
 * A serializable model for share commission content: source, validity, text fields, tips, options
 * and a data creator, plus a member tip and scm assigned after construction.
 */
package com.quanoto.modules.share.newarch.window

import android.view.View
import com.quanoto.modules.share.core.CreateData
import com.quanoto.modules.share.core.model.ShareMeta
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable
import java.lang.ref.SoftReference

data class ShareCommission(var source: Int = 0,
                           @Transient var view: SoftReference<View>? = null,
                           var isValid: Boolean = false,
                           var title: String? = "",
                           var desc: String? = "",
                           var strategy: String? = "",
                           var strategyLink: String? = "",
                           var tips: List<ShareCommissionTip>?,
                           var dataCreator: CreateData?,
                           var options: List<ShareCommissionOption>?,
                           var normalOptions: List<ShareMeta.ShareOption>?) : Serializable {
    /**
     * These are declared in the body, so equals, hashCode, copy and toString ignore them.
     */
    var memberTip: ShareMemberTip? = null
    var scm: String? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(480717451)
        }
    }
}
