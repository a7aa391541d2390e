/*
 * A comment author or reply target, with display helpers. getNickNameShort wraps the nickname in a
 * string resource when authorFlag is set. The portrait and username view models are built once, on
 * first request, from the current fields and then reused, so later field changes, including to
 * authorFlag, do not reach them.
 */
package com.quanoto.modules.seeding.comment.model;

import android.text.TextUtils;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;

import java.io.Serializable;

import app.context.AppGlobals;

public class SeedingCommentUser implements Serializable {
    public String openid;
    public String profilePhoto;
    public String nickName;
    public String oneThingCornerImg;
    public String jumpUrl;
    public int vipType;
    public byte gender;
    public int shop;

    public String personalStatus;
    public int blackcard;
    public String verifyDesc; //认证信息

    /** 是评论作者？ */
    public transient boolean authorFlag;
    private transient SeedingPortraitView.PortraitViewInfo userInfo;
    private transient SeedingUsernameView.UsernameViewInfo userNameInfo;

    public String getNickNameShort() {
        return authorFlag ? AppGlobals.getAppContext().getString(R.string.seeding_comment_user_text_1, nickName) : nickName;
    }

    public SeedingPortraitView.PortraitViewInfo getUserInfo() {
        // openid is used as the name; the user counts as verified when verifyDesc is non-empty and
        // is bordered when shop equals 1.
        if (userInfo == null) {
            userInfo = new SeedingPortraitView.PortraitViewInfo();
            userInfo.setName(openid);
            userInfo.setPortraitUrl(profilePhoto);
            userInfo.setVerified(!TextUtils.isEmpty(verifyDesc));
            userInfo.setBordered(shop == 1);
            userInfo.setSubTitle(jumpUrl);
            userInfo.setVerifyIconUrl(oneThingCornerImg);
        }
        return userInfo;
    }

    /**
     * 用户名模块
     */
    public SeedingUsernameView.UsernameViewInfo getUserNameInfo() {
        if (userNameInfo == null) {
            userNameInfo = new SeedingUsernameView.UsernameViewInfo()
                    .setJumpUrl(jumpUrl)
                    .setUserName(openid)
                    .setDisplayName(getNickNameShort())
                    .setShop(shop == 1)
                    .setUserType(vipType);
        }
        return userNameInfo;
    }


}
