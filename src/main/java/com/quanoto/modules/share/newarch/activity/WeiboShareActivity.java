/*
 * An activity with no title bar that shares text and an image to Weibo through WbShareHandler and
 * closes when the SDK reports back. onCreate registers the handler, finishing at once if that
 * throws, then reads the target and ShareMeta from the intent. Styles 0 to 2 all lead to
 * shareMisc, which builds the text and bitmap on a TaskExecutor thread and passes them to the
 * handler. The result comes back through onNewIntent, which doResultIntent routes to the
 * WbShareCallback methods; each of them ends in shareResult.
 */
package com.quanoto.modules.share.newarch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.intent.IntentUtils;
import java.lang.Runnable;
import task.TaskExecutor;
import com.quanoto.modules.brick.component.BaseActivity;
import app.share.ShareHelper;
import com.quanoto.modules.share.newarch.ShareLogger;
import com.quanoto.modules.share.newarch.model.ShareMeta;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.HashMap;
import java.util.Map;

public class WeiboShareActivity extends BaseActivity implements WbShareCallback {
    private int mShareTarget;
    private ShareMeta mShareMeta;
    private ShareMeta.BaseShareData mShareData;
    private WbShareHandler mWbShareHandler;

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        try {
            // If creating or registering the handler throws, the activity finishes before
            // initData, so no share is attempted.
            mWbShareHandler = new WbShareHandler(this);
            mWbShareHandler.registerApp();
        }catch (Exception e){
            e.printStackTrace();
            finish();
            return;
        }
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The share result comes back as a new intent; doResultIntent turns it into a call to one
        // of the three callbacks below.
        mWbShareHandler.doResultIntent(intent, this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ShareLogger.getInstance().logWarn("initData", "intent is null");
            finish();
            return;
        }
        // Falls back to 5 when the intent has no target extra.
        mShareTarget = IntentUtils.getIntExtra(intent, "share_target", 5);
        mShareMeta = (ShareMeta) intent.getSerializableExtra("share_meta");
        mShareData = ShareHelper.getShareData(mShareTarget, mShareMeta);
        if (mShareMeta == null || mShareData == null) {
            ShareLogger.getInstance().logWarn("initData", "mShareMeta is null or mShareData is null");
            finish();
            return;
        }
        // Styles 0, 1 and 2 fall through to shareMisc and then return. Any other style does
        // nothing and leaves the activity open.
        switch (mShareData.style) {
            case 0:
            case 1:
            case 2:
                shareMisc();
            default:
                return;
        }
    }

    private void shareMisc() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                TextObject textObject = null;
                // The text object is only created when desc is not blank; otherwise the message
                // carries an image only.
                if (StringUtils.isNotBlank(mShareData.desc)) {
                    textObject = new TextObject();
                    textObject.text = mShareData.desc;
                }
                Bitmap bitmap = null;
                // Bitmap order: decode the cached file; if there is none or decoding gives null,
                // load from the URL. A blank URL, or an exception while loading, gives the default
                // share bitmap instead.
                String imageUrl = mShareData.imageUrl;
                String cachedImagePath = ShareHelper.getCachedImagePath(imageUrl);
                if (StringUtils.isNotBlank(cachedImagePath)) {
                    bitmap = BitmapFactory.decodeFile(cachedImagePath);
                }
                if (bitmap == null) {
                    try {
                        if (!StringUtils.isBlank(imageUrl)) {
                            bitmap = ShareHelper.loadBitmap(imageUrl, "");
                        } else {
                            bitmap = ShareHelper.getDefaultShareBitmap();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = ShareHelper.getDefaultShareBitmap();
                    }
                }
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                // shareToWeibo is called directly from the executor thread; nothing is posted back
                // here.
                shareToWeibo(imageObject, textObject);
            }
        });
    }

    @Override
    public void onWbShareSuccess() {
        // Only a successful share passes true, which selects the success label in shareResult.
        shareResult(true, getString(R.string.share_success));
    }

    @Override
    public void onWbShareCancel() {
        shareResult(false, getString(R.string.share_user_cancel));
    }

    @Override
    public void onWbShareFail() {
        shareResult(false, getString(R.string.share_fail));
    }

    /**
     * Follows the same steps as the QQ version, but with a "-微博" suffix. dotOnly true yields the
     * success label and false the cancel label, and the activity finishes at the end.
     */
    private void shareResult(boolean dotOnly, String message) {
        if (StringUtils.isNotBlank(message)) {
            ToastUtils.show(message);
        }

        ShareHelper.recordResult(this, PreferenceUtils.getString("share_transaction", ""), dotOnly);
        String target = PreferenceUtils.getString("share_link", "");
        String posType = PreferenceUtils.getString("share_kind", "普通");
        String actionLabel = (dotOnly ? "分享成功" : "取消分享") + "-微博";
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("分享类型", posType);
        TrackUtils.trackEvent("分享结果", actionLabel, target, eventMap);

        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap.put("actionType", "出现");
        baseDotBuilder.attributeMap.put("ID", actionLabel);
        baseDotBuilder.attributeMap.put("nextType", posType);
        baseDotBuilder.responseDot("shareResult");
        finish();
    }

    private void shareToWeibo(ImageObject imageObject, TextObject textObject) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = imageObject;
        // A null text object leaves the message's text field unset, so only the image is sent.
        if (textObject != null) {
            weiboMessage.textObject = textObject;
        }
        mWbShareHandler.shareMessage(weiboMessage, false);
    }
}
