/*
 * Builds and shows a share popup for a seeding post and sends clicks on its extra menu options to
 * download, report, edit or delete actions. A caller constructs it with a context, anchor view and
 * type, sets optional listeners, then calls initVideo, initImage or initVideoShare. Each of these
 * copies fields from the share data, picks a SharePopupBuilder whose data provider fills
 * per-platform share text, and hands it to shareWithOpenId. checkLoginAndShare decides whether the
 * viewer is the author, either at once when logged out or after an asynchronous user-info load,
 * and only then calls share. share turns the author, type and video state into menu options,
 * records the builder in shareWindow and shows the popup, whose option clicks reach handleAction
 * through actionListener.
 */
package com.quanoto.modules.seeding.idea;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import account.AccountService;
import account.ServiceRegistry;

import app.feed.VideoSaver;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.videodetail.DownloadProgressDialog;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import app.seeding3.SeedingUserRepository;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.util2.ListUtils;
import app.dialog.DialogFactory;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

public class SeedingShareMenu {

    /**
     * Callbacks for the edit and delete actions; readyToDelete fires before the delete request is
     * sent, then deleteFail on failure, or deleteSuccess on success while context is non-null.
     */
    public interface SeedingActionListener {
        void onEditAction(SeedingShareHelper.IShareData shareData);
        void readyToDelete();
        void deleteSuccess(SeedingShareHelper.IShareData shareData);
        void deleteFail(String errMsg);
    }

    public Context context;
    public String description;
    /**
     * Content type that goes into the report page URL; share adds the QQ option for non-authors
     * only when it is not -1.
     */
    public int type;
    public List<ShareMeta.ShareOption> shareOptions;
    /**
     * When set, share takes the showAndGetPopup path so it can attach this listener to the popup;
     * otherwise it uses showWithOptions.
     */
    public PopupWindow.OnDismissListener dismissListener;
    public View anchorView;
    /**
     * Forwards every menu option click to handleAction; it is created once in the constructor and
     * passed to each popup that share shows.
     */
    public SharePlatformOptions.ShareOptionClickListener actionListener;
    public SeedingShareHelper.IShareData shareData;
    /**
     * Must be set for the delete flow: showDeleteDialog returns early without it, and
     * deleteContent calls it without a null check.
     */
    public SeedingActionListener listener;
    /**
     * Download URL taken from the share data's video info, not from the init argument of the same
     * name; a non-empty value adds the Weibo option and is what action 116 downloads.
     */
    public String videoUrl;
    /**
     * Decided in checkLoginAndShare before each share; true only when the logged-in user's openId
     * equals the one passed in for the post.
     */
    public boolean isAuthor;
    public boolean canEdit;
    public boolean canDelete;
    public String contentId;
    /**
     * imageUrl and linkUrl are read by the provider from buildDefaultShareParams at the time it
     * builds data, so initImage stores them before building.
     */
    public String imageUrl;
    public String linkUrl;
    /** The last share shown (its popup is {@code shareWindow.popup}), so a page can close it. */
    public SharePlatformOptions.SharePopupBuilder shareWindow;

    /**
     * Uses the default list holding a single WeChat option.
     */
    public SeedingShareMenu(final Context context, View anchorView, int type) {
        this(context, anchorView, defaultShareOptions(), type);
    }

    public SeedingShareMenu(final Context context, View anchorView,
                            List<ShareMeta.ShareOption> shareOptions, int type) {
        this.anchorView = anchorView;
        // A null list falls back to defaultShareOptions.
        this.shareOptions = shareOptions != null ? shareOptions : defaultShareOptions();
        this.actionListener = new SharePlatformOptions.ShareOptionClickListener() {
            @Override
            public void onClick(int action) {
                handleAction(action);
            }
        };
        this.type = type;
        this.context = context;
    }

    public static List<ShareMeta.ShareOption> defaultShareOptions() {
        List<ShareMeta.ShareOption> list = new ArrayList<>();
        list.add(SharePlatformOptions.createWechatOption());
        return list;
    }

    /**
     * Dispatches a menu action code: 116 saves the video at videoUrl, 114 opens the report page
     * filled with type and contentId, 110 hands shareData to the listener for editing, 111 asks to
     * confirm deletion; any other code does nothing.
     */
    private void handleAction(int action) {
        switch (action) {
            case 116:
                VideoSaver.downloadVideo(context, videoUrl, new DownloadProgressDialog.DownloadSuccessListener() {
                    @Override
                    public void onLoadSuccess() {
                        // nothing to do once the video is saved
                    }
                });
                break;
            case 114:
                RouterInitializer.createRouter(context)
                        .url(String.format("https://s.shop.example/like/pages/ContentReport/index/index.html?_fullscreen=true&_noheader=true&tab=1&openNewPage=true&type=%s&contentId=%s&source=climbTree", type, contentId))
                        .start();
                break;
            case 110:
                if (listener != null) {
                    listener.onEditAction(shareData);
                }
                break;
            case 111:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Only reached from the confirm dialog, after showDeleteDialog has checked that shareData and
     * listener are non-null. readyToDelete runs before the request is sent; a failure shows the
     * returned message as a toast and passes it on.
     */
    private void deleteContent() {
        this.listener.readyToDelete();
        SeedingArticleManager.deleteDiscussion(this.shareData.getId(), new CallbackHolder.Callback2<Object>() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showTextToast(msg);
                listener.deleteFail(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                // Success is reported only while context is non-null.
                if (context != null) {
                    listener.deleteSuccess(shareData);
                }
            }
        });
    }

    /**
     * Prepares a video post for buildShareParams: the videoUrl argument becomes the share card
     * image there, while the videoUrl field comes from the video info.
     */
    public void initVideo(SeedingShareHelper.IShareData shareData, final String videoUrl, final String linkUrl, String description) {
        if (shareData == null) {
            return;
        }
        this.description = description;
        if (shareData.getVideoInfo() != null) {
            this.videoUrl = shareData.getVideoInfo().getDownLoadUrl();
        }
        // Edit and delete are allowed unless the post's operations hide them, and a missing
        // operations object allows both; checkLoginAndShare may clear them again.
        this.canEdit = shareData.getOperations() == null
                || !shareData.getOperations().isHideEdit();
        this.canDelete = shareData.getOperations() == null
                || !shareData.getOperations().isHideDelete();
        shareWithOpenId(shareData, buildShareParams(shareData, videoUrl, linkUrl));
        this.contentId = shareData.getId();
    }

    /**
     * Prepares an image post: imageUrl and linkUrl are stored before building because the default
     * provider reads those fields, and title and description come from the share data.
     */
    public void initImage(SeedingShareHelper.IShareData shareData, final String imageUrl, String linkUrl, String description) {
        if (shareData == null) {
            return;
        }
        this.description = description;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.canEdit = shareData.getOperations() == null
                || !shareData.getOperations().isHideEdit();
        this.canDelete = shareData.getOperations() == null
                || !shareData.getOperations().isHideDelete();
        shareWithOpenId(shareData, buildDefaultShareParams(shareData, shareData.getTitle(), shareData.getDesc()));
    }

    /**
     * Provider for generic posts: the shared description is cut to 100 characters, and the title
     * doubles as the moments caption.
     */
    public final SharePlatformOptions.SharePopupBuilder buildDefaultShareParams(final SeedingShareHelper.IShareData shareData,
                                                                                final String title,
                                                                                final String shareMsg) {
        return new SharePlatformOptions.SharePopupBuilder().prepareDetails(
                -1,
                new SharePlatformOptions.ShareDataProvider() {

                    @Override
                    public ShareMeta.BaseShareData buildDefaultData(
                            ShareMeta.BaseShareData data) {
                        String desc = StringHelper.objectToString(shareMsg);
                        if (desc.length() > 100) { // 只取前100个字符
                            desc = desc.substring(0, 100);
                        }
                        data.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl();
                        data.desc = desc;
                        data.title = title;
                        data.circleDesc = title;
                        data.linkUrl = linkUrl;
                        data.imageUrl = imageUrl;
                        data.style = 0;
                        return data;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData data) {
                        // The mini-program logo is the image URL without its query plus fixed
                        // thumbnail parameters, and when the stripped URL is blank the post's
                        // default share cover is used instead. shareWXMiniProgram is 1 only for
                        // share style type 2.
                        String realImage = UrlUtils.stripQuery(imageUrl);
                        data.shareLogoWXMiniProgram = UrlUtils.appendQuery(StringHelper.isBlank(realImage) ?
                                shareData.getDefaultShareCoverUrl() : realImage, "imageView&type=jpg&thumbnail=420y336&quality=95");
                        data.shareWXMiniProgram = shareData.getShareStyleType() == 2 ? 1 : 0;
                        return data;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData data) {
                        // Example: title "Summer" and data.desc "beach trip" give "Summer  beach
                        // trip", 18 characters, cut to "Summer  be" plus an ellipsis, then "{" +
                        // linkUrl + "}" appended; ten characters or fewer are kept whole.
                        String desc = title + "  " + data.desc;
                        desc = desc.length() > 10 ? desc.substring(0, Math.min(10, desc.length())).trim() + "…" : desc;
                        desc += "{" + data.linkUrl + "}";
                        data.desc = desc;
                        return data;
                    }
                });
    }

    public void initVideoShare(SeedingShareHelper.IShareData shareData, final String videoUrl, final String linkUrl, String description) {
        if (shareData == null) {
            return;
        }

        this.description = description;
        this.contentId = shareData.getId();
        if (shareData.getVideoInfo() != null) {
            this.videoUrl = shareData.getVideoInfo().getDownLoadUrl();
        }
        this.canEdit = shareData.getOperations() == null
                || !shareData.getOperations().isHideEdit();
        this.canDelete = shareData.getOperations() == null
                || !shareData.getOperations().isHideDelete();
        shareWithOpenId(shareData, buildVideoShareParams(shareData, videoUrl, linkUrl));
    }

    /**
     * Provider for video posts. The short text is the title, else the description, else a fixed
     * phrase; circleDesc puts a full-width colon before the post text, or uses a fixed ending when
     * both are empty. getUserInfo() is dereferenced when default data is built, so it must be
     * non-null then.
     */
    public final SharePlatformOptions.SharePopupBuilder buildVideoShareParams(final SeedingShareHelper.IShareData shareData,
                                                                              final String coverImage, final String linkUrl) {
        final String friendDesc;
        final String circleDesc;
        if (!StringHelper.isEmptyChars(shareData.getTitle())) {
            friendDesc = shareData.getTitle();
            circleDesc = "：" + shareData.getTitle();
        } else if (!StringHelper.isEmptyChars(shareData.getDesc())) {
            friendDesc = shareData.getDesc();
            circleDesc = "：" + shareData.getDesc();
        } else {
            friendDesc = "带你看世界";
            circleDesc = "，快来点个赞吧";
        }
        return new SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, new SharePlatformOptions.ShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData data) {
                data.desc = "";
                data.title = "@" + shareData.getUserInfo().getNickName() + " 在好物商城发了一条视频，快来看看吧";
                data.friendDesc = friendDesc;
                data.circleDesc = "@" + shareData.getUserInfo().getNickName() + "在好物商城发了一条视频" + circleDesc;
                data.linkUrl = linkUrl;
                data.imageUrl = coverImage;
                data.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl();
                data.style = 0;
                return data;
            }

            @Override
            public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData data) {
                String realLog;
                // When the helper's check on coverImage is false, resize, quality and type
                // parameters are built with ImageParamsHelper; otherwise the same 420x336, quality
                // 95 JPEG parameters are written as a fixed query. Either result is appended to
                // the cover URL with its query stripped.
                if (!ImageParamsHelper.isNetease(coverImage)) {
                    realLog = ImageParamsHelper.createBuilderForUrl(coverImage)
                            .setResize(420, 336, 1)
                            .setQuality(95)
                            .setType("jpg")
                            .build();
                } else {
                    realLog = "imageView&type=jpg&thumbnail=420y336&quality=95";
                }
                data.shareLogoWXMiniProgram = UrlUtils.appendQuery(UrlUtils.stripQuery(coverImage), realLog);
                data.shareWXMiniProgram = shareData.getShareStyleType() == 2 ? 1 : 0;
                return data;
            }

            @Override
            public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData data) {
                String desc = friendDesc;
                // Example: friendDesc "A long walk home" (16 characters) becomes "A long wal…"
                // followed by "{" + link + "}".
                desc = desc.length() > 10 ? desc.substring(0, Math.min(10, desc.length())).trim() + "…" : desc;
                desc += "{" + data.linkUrl + "}";
                data.desc = desc;
                return data;
            }
        });
    }

    /**
     * Provider used by initVideo. desc names the author's nickname, so getUserInfo() must be
     * non-null; desc serves as title, moments caption and system share title, while the post
     * description or a fixed phrase becomes friendDesc.
     */
    public final SharePlatformOptions.SharePopupBuilder buildShareParams(final SeedingShareHelper.IShareData shareData,
                                                                         final String imageUrl,
                                                                         final String linkUrl) {
        final String desc = "@" + shareData.getUserInfo().getNickName()
                + " 发了超棒的视频，快来看吧";
        final String circleDesc = !StringHelper.isEmptyChars(shareData.getDesc()) ? shareData.getDesc() : "好看有用 闲逛全球";
        return new SharePlatformOptions.SharePopupBuilder().prepareDetails(
                -1,
                new SharePlatformOptions.ShareDataProvider() {

                    @Override
                    public ShareMeta.BaseShareData buildDefaultData(
                            ShareMeta.BaseShareData data) {
                        data.desc = "";
                        data.title = data.circleDesc = desc;
                        data.friendDesc = circleDesc;
                        data.linkUrl = linkUrl;
                        data.imageUrl = imageUrl;
                        data.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl();
                        data.style = 0;
                        return data;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildSystemShareData(ShareMeta.BaseShareData data) {
                        data.title = desc;
                        // Only the title is overridden before the provider's default system share
                        // handling.
                        return super.buildSystemShareData(data);
                    }

                    @Override
                    public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData data) {
                        String realImage = UrlUtils.stripQuery(imageUrl);
                        data.shareLogoWXMiniProgram = UrlUtils.appendQuery(realImage,
                                "imageView&type=jpg&thumbnail=420y336&quality=95");
                        data.shareWXMiniProgram = shareData.getShareStyleType() == 2 ? 1 : 0;
                        return data;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData data) {
                        // Qzone text is the nickname line, three spaces and the linkUrl argument,
                        // with no length cut.
                        String content = desc + "   " + linkUrl;
                        data.desc = content;
                        return data;
                    }
                });
    }

    /**
     * True when there is no author info or its openId or nickname is empty; checkLoginAndShare
     * consults it only when no builder is supplied.
     */
    public final boolean isInvalid(SeedingShareHelper.IShareData shareData) {
        return shareData == null
                || shareData.getUserInfo() == null
                || StringHelper.isEmptyChars(shareData.getUserInfo().getOpenId())
                || StringHelper.isEmptyChars(shareData.getUserInfo().getNickName());
    }

    /**
     * Needs shareData and listener, otherwise nothing is shown. The dialog body is the description
     * given to the init method, and only the positive button deletes.
     */
    public final void showDeleteDialog() {
        if (this.shareData == null || this.listener == null) {
            return;
        }
        DialogFactory.getInstance()
                .createContentDialog(this.context,
                        StringHelper.getStringRes(R.string.dialog_delete_seeding_title),
                        this.description,
                        StringHelper.getStringRes(R.string.dialog_cancel),
                        StringHelper.getStringRes(R.string.dialog_delete))
                .setPositiveListener(() -> deleteContent())
                .show();
    }

    /**
     * Passes the author's openid, or null when share data or user info is missing; a null openId
     * never equals a user's openId, so isAuthor ends up false.
     */
    public final void shareWithOpenId(SeedingShareHelper.IShareData shareData, SharePlatformOptions.SharePopupBuilder shareParams) {
        checkLoginAndShare(shareData, (shareData == null || shareData.getUserInfo() == null) ? null : shareData.getUserInfo().getOpenid(), shareParams);
    }

    public final void checkLoginAndShare(final SeedingShareHelper.IShareData shareData, final String openId,
                                         final SharePlatformOptions.SharePopupBuilder sharePopupBuilder) {
        // shareData is stored first so the edit and delete actions act on this post even while
        // user info is still loading.
        this.shareData = shareData;
        // With no builder and invalid share data, nothing is shown.
        if (sharePopupBuilder != null || !isInvalid(shareData)) {
            AccountService accountService = ServiceRegistry.getService(AccountService.class);
            // A logged-out viewer can't be the author, so all author rights are cleared and the
            // popup is shown synchronously.
            if (!accountService.isLogin()) {
                isAuthor = false;
                canEdit = false;
                canDelete = false;
                share(shareData, sharePopupBuilder);
                return;
            }
            // Otherwise the popup waits for the current user's info: on success only isAuthor
            // changes, and canEdit and canDelete keep the values the init method set; on failure
            // all three are cleared.
            SeedingUserRepository.loadUserInfo(new CallbackHolder.Callback2<SeedingUserInfo>() {
                @Override
                public void onSuccess(SeedingUserInfo seedingUserInfo) {
                    isAuthor = seedingUserInfo != null
                            && !TextUtils.isEmpty(seedingUserInfo.getOpenId())
                            && seedingUserInfo.getOpenId().equals(openId);
                    share(shareData, sharePopupBuilder);
                }

                @Override
                public void onFail(int code, String msg) {
                    isAuthor = false;
                    canEdit = false;
                    canDelete = false;
                    share(shareData, sharePopupBuilder);
                }
            });
        }
    }

    /**
     * Shows the popup with the given builder or, when it is null, a default one built from
     * shareData's title and description.
     */
    public final void share(SeedingShareHelper.IShareData shareData, SharePlatformOptions.SharePopupBuilder sharePopupBuilder) {
        final SharePlatformOptions.SharePopupBuilder baseShareData;
        if (sharePopupBuilder != null) {
            baseShareData = sharePopupBuilder;
        } else {
            if (shareData == null) {
                return;
            }
            baseShareData = buildDefaultShareParams(shareData, shareData.getTitle(), shareData.getDesc());
        }
        if (baseShareData == null) {
            return;
        }

        // Options are rebuilt on each call. Example: a logged-out viewer of a video with type 3
        // gets Weibo then QQ; the author of a post without video and with canDelete gets only
        // WeChat.
        List<ShareMeta.ShareOption> options = new ArrayList<>();
        if (!StringHelper.isEmptyChars(videoUrl)) {
            options.add(SharePlatformOptions.createWeiboOption());
        }
        if (isAuthor) {
            if (canDelete) {
                options.add(SharePlatformOptions.createWechatOption());
            }
        } else {
            if (!isAuthor && type != -1) {
                options.add(SharePlatformOptions.createQqOption());
            }
        }

        // Set even when the options are empty and the plain popup is shown.
        this.shareWindow = baseShareData;
        // With no options the plain popup is shown, and neither actionListener nor dismissListener
        // is attached.
        if (!ListUtils.isEmptyCollection(options)) {
            if (dismissListener != null) {
                SharePopupWindow sharePopup = baseShareData.showAndGetPopup(context, anchorView);
                if (sharePopup != null) {
                    sharePopup.setMenuOptions(options, actionListener);
                    sharePopup.setOnDismissListener(dismissListener);
                    sharePopup.dismissOnSelect = true;
                }
            } else {
                baseShareData.showWithOptions(context, anchorView, options, this.actionListener);
            }
        } else {
            baseShareData.show(this.context, this.anchorView);
        }
    }
}
