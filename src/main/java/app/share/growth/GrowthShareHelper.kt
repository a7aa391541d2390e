/*
 * Builds a ShareMeta from a ShareCommission and drives the share panel from it. share() filters
 * the commission's tips and options, assembles per-channel share data, stores both the commission
 * and the meta on this instance, and records a panel track. clickOption() later reads that stored
 * meta: it adjusts the chosen channel's style, hands the meta to ShareManager for the target, and
 * opens a ShareNavigator page when the commission has a matching option. shareDefault() and
 * dismissFromDefault() only track entry 0 of the stored meta. share() must run first; until it
 * stores a meta, the other calls do nothing.
 */
package app.share.growth

import android.content.Context
import android.text.TextUtils
import app.share.ShareHelper
import app.util.ObjectUtils
import com.quanoto.modules.share.base.ShareCommission
import com.quanoto.modules.share.base.ShareCommissionOption
import com.quanoto.modules.share.base.ShareCommissionTip
import com.quanoto.modules.share.base.ShareNavigator
import com.quanoto.modules.share.core.CreateData
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData

class GrowthShareHelper(private var context: Context) {

    companion object {
        /**
         * Shared by every instance. It is stamped onto each built share data entry and passed to
         * every trackShareLayer call.
         */
        var triggerName = "growthshare"
    }

    /**
     * Held per instance, so findOption() and the scm used for tracking read the commission from
     * this instance's latest share() call.
     */
    private var commission: ShareCommission? = null

    /**
     * Set only by a share() call that receives a non-null commission. shareDefault() and
     * dispatchOption() skip all work while it is null.
     */
    private var meta: ShareMeta? = null

    /**
     * Both creator calls receive the same BaseShareData seed. Key 0 holds the base data, and the
     * extra entries are merged over it afterwards, so an extra entry under key 0 would replace the
     * base. Every non-null entry gets triggerName, but only the base entry takes jumpUrl, and only
     * when jumpUrl is non-empty. With a null creator the result is {0: null}.
     */
    private fun buildDetails(
        dataCreator: CreateData?,
        jumpUrl: String?
    ): HashMap<Int, ShareMeta.BaseShareData?> {
        val commonShareData = ShareMeta.BaseShareData()
        val datas = HashMap<Int, ShareMeta.BaseShareData?>()
        var baseData = dataCreator?.createBase(commonShareData)
        baseData?.trigger = triggerName
        if (!TextUtils.isEmpty(jumpUrl) && baseData != null) {
            baseData.linkUrl = jumpUrl
        }
        datas[0] = baseData
        val upon = dataCreator?.createUponBase(commonShareData)
        upon?.values?.forEach {
            it?.apply {
                trigger = triggerName
            }
        }
        upon?.let {
            datas.putAll(it)
        }
        return datas
    }

    /**
     * Keeps options whose type is not 0, in their original order. A null commission or missing
     * options gives an empty list.
     */
    private fun filterOptions(commission: ShareCommission?): List<ShareMeta.ShareOption> {
        val ops = commission?.options
        val res = mutableListOf<ShareMeta.ShareOption>()
        if (ops.isNullOrEmpty()) {
            return res
        }
        ops.forEach {
            if (it.type != 0) {
                res.add(it)
            }
        }
        return res
    }

    /**
     * Rewrites the commission's tips in place, keeping only tips with a non-empty htmlTitleText,
     * and returns the same object. Null or empty tips are left untouched; if every tip fails the
     * check, tips becomes an empty list.
     */
    private fun filterTips(commission: ShareCommission): ShareCommission {
        val tips = commission.tips
        if (tips != null && tips.isNotEmpty()) {
            val list = arrayListOf<ShareCommissionTip>()
            tips.forEach {
                if (!TextUtils.isEmpty(it.htmlTitleText)) {
                    list.add(it)
                }
            }
            commission.tips = list
        }
        return commission
    }

    /**
     * Returns the first option whose target matches, from this instance's commission, or null.
     */
    fun findOption(target: Int): ShareCommissionOption? {
        val ops = commission?.options
        if (ops.isNullOrEmpty()) {
            return null
        }
        ops.forEach {
            if (it.target == target) {
                return it
            }
        }
        return null
    }

    /**
     * Reads entry 0 of the stored meta and tracks its link with false, where share() passes true.
     */
    fun shareDefault() {
        val data = ShareHelper.getShareData(0, meta)
        data?.run {
            ShareManager.instance.trackShareLayer(context, false, triggerName, linkUrl)
        }
    }

    fun dismissFromDefault() {
        shareDefault()
    }

    fun clickOption(target: Int) {
        dispatchOption(target)
    }

    /**
     * Mutates and returns the same object. WeiXinShareData gets style 0 for option types 1 and 2,
     * while other data gets it only for type 2. A null or other type leaves the style unchanged;
     * for example, non-WeiXin data with type 1 keeps its style.
     */
    fun applyStyle(shareData: ShareMeta.BaseShareData, optionType: Int?): ShareMeta.BaseShareData {
        if (shareData is WeiXinShareData) {
            when (optionType) {
                1 -> {
                    shareData.style = 0
                }
                2 -> {
                    shareData.style = 0
                }
            }
        } else {
            when (optionType) {
                2 -> {
                    shareData.style = 0
                }
            }
        }
        return shareData
    }

    fun share(commission: ShareCommission?, generateImage: ShareDataProvider) {
        if (commission == null) {
            return
        }
        // filterTips mutates the passed object, so the caller's commission also ends up with the
        // filtered tips.
        this.commission = filterTips(commission)
        val meta = ShareMeta()
        val params = HashMap<String, Any?>()
        params["imageGenerate"] = generateImage
        val jumpUrl = generateImage.getJumpUrl()
        // The two branches differ only in options. A valid commission offers its options minus
        // type 0; otherwise normalOptions are used unfiltered.
        if (this.commission?.isValid == true) {
            meta.source = this.commission?.source ?: 0
            meta.details = buildDetails(this.commission?.dataCreator, jumpUrl)
            meta.options = filterOptions(this.commission)
            meta.extraParamMap = params
        } else {
            meta.source = this.commission?.source ?: 0
            meta.details = buildDetails(this.commission?.dataCreator, jumpUrl)
            meta.options = this.commission?.normalOptions
            meta.extraParamMap = params
        }

        // When the chosen branch produced no options, ShareHelper derives them from the meta built
        // so far.
        if (ObjectUtils.isEmpty2(meta.options)) {
            meta.options = ShareHelper.getShareOptions(meta)
        }
        // The meta is stored only after it is fully built, so later clicks always see a complete
        // meta.
        this.meta = meta
        val data = ShareHelper.getShareData(0, meta)
        data?.run {
            ShareManager.instance.trackShareLayer(context, true, triggerName, linkUrl)
        }
    }

    /**
     * The order matters here. The style is adjusted on the meta's share data before ShareManager
     * shares it, and page navigation follows the share.
     */
    private fun dispatchOption(target: Int) {
        meta?.let {
            // Targets 109 and 115 are shared without adjusting the style
            when (target) {
                109,
                115 -> {
                }
                else -> {
                    val data = ShareHelper.getShareData(target, it)
                    if (data != null) {
                        val option = findOption(target)
                        // With no matching option the type is null, so applyStyle leaves the data
                        // unchanged.
                        applyStyle(data, option?.type)
                    }
                }
            }
            ShareManager.instance
                .withShareMeta(it)
                .share(context, target, true)
            val option = findOption(target)

            // Tracking only happens when this instance's commission has an option for this target.
            // Targets not listed below are shared but not tracked.
            option?.apply {
                val optionDesc = optionTypeName(type)
                val scm = commission?.scm
                when (target) {
                    108 -> {
                        ShareNavigator.openShareDialog(context, optionDesc, scm)
                    }
                    109 -> {
                        ShareNavigator.openStorePage(context, optionDesc, scm)
                    }
                    115 -> {
                        ShareNavigator.openStorePage(context, optionDesc, scm)
                    }
                    1 -> {
                        ShareNavigator.openMessagePage(context, optionDesc, scm)
                    }
                    2 -> {
                        ShareNavigator.openFeedbackPage(context, optionDesc, scm)
                    }
                    3 -> {
                        ShareNavigator.openUserPage(context, optionDesc, scm)
                    }
                    4 -> {
                        ShareNavigator.openTopicPage(context, optionDesc, scm)
                    }
                    5 -> {
                        ShareNavigator.openReportPage(context, optionDesc, scm)
                    }
                    6 -> {
                        ShareNavigator.openSettingsPage(context, optionDesc, scm)
                    }
                    7 -> {
                        ShareNavigator.openAccountPage(context, optionDesc, scm)
                    }
                }
            }
        }
    }

    /**
     * Maps types 1 to 3 to fixed labels and any other type to its decimal text; for example, 7
     * becomes "7".
     */
    private fun optionTypeName(optionType: Int): String {
        return when (optionType) {
            1 -> "小程序"
            2 -> "H5"
            3 -> "图片"
            else -> optionType.toString()
        }
    }


}
