/*
 * Callback pair for sharing: it receives share metadata and clicks on a share view.
 */
package app.share.callback;

import android.view.View;

import com.quanoto.modules.share.core.model.ShareMeta;

public interface ShareActionListener {
    void onShareMeta(ShareMeta shareMeta);

    void onShareViewClick(View view);
}
