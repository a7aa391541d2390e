/*
 * An activity with no title bar that shares to QQ friends or Qzone through the Tencent SDK and
 * then closes. onCreate reads the target and a ShareMeta from the intent, gets the data for that
 * target, and shares a link or an image depending on its style. The bundles are built on a
 * TaskExecutor thread, and the SDK call is posted back through mHandler. The SDK reports back
 * through onActivityResult into mListener, and its callbacks, like download and blank-image
 * failures, end in shareResult, which shows a toast, records and tracks the result, then finishes.
 */
package com.quanoto.modules.share.newarch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quanoto.R;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.file.FileNameUtils;
import com.quanoto.core.intent.IntentUtils;
import java.lang.Runnable;
import task.TaskExecutor;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.FileDownloader;
import app.share.ShareHelper;
import com.quanoto.modules.share.newarch.ShareLogger;
import com.quanoto.modules.share.newarch.ShareUrlHelper;
import com.quanoto.modules.share.newarch.manager.ShareManager;
import com.quanoto.modules.share.newarch.model.ShareMeta;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QQShareActivity extends BaseActivity{
    private static final String TAG = QQShareActivity.class.getSimpleName();

    private int mShareTarget;
    private ShareMeta mShareMeta;
    private ShareMeta.BaseShareData mShareData;
    /**
     * Created with the activity, so runnables posted from the worker threads run on the thread
     * that created the activity. onDestroy clears it so queued SDK calls are dropped.
     */
    private Handler mHandler = new Handler();
    /**
     * The three callbacks differ only in their toast text; each passes false as dotOnly to
     * shareResult.
     */
    private IUiListener mListener = new IUiListener() {
        @Override
        public final void onComplete(Object o) {
            shareResult(false, getResources().getString(R.string.share_success));
        }

        @Override
        public final void onError(UiError e) {
            shareResult(false, getResources().getString(R.string.share_fail));
            if (e != null) {
                LogUtils.e(TAG, "share error=" + e.errorDetail + ",message=" + e.errorMessage);
            }
        }

        @Override
        public final void onCancel() {
            shareResult(false, getResources().getString(R.string.share_user_cancel));
        }
    };

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the SDK's activity result to the Tencent helper, which dispatches it to mListener;
        // the listener only fires through this path.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Value 1 is Window.FEATURE_NO_TITLE. It is requested before super.onCreate so that it
        // comes ahead of any content being set.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ShareLogger.getInstance().logError("initData", "intent is null");
            finish();
            return;
        }
        // share target 6 goes to QQ friends, 7 to Qzone
        mShareTarget = IntentUtils.getIntExtra(intent, "share_target", 6);
        mShareMeta = (ShareMeta) intent.getSerializableExtra("share_meta");
        mShareData = ShareHelper.getShareData(mShareTarget, mShareMeta);
        // With no meta or no data for the target, the error is logged and the activity closes
        // without any toast or tracking.
        if (mShareMeta == null || mShareData == null) {
            ShareLogger.getInstance().logError("initData", "mShareMeta is null or mShareData is null");
            finish();
            return;
        }
        // Style 0 shares a link and 1 shares an image; any other style returns without finishing
        // the activity.
        switch (mShareData.style) {
            case 0:
                shareLink();
                return;
            case 1:
                shareImage();
                return;
            default:
        }
    }

    private void shareImage() {
        String imageUrl = mShareData.imageUrl;
        if (StringUtils.isBlank(imageUrl)) {
            shareResult(false, getResources().getString(R.string.share_fail));
            ShareLogger.getInstance().logError("shareImage", "imageUrl is blank");
            return;
        }
        // A cached copy of the image is used first. Only on a miss is it downloaded into the share
        // folder, under a name taken from the URL.
        String cachedImagePath = ShareHelper.getCachedImagePath(imageUrl);
        if (StringUtils.isNotBlank(cachedImagePath)) {
            shareImageByLocalAbsolutePath(cachedImagePath);
            return;
        }
        FileDownloader fd = new FileDownloader(imageUrl, "/share/", FileNameUtils.fromUrl(imageUrl), 0L);
        fd.downloadListener = new FileDownloader.DownloadListener() {
            @Override
            public final void onProgress(long bytesRead, long contentLength) {
            }

            @Override
            public final void onSuccess(String url, String localPath) {
                shareImageByLocalAbsolutePath(localPath);
            }

            @Override
            public final void onFailure(String url, int errCode, String desc) {
                shareResult(false, getResources().getString(R.string.share_fail));
                ShareLogger.getInstance().logError("shareImage", "download share image failed:" + desc);
            }
        };
        fd.start();
    }

    private void shareImageByLocalAbsolutePath(final String localAbsolutePath) {
        // A blank path is only logged; shareResult is not called, so the activity is not finished
        // here.
        if (StringUtils.isBlank(localAbsolutePath)) {
            ShareLogger.getInstance().logError("shareImageByLocalAbsolutePath", "localAbsolutePath is blank");
        }else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    final Bundle bundle = new Bundle();
                    // Target 6 sends the local file path to QQ friends. Target 7 sends it as a
                    // one-item list to Qzone through publishToQzone. Other targets build nothing
                    // and post nothing.
                    if (mShareTarget == 6) {
                        bundle.putInt("req_type", 5);
                        bundle.putString("imageLocalUrl", localAbsolutePath);
                        bundle.putInt("cflag", 2);
                        // The SDK call is posted to the handler instead of being made on the
                        // executor thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                ShareManager.getInstance().mTencent.shareToQQ(QQShareActivity.this, bundle, mListener);
                            }
                        });

                    } else if (mShareTarget == 7) {
                        bundle.putInt("req_type", 3);
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.add(localAbsolutePath);
                        bundle.putStringArrayList("imageUrl", imageList);
                        mHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                ShareManager.getInstance().mTencent.publishToQzone(QQShareActivity.this, bundle, mListener);
                            }
                        });
                    }
                }
            });
        }
    }

    private void shareLink() {
        // A blank title is logged and the method returns without sharing or finishing.
        if (StringUtils.isBlank(mShareData.title)){
            ShareLogger.getInstance().logError("shareLink", "mShareData.title is blank");
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                String linkUrl = mShareData.linkUrl;
                String defaultMessage = mShareData.friendDesc;
                String circleMessage = mShareData.circleDesc;
                String imgUrl;
                // The logo is preferred over the main image. For example, with a blank logo and an
                // image URL set, the image URL is used; when both are blank, the default share
                // path is used further down.
                if (StringUtils.isNotBlank(mShareData.logoUrl)) {
                    imgUrl = mShareData.logoUrl;
                } else {
                    imgUrl = mShareData.imageUrl;
                }
                if (StringUtils.isNotBlank(linkUrl)) {
                    // A link that is not blank is rewritten per target by ShareUrlHelper; a blank
                    // link goes into the bundle as it is.
                    linkUrl = ShareUrlHelper.buildLinkUrl(mShareTarget, linkUrl);
                }
                final Bundle bundle = new Bundle();
                if (mShareTarget == 6) {
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", mShareData.title);
                    bundle.putString("summary", defaultMessage);
                    bundle.putString("targetUrl", linkUrl);
                    // When there is no image URL, the default picture goes under the local-image
                    // key rather than the remote one.
                    if (StringUtils.isBlank(imgUrl)) {
                        bundle.putString("imageLocalUrl", ShareHelper.getDefaultSharePath());
                    }else {
                        bundle.putString("imageUrl", imgUrl);
                    }
                    bundle.putInt("cflag", 2);
                    mHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            ShareManager.getInstance().mTencent.shareToQQ(QQShareActivity.this, bundle, mListener);
                        }
                    });
                } else if (mShareTarget == 7) {
                    // For Qzone the summary comes from circleDesc instead of friendDesc, and the
                    // image is sent as a one-item list.
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", mShareData.title);
                    bundle.putString("summary", circleMessage);
                    bundle.putString("targetUrl", linkUrl);
                    ArrayList<String> imageList = new ArrayList<>();
                    if (StringUtils.isBlank(imgUrl)) {
                        imageList.add(ShareHelper.getDefaultSharePath());
                    } else {
                        imageList.add(imgUrl);
                    }
                    bundle.putStringArrayList("imageUrl", imageList);
                    mHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            ShareManager.getInstance().mTencent.shareToQzone(QQShareActivity.this, bundle, mListener);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the toast, if any, then records the result against the stored share transaction id. It
     * builds the tracking label from dotOnly (true gives the success label, false the cancel
     * label), adds a "-QQ" suffix, sends it with the stored link and kind (defaulting to "普通") to
     * both trackers, and finally closes the activity.
     */
    private void shareResult(boolean dotOnly, String message) {
        if (StringUtils.isNotBlank(message)) {
            ToastUtils.show(message);
        }

        ShareHelper.recordResult(this, PreferenceUtils.getString("share_transaction", ""), dotOnly);
        String target = PreferenceUtils.getString("share_link", "");
        String posType = PreferenceUtils.getString("share_kind", "普通");
        String actionLabel = (dotOnly ? "分享成功" : "取消分享") + "-QQ";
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
}
