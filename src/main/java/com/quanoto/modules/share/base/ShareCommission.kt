/*
 * Serializable sharing data with commission texts, tips, commission and normal share options, and
 * a CreateData that builds images and other data. The view is soft-referenced and @Transient, so
 * serialization skips it. scm, feedbackUrl and memberTip lie outside the constructor, so equals()
 * and copy() ignore them.
 */
package com.quanoto.modules.share.base

import android.view.View
import com.quanoto.modules.share.core.CreateData
import com.quanoto.modules.share.core.model.ShareMeta
import java.io.Serializable
import java.lang.ref.SoftReference

data class ShareCommission(
    var source: Int = 0,
    @Transient var view: SoftReference<View>? = null,
    var isValid: Boolean = false,
    var title: String? = "",
    var desc: String? = "",
    var strategy: String? = "",
    var strategyLink: String? = "",
    var tips: List<ShareCommissionTip>?,
    var dataCreator: CreateData, //生成图片等数据的方法管理器
    var options: List<ShareCommissionOption>?,
    var normalOptions: List<ShareMeta.ShareOption>?
) : Serializable {
    /**
     * 补充字段
     */
    var scm: String? = null
    var feedbackUrl: String? = null
    var memberTip: ShareMemberTip? = null
}
