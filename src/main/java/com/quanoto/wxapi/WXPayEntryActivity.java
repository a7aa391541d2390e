/*
 * An Activity that receives WeChat Pay results: it builds its own IWXAPI with the configured app
 * id, hands it the incoming intent, turns the response into a PayEvent posted on the application's
 * event bus, and then closes.
 */
package com.quanoto.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradelor.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.pay.event.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.log.KLog;

import app.log2.ErrorReporter;

import app.log2.ConfigUtil;

import app.orientation.ScreenOrientationUtil;

import app.util.AppContextHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation fix and the decor view access both run before super.onCreate; a failure
        // in the latter is only logged and startup goes on.
        ScreenOrientationUtil.fixScreenOrientation(this);
        try {
            getWindow().getDecorView();
        } catch (Throwable e) {
            KLog.errorWithThrowable("Pay", "WXPayEntryActivity", "getWindow().getDecorView() error happened", e);
        }
    	super.onCreate(savedInstanceState);
    	// If layout or SDK setup throws, the error is uploaded and the activity closes, leaving
    	// api unset.
    	try {
    		setContentView(R.layout.pay_result);
    		api = WXAPIFactory.createWXAPI(this, ConfigUtil.getString(AppContextHolder.context, "com.quanoto.share.weixin.appid"), false);
            api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			ErrorReporter.upload(e);
			finish();
		}
    }

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates getIntent so later reads see the intent WeChat just delivered.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
        KLog.info("app", "WXPayEntryActivity", "" + resp.errCode);
        PayEvent event = new PayEvent();
        final int code = resp.errCode;
        event.setErroCode(code);
        // Pay results map errCode 0 to optType 1, -2 to 0, and -1 or any other code to 2; other
        // response types leave optType unset but still post the event with its error code.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (code) {
                case 0:
                    event.setOptType(1);
                    break;
                case -1:
                    event.setOptType(2);
                    break;
                case -2:
                    event.setOptType(0);
                    break;
                default:
                    event.setOptType(2);
            }
        }
        // Every response is posted, then the activity closes.
        HTApplication.getEventBus().post(event);
        finish();
	}
	
}
