package shared.kit.modules.share.core;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

/**
 * A share pop-up whose data a page fills in: the processor gets the default share data, and the
 * plain-text (weibo-style) share data, and returns them filled.
 */
public final class ShareManager {

    private ShareManager() {
    }

    public interface ShareDataProcessor {
        ShareMeta.BaseShareData processShareData(ShareMeta.BaseShareData baseShareData);

        ShareMeta.BaseShareData processShareText(ShareMeta.BaseShareData baseShareData);
    }

    public static class ShareBuilder {
        private int source = -1;
        private ShareDataProcessor processor;
        private PopupWindow.OnDismissListener dismissListener;

        public ShareBuilder setShareDataProcessor(int source, ShareDataProcessor processor) {
            this.source = source;
            this.processor = processor;
            return this;
        }

        /** Told when the share pop-up closes. */
        public ShareBuilder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /** Opens the share pop-up over the root view; without a processor nothing is shown. */
        public void show(Context context, View root) {
            if (processor == null) {
                return;
            }
            final ShareDataProcessor dataProcessor = processor;
            SharePlatformOptions.SharePopupBuilder popupBuilder = new SharePlatformOptions.SharePopupBuilder();
            popupBuilder.dismissListener = dismissListener;
            popupBuilder.prepareDetails(source, new SharePlatformOptions.DefaultShareDataProvider() {
                @Override
                public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData data) {
                    return dataProcessor.processShareData(data);
                }

                @Override
                public ShareMeta.BaseShareData buildWeiboData(WeiXinShareData data) {
                    return dataProcessor.processShareText(dataProcessor.processShareData(data));
                }
            }).show(context, root);
        }
    }
}
