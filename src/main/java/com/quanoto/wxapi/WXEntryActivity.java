/*
 * An Activity that receives WeChat SDK callbacks: onCreate and onNewIntent hand the intent to the
 * shared WeixinShare API, which calls back onReq or onResp. A request to show a message from
 * WeChat opens MainActivity with the message's messageExt as URI data. Responses go to the account
 * service for new users or login results, otherwise to share statistics and ShareHelper, and
 * mini-program responses with extra data become an AllInPayEvent. Most paths end by finishing the
 * activity.
 */
package com.quanoto.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import app.share.ShareHelper;

import account.ServiceRegistry;

import account.AccountService;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.pay.event.AllInPayEvent;
import com.quanoto.modules.share.core.channel.WeixinShare;
import com.quanoto.modules.share.core.log.Statics;
import com.quanoto.modules.share.newarch.subsciber.ShareSubscriber;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.ObjectUtils;
import app.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 微信分享统计
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * CLEAR_TOP with NEW_TASK brings up an existing MainActivity instance instead of stacking a
     * new one, and the data string becomes the intent's URI.
     */
    private static Intent createIntentFromWx(Context context, String data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(data));
        return intent;
    }

    private static void launchActivityFromWx(Context context, String data) {
        try {
            Intent intent = createIntentFromWx(context, data);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            WeixinShare.Companion.getInstance().getWxApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
            // If the SDK cannot take the intent, the activity closes instead of staying empty.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so later reads see the intent WeChat just delivered.
        setIntent(intent);
        WeixinShare.Companion.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only show-message requests are handled; other request types do nothing here.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req wReq = (ShowMessageFromWX.Req) req;
            if (ObjectUtils.notEmpty(wReq.message) && ObjectUtils.notEmpty(wReq.message.messageExt)) {
                launchActivityFromWx(this, wReq.message.messageExt);
            }
            // 关闭当前页面
            finish();
        }
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        System.out.println("WXEntryActivity.onResp");
        boolean result = false;
        // New users are checked first, so any response, login included, goes to onShareResp and
        // skips all handling below.
        if (ServiceRegistry.getService(AccountService.class).isNewUser()) {
            ServiceRegistry.getService(AccountService.class).onShareResp(this, resp);
            return;
        }
        // Login responses go to the account service and skip share reporting.
        if (resp != null && resp instanceof SendAuth.Resp) {
            ServiceRegistry.getService(AccountService.class).onWxResp(resp);
            finish();
            return;
        }
        // errCode 0 is success. A user cancel or a mini-program response is not recorded; any
        // other error is stored as statistics before the result is reported.
        if (null != resp && resp.errCode == 0)
            result = true;
        else if (null != resp && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL
                && resp.getType() != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            Statics statistics = new Statics();
            HashMap<String, String> ext = new HashMap<String, String>();
            ext.put("event", "WXShareResult");
            ext.put("code", String.valueOf(resp.errCode));
            ext.put("msg", String.valueOf(resp.errStr));
            statistics.setExt(ext);
            ShareSubscriber.Companion.reportShareMonitor(statistics);
        }
        // Runs for every non-login, non-mini-program response, and already calls finish().
        if (null == resp || resp.getType() != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // A null response reaches here with result false, so the share is reported as failed.
            shareResult(result);
        } else {
            finish();
        }
        // Mini-program responses carry their result in extMsg; a non-empty one is posted as an
        // AllInPayEvent on the default EventBus.
        if(null != resp && resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProgramResp.extMsg;
            if(ObjectUtils.notEmpty(extraData)){
                AllInPayEvent event = new AllInPayEvent();
                event.setResultStr(extraData);
                EventBus.getDefault().post(event);
                finish();
            }

        }
    }

    /**
     * The transaction id comes from the "share_transaction" preference, and finishing here closes
     * the activity for share results.
     */
    private void shareResult(boolean isShare) {
        String transactionId = PreferenceUtils.getString("share_transaction", "");
        ShareHelper.handleShareResult(this, transactionId, isShare);
        finish();
    }
}
