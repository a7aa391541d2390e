/*
 * Runs the app's start-up work for each start intent with the initialize action. It loads the
 * device-id URL list, resubmits a cart saved before login, and starts region loading. It also
 * tries auto-login when logged out, then requests the app configuration and the home tabs. Each
 * tracked task is put into taskStates as false before its request, and its callback sets it true
 * and calls stopWhenDone. The service stops itself once no entry is false.
 */
package com.quanoto.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import task.TaskExecutor;
import com.quanoto.framework.net.NetRequest;
import com.quanoto.framework.net.RequestMethod;
import com.quanoto.framework.net.RequestParams;
import com.quanoto.framework.util.AppUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.manager.CartManager$1;
import com.quanoto.spring.manager.HomeTabRequest;
import com.quanoto.spring.manager.UserInfoRequest;
import com.quanoto.spring.manager.cart.CartParser;
import com.quanoto.spring.model.cart.newpojo.CartModifyObject;
import com.quanoto.spring.ui.login.AutoLoginHelper$1;
import com.quanoto.spring.ui.login.LoginUtils;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.pushservice.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class InitializeService extends Service {

    /**
     * 任务状态集合,用来保存后台任务执行状态，当所有任务都执行完成去执行stopSelf()的时候,
     * 方便检查任务状态
     */
    Map<String, Boolean> taskStates = new HashMap<String, Boolean>();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Log.i("InitializeService", "onStartCommand() called()~");

		// A null intent or any other action stops the service without doing any work.
		if (intent == null || !"com.quanoto.intent.action.ACTION_INITIALIZE".equals(intent.getAction())) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		// The extra defaults to true, so callers that omit it get the full initializing request.
		final boolean initialize = intent.getBooleanExtra("extra.app.initialize", true);
		
		// Without a network the service stops before any task is registered or sent.
		if (!NetworkUtils.isNetworkAvailable()) { // 没有网络
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
		
		// A malformed stored list is only logged; NetRequest.deviceIdUrlList keeps its previous
		// value and start-up continues.
		try {
            String list = PreferenceUtils.getString("require_deviceId_url_list", null);
            if (!TextUtils.isEmpty(list)) {
                NetRequest.deviceIdUrlList = JSON.parseArray(list, RequestMethod.class);
            }
        } catch (Exception e) {
        	Log.i("InitializeService", "parse deviceid list occurs exception");
        }

		// 处理未登录之前存储的购物车
		String tempCartJson = PreferenceUtils.getString("spring_unlogin_cart", null);
		// The cart saved while logged out is posted to "/api/cart" with the common params. Its
		// result goes to a cart-manager callback and is not tracked in taskStates.
		if (!TextUtils.isEmpty(tempCartJson)) {
		    CartModifyObject tempCart = CartParser.parse(tempCartJson);
		    new NetRequest().requestWithBody(ApiConfig.host, "/api/cart", RequestParams.getCommonParams(), tempCart, "/api/cart", new CartManager$1());
		}

		// Region loading runs on the executor and is not tracked, so it never keeps the service
		// alive.
		TaskExecutor.getInstance().execute(new InitializeService$5(this));

		// Auto-login is tracked only for logged-out users. When the user is logged in, no
		// "auto_login" entry exists.
		if (!LoginUtils.isLogin(this)) {
            taskStates.put("auto_login", false);
            // 没有登陆, 检查是否自动登录
            InitializeService$4 autoLoginCallback = new InitializeService$4(this);
            URSdk.customize(new AutoLoginHelper$1(this, autoLoginCallback)).setTag("check token").build()
                    .requestCheckToken();
        }

		// 初始化app配置信息
		UserInfoRequest request = new UserInfoRequest();
		// The entry must be put before the request is sent, since stopWhenDone stops the service
		// as soon as no entry is false.
		taskStates.put("initialize_app", false);
		InitializeService$2 initCallback = new InitializeService$2(this);
		// The initializing mode sends initial=1, a generated message token and the version name.
		// It also adds the login token and id to the common params when a token exists and
		// "ursToken" is absent. The other mode sends only the current time under "update".
		if (initialize) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("initial", "1");
			params.put("messageToken", Utils.generateUUID(HTApplication.getInstance().getApplicationContext()));
			params.put("version", AppUtils.getVersionName());
			Map<String, String> commonParams = RequestParams.getCommonParams();
			if (!commonParams.containsKey("ursToken") && StringUtils.isNotBlank(NEConfig.getToken())) {
				commonParams.put("ursToken", NEConfig.getToken());
				commonParams.put("ursId", NEConfig.getId());
			}
			request.initializeApp(true, params, commonParams, initCallback);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("update", String.valueOf(System.currentTimeMillis()));
			request.initializeApp(false, params, RequestParams.getCommonParams(), initCallback);
		}

		Log.i("InitializeService", "getHomeTabData() called()~");
		taskStates.put("get_home_tab", false);
		//home main top tab list
		final HomeTabRequest homeTabRequest = new HomeTabRequest();
		// The request object is passed to its own callback, which posts it as a sticky event once
		// the fetch ends.
		homeTabRequest.requestTabs(new InitializeService$1(this, homeTabRequest));

		// 统计弹幕开关状态
        TrackUtils.trackEvent("弹幕", "状态", PreferenceUtils.getBoolean("barrage_switch", true) ? "开" : "关", null);

		return super.onStartCommand(intent, flags, startId);
	}

    /**
     * Stops the service only if no entry is false, and an empty map counts as done. Example:
     * {"initialize_app": true, "get_home_tab": false} keeps it running; after the tab callback
     * sets its entry true, that callback's call stops it.
     */
    final void stopWhenDone() {
        boolean done = true;
        if (!taskStates.isEmpty()) {
            for (Map.Entry<String, Boolean> e : taskStates.entrySet()) {
                if (!e.getValue()) { // 有任务还没进行完 不退出
                    done = false;
                    break;
                }
            }
        }
        if (done) {
            stopSelf();
            Log.i("InitializeService", "stopSelf() called()~");
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
