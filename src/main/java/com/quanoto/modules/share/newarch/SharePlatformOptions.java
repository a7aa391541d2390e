/*
 * Builds share-option entries and assembles per-channel share data for the older share flow.
 * ShareLauncher and SharePopupBuilder each call a provider's build hooks in a fixed order and
 * collect the non-null results into ShareMeta.details under integer keys. They mark themselves
 * prepared only when at least one result came back; until then share falls back to failure
 * tracking and createPopup returns null. ShareDataProvider gives null defaults for every hook
 * except buildDefaultData. DefaultShareDataProvider adds getDataForType, which only ShareLauncher
 * consults. An optional ShareClickInterceptor can take a click before ShareManager shares.
 */
package com.quanoto.modules.share.newarch;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.util.AppContextHolder;

import app.share.ShareHelper;

import com.quanoto.modules.share.core.bridge.ShareChannelBridge;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import app.util2.ListUtils;
import app.util2.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.quanoto.R;

@Deprecated
public class SharePlatformOptions {

    /**
     * Builds the option with target code 112, a label read from the application context's
     * resources, and its icon. WebScreenShotActivity handles 112 itself, showing a toast and
     * requesting a media scan instead of sharing.
     */
    public static ShareMeta.ShareOption createSaveImageOption() {
        return new ShareMeta.ShareOption(112,
                AppContextHolder.context.getResources().getString(R.string.share_platform_options_text_3), R.drawable.share_platform_options_img_4);
    }

    /**
     * Same construction with target 111; the label string is read again on every call rather than
     * cached.
     */
    public static ShareMeta.ShareOption createWechatOption() {
        return new ShareMeta.ShareOption(111,
                AppContextHolder.context.getResources().getString(R.string.share_platform_options_text_1), R.drawable.share_platform_options_img_1);
    }

    /**
     * Target 114 with its own label and icon, built the same way.
     */
    public static ShareMeta.ShareOption createQqOption() {
        return new ShareMeta.ShareOption(114,
                AppContextHolder.context.getResources().getString(R.string.share_platform_options_text_2), R.drawable.share_platform_options_img_2);
    }

    /**
     * Target 116; note its icon resource is img_3 while the save option above uses img_4.
     */
    public static ShareMeta.ShareOption createWeiboOption() {
        return new ShareMeta.ShareOption(116,
                AppContextHolder.context.getResources().getString(R.string.share_platform_options_text_4), R.drawable.share_platform_options_img_3);
    }

    /**
     * Copies the bridge's options into a new ArrayList. Callers can then add to it or reorder it,
     * as WebScreenShotActivity does when it inserts the save option at index 0, without changing
     * the list the bridge returned.
     */
    public static List<ShareMeta.ShareOption> getSharePlatformOptions() {
        List<ShareMeta.ShareOption> options = new ArrayList<>();
        List<? extends ShareMeta.ShareOption> shareOptions = ShareChannelBridge.Companion.getInstance().getOptions();
        options.addAll(shareOptions);
        return options;
    }

    /**
     * Returning true consumes the click, and ShareLauncher.share then skips ShareManager for that
     * target.
     */
    public interface ShareClickInterceptor {
        boolean intercept(int target, BaseShareData shareData);
    }

    /**
     * Meant to be driven as prepareDetails, then optionally setInterceptor, then share; both
     * setters return this so the calls can be chained.
     */
    public static class ShareLauncher {
        public ShareMeta shareMeta = new ShareMeta();
        public ShareClickInterceptor interceptor;
        /**
         * Set true only once prepareDetails has stored at least one entry and never set back to
         * false. A later call whose provider builds nothing keeps both the earlier details and
         * this flag.
         */
        public boolean prepared = false;

        /**
         * source is recorded even when provider is null; that case returns early and leaves
         * details and prepared untouched.
         */
        public ShareLauncher prepareDetails(int source, int preferTarget, DefaultShareDataProvider provider) {
            shareMeta.source = source;
            if (provider == null) {
                return this;
            }
            // Each hook gets its own copy of the base data; only non-null results replace the details.
            HashMap<Integer, BaseShareData> details = new HashMap<>();
            // Stored first under preferTarget, so a later hook with the same key overwrites it.
            // For example, with preferTarget 3 and a non-null buildQqData result, only the
            // buildQqData result remains under key 3.
            BaseShareData preferData = provider.getDataForType(preferTarget);
            if (preferData != null) {
                details.put(preferTarget, preferData);
            }
            BaseShareData baseShareData = new BaseShareData();
            // buildDefaultData receives the shared baseShareData itself, before any of the
            // wrappers below are constructed from it. Anything it writes there is already set when
            // those constructors run.
            BaseShareData defaultData = provider.buildDefaultData(baseShareData);
            if (defaultData != null) {
                details.put(0, defaultData);
            }

            // The Moments and Weibo hooks both receive a WeiXinShareData wrapper; their results go
            // to keys 2 and 1.
            BaseShareData weixinShareFriend = provider.buildWeixinMomentsData(new WeiXinShareData(baseShareData));
            if (weixinShareFriend != null) {
                details.put(2, weixinShareFriend);
            }
            BaseShareData weiboShare = provider.buildWeiboData(new WeiXinShareData(baseShareData));
            if (weiboShare != null) {
                details.put(1, weiboShare);
            }
            BaseShareData dingTalk = provider.buildDingTalkData(new BaseShareData(baseShareData));
            if (dingTalk != null) {
                details.put(4, dingTalk);
            }
            BaseShareData qq = provider.buildQqData(new BaseShareData(baseShareData));
            if (qq != null) {
                details.put(3, qq);
            }
            BaseShareData copylink = provider.buildCopyLinkData(new BaseShareData(baseShareData));
            if (copylink != null) {
                details.put(6, copylink);
            }
            BaseShareData systemShare = provider.buildSystemShareData(new BaseShareData(baseShareData));
            if (systemShare != null) {
                details.put(7, systemShare);
            }
            BaseShareData qzone = provider.buildQzoneData(new BaseShareData(baseShareData));
            if (qzone != null) {
                details.put(5, qzone);
            }
            // The QR hook receives a QRShareData wrapper, and its result is keyed 109, outside the
            // 0 to 7 range used above.
            BaseShareData qrCode = provider.buildQrCodeData(new QRShareData(baseShareData));
            if (qrCode != null) {
                details.put(109, qrCode);
            }
            // Existing details are replaced only when something new was built; an empty map leaves
            // the previous details and prepared flag as they were.
            if (!MapUtils.isEmptyMap(details)) {
                shareMeta.details.clear();
                shareMeta.details.putAll(details);
                prepared = true;
            }
            return this;
        }

        /**
         * When prepared, the data for target is looked up and ShareManager shares unless the
         * interceptor returns true. Otherwise nothing is shared, and a failure is tracked with the
         * looked-up data's linkUrl and trigger, but only when that data is non-null.
         */
        public void share(Context context, int target, boolean updateDefaultTo) {
            if (prepared) {
                BaseShareData shareData = ShareHelper.getShareData(target, shareMeta);
                if (interceptor == null || !interceptor.intercept(target, shareData)) {
                    ShareManager.getInstance().withShareMeta(shareMeta).share(context, target, updateDefaultTo);
                }
            } else {
                BaseShareData shareData = ShareHelper.getShareData(target, shareMeta);
                if (shareData != null) {
                    ShareManager.getInstance().trackShareFailNoJump(context, target, shareData.linkUrl, shareData.trigger);
                }
            }
        }

        /**
         * Passing null removes interception, so share goes straight to ShareManager.
         */
        public ShareLauncher setInterceptor(ShareClickInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }
    }

    /**
     * Base for providers: a channel hook returning null means no entry for that channel, and only
     * buildDefaultData must be written.
     */
    @Deprecated
    public static abstract class ShareDataProvider {
        public BaseShareData buildCopyLinkData(BaseShareData baseShareData) {
            return null;
        }

        public BaseShareData buildSystemShareData(BaseShareData baseShareData) {
            return null;
        }

        public BaseShareData buildQrCodeData(QRShareData baseShareData) {
            return null;
        }

        public BaseShareData buildWeiboData(WeiXinShareData baseShareData) {
            return null;
        }

        public BaseShareData buildWeixinMomentsData(WeiXinShareData baseShareData) {
            return null;
        }

        public BaseShareData buildQzoneData(BaseShareData baseShareData) {
            return null;
        }

        public BaseShareData buildQqData(BaseShareData baseShareData) {
            return null;
        }

        public BaseShareData buildDingTalkData(BaseShareData baseShareData) {
            return null;
        }

        public abstract BaseShareData buildDefaultData(BaseShareData defaultData);
    }

    /**
     * Concrete provider whose hooks all return null. A subclass that overrides nothing leaves
     * details empty, so prepareDetails does not set prepared.
     */
    public static class DefaultShareDataProvider extends ShareDataProvider {

        @Override
        public BaseShareData buildDefaultData(BaseShareData baseShareDatas) {
            return null;
        }

        /**
         * Consulted only by ShareLauncher.prepareDetails for its preferTarget; SharePopupBuilder
         * never calls it.
         */
        public BaseShareData getDataForType(int target) {
            return null;
        }
    }

    /**
     * Collects a title, subtitle, interceptor and dismiss listener, then shows a SharePopupWindow
     * anchored at the bottom center of a root view.
     */
    public static class SharePopupBuilder {
        public ShareMeta shareMeta = new ShareMeta();
        public CharSequence title;
        public CharSequence subtitle;
        public ShareClickInterceptor interceptor;
        public SharePopupWindow popup;
        public boolean prepared = false;
        public PopupWindow.OnDismissListener dismissListener;

        /**
         * Uses the same hook order and keys as ShareLauncher.prepareDetails, without the
         * preferTarget lookup, and accepts any ShareDataProvider.
         */
        public SharePopupBuilder prepareDetails(int source, ShareDataProvider provider) {
            shareMeta.source = source;
            if (provider == null) {
                return this;
            }
            HashMap<Integer, BaseShareData> details = new HashMap<>();
            BaseShareData baseShareData = new BaseShareData();
            BaseShareData defaultData = provider.buildDefaultData(baseShareData);
            if (defaultData != null) {
                details.put(0, defaultData);
            }

            BaseShareData weixinShareFriend = provider.buildWeixinMomentsData(new WeiXinShareData(baseShareData));
            if (weixinShareFriend != null) {
                details.put(2, weixinShareFriend);
            }
            BaseShareData weiboShare = provider.buildWeiboData(new WeiXinShareData(baseShareData));
            if (weiboShare != null) {
                details.put(1, weiboShare);
            }
            BaseShareData dingTalk = provider.buildDingTalkData(new BaseShareData(baseShareData));
            if (dingTalk != null) {
                details.put(4, dingTalk);
            }
            BaseShareData qq = provider.buildQqData(new BaseShareData(baseShareData));
            if (qq != null) {
                details.put(3, qq);
            }
            BaseShareData copylink = provider.buildCopyLinkData(new BaseShareData(baseShareData));
            if (copylink != null) {
                details.put(6, copylink);
            }
            BaseShareData systemShare = provider.buildSystemShareData(new BaseShareData(baseShareData));
            if (systemShare != null) {
                details.put(7, systemShare);
            }
            BaseShareData qzone = provider.buildQzoneData(new BaseShareData(baseShareData));
            if (qzone != null) {
                details.put(5, qzone);
            }
            BaseShareData qrCode = provider.buildQrCodeData(new QRShareData(baseShareData));
            if (qrCode != null) {
                details.put(109, qrCode);
            }
            if (!MapUtils.isEmptyMap(details)) {
                shareMeta.details.clear();
                shareMeta.details.putAll(details);
                prepared = true;
            }
            return this;
        }

        /**
         * Returns null until prepareDetails has set prepared. It fills shareMeta.options from
         * ShareHelper only when empty, so options the caller added earlier are kept and a second
         * call adds nothing.
         */
        public final SharePopupWindow createPopup(Context context) {
            if (!prepared) {
                return null;
            }
            if (ListUtils.isEmptyCollection(shareMeta.options)) {
                shareMeta.options.addAll(ShareHelper.getShareOptions(shareMeta));
            }
            // The interceptor is handed to the window, so the popup applies it to clicks rather
            // than this builder.
            SharePopupWindow popup = new SharePopupWindow(context, title, subtitle, shareMeta, interceptor);
            if (dismissListener != null) {
                popup.setOnDismissListener(dismissListener);
            }
            return popup;
        }

        /**
         * The popup field is overwritten with createPopup's result even when that is null. The
         * given options and click listener are applied before the window is shown.
         */
        public void showWithOptions(Context context, View root, List<ShareMeta.ShareOption> options, ShareOptionClickListener clickListener) {
            popup = createPopup(context);
            if (popup != null) {
                popup.setMenuOptions(options, clickListener);
                popup.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        public void show(Context context, View root) {
            popup = createPopup(context);
            if (popup != null) {
                popup.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        /**
         * Shows the popup as show does, then clears dismissOnSelect on it before returning it to
         * the caller.
         */
        public SharePopupWindow showAndGetPopup(Context context, View root) {
            show(context, root);
            popup.dismissOnSelect = false;
            return popup;
        }

        public SharePopupBuilder setInterceptor(ShareClickInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }
    }

    public interface ShareOptionClickListener {
        void onClick(int target);
    }
}
