/*
 * Receives the Weibo share callback. onCreate and onNewIntent hand the intent to ShareManager's
 * shared IWeiboShareAPI, which calls back onResponse. Ok, cancel and fail codes go to shareResult.
 * shareResult toasts the message and reports the outcome to ShareTransactionHelper, using a
 * transaction id saved in preferences. It then sends a tracking event and a dot event built from
 * the saved link and kind, and finishes the activity.
 */
package com.quanoto.modules.share.newarch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.quanoto.R;
import app.util.ToastUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.share.newarch.ShareTransactionHelper;
import com.quanoto.modules.share.newarch.manager.ShareManager;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.HashMap;
import java.util.Map;

public class WeiboResultActivity extends BaseActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI mWeiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView. Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_result);

        // If ShareManager has no Weibo API yet, or handling throws, the stack trace is printed and
        // the activity closes rather than staying blank.
        try {
            mWeiboShareAPI = ShareManager.getInstance().mWeiboShareAPI;
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Error codes outside the three handled ones fall to default. They show no toast, send no
        // tracking and do not finish the activity.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                shareResult(true, getString(R.string.share_success));
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                shareResult(false, getString(R.string.share_user_cancel));
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                shareResult(false, getString(R.string.share_fail));
                break;
            default:
                break;
        }
    }

    /**
     * A blank message skips the toast, but reporting, tracking and finish still run.
     */
    private void shareResult(boolean success, String message) {
        if (StringUtils.isNotBlank(message)) {
            ToastUtils.show(message);
        }
        // Reads the transaction id stored under "share_transaction" and passes it to
        // ShareTransactionHelper. An empty string is passed when nothing was stored.
        String shareTransaction = PreferenceUtils.getString("share_transaction", "");
        ShareTransactionHelper.notifyShareResult(this, shareTransaction, success);

        String shareLink = PreferenceUtils.getString("share_link", "");
        String shareKind = PreferenceUtils.getString("share_kind", "普通");
        // The label combines the outcome text with a Weibo suffix. It is used both as the tracking
        // event's action and as the dot's ID.
        String resultState = (success ? "分享成功" : "取消分享") + "-微博";

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("分享类型", shareKind);
        TrackUtils.trackEvent("分享结果", resultState, shareLink, maps);

        BaseDotBuilder builder = new BaseDotBuilder();
        builder.attributeMap.put("actionType", "出现");
        builder.attributeMap.put("ID", resultState);
        builder.attributeMap.put("nextType", shareKind);
        // Sends the "shareResult" dot with the three attributes set above, just before finish
        // closes this screen.
        builder.responseDot("shareResult");
        finish();
    }
}
