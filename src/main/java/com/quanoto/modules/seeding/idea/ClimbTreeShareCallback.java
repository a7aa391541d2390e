/*
 * Supplies the climb-tree share panel's data. Default data is filled from the page's params, and
 * QR-code data is built by the base provider only while the dialog's showQrCode is set.
 */
package com.quanoto.modules.seeding.idea;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;

/** What each channel of the climb-tree share panel gets: the page's title, text, link and image. */
public class ClimbTreeShareCallback extends SharePlatformOptions.ShareDataProvider {
    private final ClimbTreeShareDialog mDialog;
    private final JSONObject mParams;

    public ClimbTreeShareCallback(ClimbTreeShareDialog dialog, JSONObject params) {
        mDialog = dialog;
        mParams = params;
    }

    @Override
    public BaseShareData buildDefaultData(BaseShareData defaultData) {
        // Each field is read by key with the JSONObject's getString, so a missing key leaves that
        // field null.
        defaultData.title = mParams.getString("title");
        defaultData.desc = mParams.getString("desc");
        defaultData.linkUrl = mParams.getString("url");
        defaultData.imageUrl = mParams.getString("imageUrl");
        return defaultData;
    }

    @Override
    public BaseShareData buildQrCodeData(QRShareData baseShareData) {
        // The flag is read on each call, so a change to showQrCode after this callback is made
        // still counts.
        return mDialog.showQrCode ? super.buildQrCodeData(baseShareData) : null;
    }
}
