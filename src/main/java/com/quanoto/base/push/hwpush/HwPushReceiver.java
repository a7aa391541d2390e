/*
 * Receives Huawei HMS push callbacks and forwards them to the shared push handling. New tokens go
 * to the token callback held in PushHandlerHolder, tagged with channel code 1. Pass-through
 * messages are parsed into a PushMessageBody and handed to the PushHandler. Notification opens and
 * button clicks cancel the notification, flatten the JSON in "pushMsg" into a map and open the
 * resulting target.
 */
package com.quanoto.base.push.hwpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.quanoto.base.push.PushHandlerHolder;
import com.quanoto.base.push.handler.PushHandler;
import com.quanoto.base.push.handler.PushMessageParser;
import com.quanoto.base.push.handler.PushTokenCallback;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.base.util.LogUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功     能：华为消息接收器
 */
public class HwPushReceiver extends PushReceiver {
	/**
	 * Captured once when the receiver is created; a handler set in PushHandlerHolder later is not
	 * seen by this instance.
	 */
	private PushHandler mPushHandler = PushHandlerHolder.pushHandler;


	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// belongId is only logged; the callback receives just the token.
		String belongId = extras.getString("belongId");
		LogUtils.i("get token and belongId successful, token = " + token + ",belongId = " + belongId);

		PushTokenCallback pushManager = PushHandlerHolder.tokenCallback;
		if (pushManager != null) {
			// 1 marks the token as Huawei's; the Xiaomi receiver reports with 2.
			pushManager.onToken(1, true, token);
		}
	}

	@Override
	public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
		try {
			LogUtils.i("Receive a Push pass-by message： " + new String(message, "UTF-8"));

			// Any failure in decoding or parsing is caught below and only printed, so a bad
			// message is dropped.
			PushMessageBody messageBody = PushMessageParser.parseMessage(new String(message, Charset.forName("UTF-8")), null);
			if (messageBody != null && mPushHandler != null) {
				mPushHandler.handle(messageBody);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns false whether or not the message was handled.
		return false;
	}

	@Override
	public void onEvent(Context context, Event event, Bundle extras) {
		if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
			try {
				// 0 is the default for a missing id, so nothing is cancelled in that case.
				int notifyId = extras.getInt("pushNotifyId", 0);
				if (notifyId != 0) {
					NotificationManager nm = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.cancel(notifyId);
				}

				LogUtils.i("receive extended notification message: " + extras.getString("pushMsg"));

				String msg = extras.getString("pushMsg");
				// Keys from every object in the array go into one map, and a later object
				// overwrites a duplicate key; for example [{"msgId":"7"},{"showType":"1"}] yields
				// both entries.
				Map<String, String> dataMap = new HashMap<String, String>();
				if (!TextUtils.isEmpty(msg)) {
					final JSONArray dataArray = new JSONArray(msg);
					if (dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataJson = dataArray.getJSONObject(i);
							if (dataJson != null) {
								final Iterator<String> keysIterator = dataJson.keys();
								while (keysIterator.hasNext()) {
									final String key = keysIterator.next();
									dataMap.put(key, dataJson.getString(key));
								}
							}
						}
					}

					final Bundle targetValue = PushMessageParser
							.toTarget(dataMap.get("targetUrl"), dataMap.get("msgId"), Integer.parseInt(dataMap.get("showType")));
					if (targetValue != null && mPushHandler != null) {
						mPushHandler.open(context, targetValue);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The superclass is called for every event, including after a caught exception.
		super.onEvent(context, event, extras);
	}

	@Override
	public void onPushState(Context context, boolean pushState) {
		try {
			// The state is only logged; nothing else reacts to connection changes.
			String state = pushState ? "Connected" : "Disconnected";
			LogUtils.i("The current push status： " + state);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
