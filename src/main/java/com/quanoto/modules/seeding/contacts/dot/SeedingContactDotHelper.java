/*
 * Builds statistics events for the find-friends and address-book pages on top of
 * BaseDotBuilderExt. Property and click methods write the remembered authorize and banner flags
 * into attributeMap, add zone, structure or position, and then fire on the page name chosen by the
 * discovery flag. Jump methods write the same flags into the static
 * BaseDotBuilder.jumpAttributeMap together with URL, position, zone or structure, but send nothing
 * themselves. Because the flags live in fields, the values set by the last property dot are
 * carried by later click and jump events.
 */
package com.quanoto.modules.seeding.contacts.dot;

import android.text.TextUtils;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingContactDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = 3964464223700923897L;

    /**
     * Holds "1" or "0" after a property dot has run; before that it is null, and it is written
     * into the maps as null.
     */
    private String mAuthorizeStatus;
    private String mIsBanner;

    static {
        ReportUtil.addClassCallTime(-414166501);
    }

    /**
     * Only the authorize flag is updated; mIsBanner keeps whatever an earlier find-friends
     * property dot set.
     */
    public void contactPropertyDot(boolean authorize) {
        mAuthorizeStatus = authorize ? "1" : "0";
        buildCommonProperty();
        propertyDot("communityAddressFriendsPage", null);
    }

    /** The page's property dot: the find-friends page's (without banner) or the address-book page's. */
    public void contactPropertyDot(boolean discovery, boolean authorize) {
        if (discovery) {
            discoveryFriendPropertyDot(authorize, false);
        } else {
            contactPropertyDot(authorize);
        }
    }

    public void discoveryFriendPropertyDot(boolean authorize, boolean isBanner) {
        mAuthorizeStatus = authorize ? "1" : "0";
        mIsBanner = isBanner ? "1" : "0";
        buildCommonProperty();
        propertyDot("communityFindFriendsPage", null);
    }

    /**
     * Fills jump attributes only; sending the jump is left to the caller of this builder.
     */
    public void discoveryBannerPageJumpDot(String url, int position, String resID) {
        buildCommonJumpProperty();
        buildJumpNextUrl(url);
        buildJumpPosition(String.valueOf(position));
        buildJumpResId(resID);
    }

    public void contactFriendPageJump() {
        buildCommonJumpProperty();
        buildJumpZone("通讯录好友");
    }

    public void inviteFriendPageJump(String structure) {
        buildCommonJumpProperty();
        buildJumpZone("邀请好友");
        buildJumpNextUrl(structure);
    }

    /**
     * Maps the header to a structure suffix: 0 gives "communityR1C4-null-head", Integer.MAX_VALUE
     * gives "communityR1C4-null-more", and any other value such as 3 gives "communityR1C4-null-3".
     */
    public void feedPageJump(int position, int header) {
        String head;
        switch (header) {
            case 0:
                head = "head";
                break;
            case Integer.MAX_VALUE:
                head = "more";
                break;
            default:
                head = String.valueOf(header);
                break;
        }
        buildCommonJumpProperty();
        buildJumpStructure("communityR1C4-null-" + head);
        buildJumpZone("列表");
        buildJumpPosition(String.valueOf(position));
    }

    public void friendFocusClickDot(boolean discovery) {
        buildCommonProperty();
        buildZone("列表");
        buildStructure("关注");
        clickDot(discovery ? "communityFindFriendsPage" : "communityAddressFriendsPage", null);
    }

    public void friendUnfocusClickDot(boolean discovery, String position) {
        buildCommonProperty();
        buildZone("取消关注操作列表");
        buildStructure(position);
        clickDot(discovery ? "communityFindFriendsPage" : "communityAddressFriendsPage", null);
    }

    public void friendUnfocusResponseDot(boolean discovery) {
        buildCommonProperty();
        buildActionType("出现");
        buildZone("取消关注操作列表");
        responseDot(discovery ? "communityFindFriendsPage" : "communityAddressFriendsPage", null);
    }

    /**
     * Unset or empty flags are stored as null entries rather than as empty strings.
     */
    private void buildCommonProperty() {
        attributeMap.put("isAuthorize", TextUtils.isEmpty(mAuthorizeStatus) ? null : mAuthorizeStatus);
        attributeMap.put("isBanner", TextUtils.isEmpty(mIsBanner) ? null : mIsBanner);
    }

    /**
     * jumpAttributeMap is static, so these values are shared with every other builder that writes
     * to it.
     */
    private void buildCommonJumpProperty() {
        BaseDotBuilder.jumpAttributeMap.put("isAuthorize", TextUtils.isEmpty(mAuthorizeStatus) ? null : mAuthorizeStatus);
        BaseDotBuilder.jumpAttributeMap.put("isBanner", TextUtils.isEmpty(mIsBanner) ? null : mIsBanner);
    }

    // 特别关注的点击
    public void specialFollowDot(boolean discovery, boolean isFollow) {
        buildCommonProperty();
        buildZone("特别关注");
        buildPosition(isFollow ? "关注" : "取消");
        clickDot(discovery ? "communityFindFriendsPage" : "communityAddressFriendsPage", null);
    }
}
