/*
 * Describes one sign-in entry by its interest point, button text, button link and scmInfo. Its own
 * equals and hashCode replace the data class versions: all five strings decide equality, but only
 * four feed the hash, so equal items still hash alike.
 */
package com.quanoto.modules.personalcenter.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class PersonalCenterSignInItem(
        var scmInfo: String? = null,
        var interestPointId: String? = null,
        var interestPointDesc: String? = null,
        var buttonDesc: String? = null,
        var buttonUrl: String? = null
) : Serializable {

    companion object {
        init {
            ReportUtil.addClassCallTime(-875360461)
        }
    }

    /**
     * Compares each field case-sensitively, and a null field matches only a null field. An item
     * never equals null or another type.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PersonalCenterSignInItem) return false
        return (interestPointId?.equals(other.interestPointId, ignoreCase = false)
                ?: (interestPointId == null && other.interestPointId == null))
                && (interestPointDesc?.equals(other.interestPointDesc, ignoreCase = false)
                ?: (interestPointDesc == null && other.interestPointDesc == null))
                && (buttonDesc?.equals(other.buttonDesc, ignoreCase = false)
                ?: (buttonDesc == null && other.buttonDesc == null))
                && (buttonUrl?.equals(other.buttonUrl, ignoreCase = false)
                ?: (buttonUrl == null && other.buttonUrl == null))
                && (scmInfo?.equals(other.scmInfo, ignoreCase = false)
                ?: (scmInfo == null && other.scmInfo == null))

    }

    // scmInfo is not part of the hash
    override fun hashCode(): Int {
        // Combines the four fields with the usual 31 multiplier, with null counting as 0.
        var result = interestPointId?.hashCode() ?: 0
        result = 31 * result + (interestPointDesc?.hashCode() ?: 0)
        result = 31 * result + (buttonDesc?.hashCode() ?: 0)
        result = 31 * result + (buttonUrl?.hashCode() ?: 0)
        return result
    }
}
