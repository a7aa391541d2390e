/*
 * Receives share results from the DingTalk share SDK, reports them to the user, to ShareHelper and
 * to monitoring, and then closes. onCreate and onNewIntent pass the incoming intent to the SDK,
 * which calls back onResp with the result. onResp maps the error code to a tip and a success flag,
 * hands them to shareResult and finishes. onReq does nothing.
 */
package com.quanoto.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.share.ShareHelper;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.quanoto.R;
import com.quanoto.modules.track.TrackHelper;

import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import app.log2.ConfigUtil;
import app.orientation.ScreenOrientationUtil;
import app.util.AppContextHolder;

/**
 * 钉钉分享回调
 */

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    private IDDShareApi mIDDShareApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenOrientationUtil.fixScreenOrientation(this);
        // requestWindowFeature must be called before content is set, so both window tweaks come
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        try {
            // 通过 ConfigUtil.getValue() 读取数据
            String ddAppId = ConfigUtil.getValue(AppContextHolder.appContext, "com.quanoto.share.dingding.appid");
            mIDDShareApi = DDShareApiFactory.createDDShareApi(getApplicationContext(), ddAppId, true);
            mIDDShareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer intent.
        setIntent(intent);
        mIDDShareApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean shareRet = false;
        String st;
        // Only 0 counts as success; -2 gets its own tip string, and every other code shares the
        // failure tip.
        switch (resp.mErrCode) {
            case 0:
                st = getString(R.string.yj);
                shareRet = true;
                break;
            case -2:
                st = getString(R.string.yl);
                break;
            default:
                st =getString(R.string.yk);
                break;
        }
        shareResult(shareRet, st);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 分享结果
     */
    private void shareResult(boolean shareRet, String shareTips){
        if(StringHelper.isNotEmpty(shareTips)){
            ToastUtils.showTextToast(shareTips);
        }
        // The stored transaction id is read from preferences under share_transaction, defaulting
        // to an empty string, and passed along with the success flag.
        String shareTransactio = PreferenceUtils.getString("share_transaction","");
        ShareHelper.notifyShareResult(this, shareTransactio, shareRet);
        // The two branches differ only in the code "0" or "-1", sent both as index1 and as the
        // alarm's code argument. index2 carries the tip and index3 names the channel.
        if(shareRet){
            Map<String,String> map = new HashMap<>();
            map.put("index1", "0");
            map.put("index2", shareTips);
            map.put("index3", "dingding");
            TrackHelper.sendMonitorAlarmWithTotal(null, "share", "share_dingding", "0", shareTips, map, shareRet, 1);
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("index1", "-1");
            map.put("index2", shareTips);
            map.put("index3", "dingding");
            TrackHelper.sendMonitorAlarmWithTotal(null, "share", "share_dingding", "-1", shareTips, map, shareRet, 1);
        }

    }
}
