/*
 * Fills a PortraitViewInfo from a SeedingUserInfo, applies it to this SeedingPortraitView and
 * returns it. The two wrappers pass fixed subsets of arguments to buildPortraitInfo, which maps
 * the user fields and then adds any optional sizes, placeholder or action.
 */
@file:JvmName("SeedingPortraitViewKt")

package app.seeding4

import android.text.TextUtils
import com.quanoto.R
import com.quanoto.modules.seeding.SeedingUserInfo
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView
import com.quanoto.modules.track.BaseAction
import app.util.StringHelper

fun SeedingPortraitView.buildPortraitInfoBasic(userInfo: SeedingUserInfo,
                                               portraitSize: Int,
                                               verifyIconSize: Int): SeedingPortraitView.PortraitViewInfo {
    return buildPortraitInfo(userInfo, portraitSize, verifyIconSize)
}

fun SeedingPortraitView.buildPortraitInfoWithExtra(userInfo: SeedingUserInfo,
                                                   portraitSize: Int,
                                                   verifyIconSize: Int,
                                                   portraitPlaceholder: Int)
        : SeedingPortraitView.PortraitViewInfo {
    return buildPortraitInfo(userInfo, portraitSize, verifyIconSize, portraitPlaceholder)
}

fun SeedingPortraitView.buildPortraitInfo(userInfo: SeedingUserInfo,
                                          portraitSize: Int = 0,
                                          verifyIconSize: Int = 0,
                                          portraitPlaceholder: Int = 0,
                                          action: BaseAction? = null): SeedingPortraitView.PortraitViewInfo {
    val info = SeedingPortraitView.PortraitViewInfo()
    // The border is on only when shop equals 1. The name comes from openId, the subtitle from
    // jumpUrl, and verified is true when verifyDesc is not empty by StringHelper's check.
    info.setBordered(userInfo.shop == 1).setName(userInfo.openId).setSubTitle(userInfo.jumpUrl)
            .setPortraitUrl(userInfo.profilePhoto)
            .setVerified(!StringHelper.isEmptyChars(userInfo.verifyDesc))
    // A non-empty corner image sets the verify icon URL to the fixed text "image" plus the person
    // drawable, not the corner image itself.
    if (!TextUtils.isEmpty(userInfo.oneThingCornerImg)) {
        info.setVerifyIconUrl("image")
        info.setVerifyIconRes(R.drawable.ic_portrait_person_icon)
    }
    // Defaults of 0 leave these unset: sizes need a value above 0, while the placeholder needs
    // only a non-zero one.
    if (portraitSize > 0) {
        info.setPortraitSize(portraitSize)
    }
    if (portraitPlaceholder != 0) {
        info.setPortraitPlaceholder(portraitPlaceholder)
    }
    if (verifyIconSize > 0) {
        info.setVerifyIconSize(verifyIconSize)
    }
    if (verifyIconSize > 0) {
        info.setVerifyIconSize(verifyIconSize)
    }
    if (action != null) {
        info.setAction(action)
    }

    // The info is shown on this view before it is returned.
    setPortraitViewInfo(info)
    return info
}
