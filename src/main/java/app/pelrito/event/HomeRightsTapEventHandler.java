/*
 * Handles a tap on a PelriTo home element. Up to four positional arguments are read: an Integer
 * operation type, a String url, a JSONObject of request parameters and a JSONObject of tracking
 * data. Type 1 sends the parameters through JsonRequestHelper, shows a toast built from the reply
 * and then posts a PelriToHomeCountDownEvent carrying the template data's "tag". Type 2 commits a
 * SkipAction and routes to the url. Both types track a click on the native view, and any other
 * type does nothing.
 */
package app.pelrito.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.event.PelriToEvent;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.main.controller.JsonRequestHelper;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCountDownEvent;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import debuglog.DebugLog;
import app.json.TimedJson;
import app.log2.ErrorReporter;
import app.track.util.TrackUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import de.greenrobot.event.EventBus;
import router.RouterInitializer;

public class HomeRightsTapEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext) {
        DebugLog.logInfo("EventHandler", "DXHomeRightsTapEventHandler");
        // Stays 0 when the first argument is missing or not an Integer, which falls through both
        // branches below.
        int operationType = 0;
        // 0 = 初始化; 1 = 请求参数; 2 = 跳链 ;
        String url = null;
        // 跳链串
        JSONObject params = null;
        // 请求参数
        TrackInfo trackInfo = null;

        // Each argument is taken only if it has the expected type. A wrong type leaves the default
        // in place instead of throwing.
        if (args != null && args.length > 0) {
            Object arg = args[0];
            if (arg instanceof Integer) {
                operationType = (Integer) arg;
            }
        }
        if (args != null && args.length > 1) {
            Object arg = args[1];
            if (arg instanceof String) {
                url = (String) arg;
            }
        }
        if (args != null && args.length > 2) {
            Object arg = args[2];
            if (arg instanceof JSONObject) {
                params = (JSONObject) arg;
            }
        }
        if (args != null && args.length > 3) {
            Object arg = args[3];
            if (arg instanceof JSONObject) {
                // Converts the template's JSONObject into a TrackInfo bean by going through its
                // JSON text.
                trackInfo = JSON.parseObject(arg.toString(), TrackInfo.class);
            }
        }
        // Read now and held final so the request callback can use the tag later.
        final JSONObject rootData = runtimeContext.getData();
        if (operationType == 1) {
            JsonRequestHelper.request(params, new CallbackHolder.Callback2<String>(){
                @Override
                public void onSuccess(String data) {
                    boolean hasSuccess = true;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = TimedJson.parseJsonObject(data);
                        // dispatchCode wins, and only 0 counts as success. hasSuccess is read only
                        // when dispatchCode is absent. With neither key the reply counts as
                        // success, e.g. {"dispatchMsg":"x"} shows the success toast.
                        if (jsonObject.containsKey("dispatchCode")) {
                            hasSuccess = jsonObject.getIntValue("dispatchCode") == 0;
                        } else if (jsonObject.containsKey("hasSuccess")) {
                            hasSuccess = jsonObject.getBoolean("hasSuccess");
                        }
                        String dispatchMsg = null;
                        // messageAlert.toast is preferred. If messageAlert is missing, the
                        // exception is swallowed here, and a blank result falls back to the
                        // top-level dispatchMsg.
                        try {
                            dispatchMsg = jsonObject.getJSONObject("messageAlert").getString("toast");
                        } catch (Exception e) {
                        }
                        if (StringHelper.isBlank(dispatchMsg)) {
                            dispatchMsg = jsonObject.getString("dispatchMsg");
                        }
                        // Success always shows the fixed success text, even when a message exists.
                        // A failure shows the server message if there is one, otherwise the fixed
                        // failure text.
                        if (hasSuccess) {
                            ToastUtils.showTextToast("领取成功");
                        } else if (StringHelper.isNotEmpty(dispatchMsg)) {
                            ToastUtils.showTextToast(dispatchMsg);
                        } else {
                            ToastUtils.showTextToast("领取失败");
                        }

                        // Posted after a success and after a failure reported by the server. It is
                        // not posted when parsing throws or when the request itself fails through
                        // onFail.
                        PelriToEvent homeCountDownEvent = new PelriToHomeCountDownEvent();
                        homeCountDownEvent.setDataModel(rootData.getString("tag"));
                        EventBus.getDefault().post(homeCountDownEvent);
                    } catch (Exception e) {
                        ErrorReporter.printIfDebug(e);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastUtils.showTextToast("领取失败");
                }
            });
            // The click is tracked as soon as the request is sent, without waiting for the reply.
            TrackUtils.trackClick(runtimeContext.getNativeView(),trackInfo);
        } else if (operationType == 2){
            // The same action is committed to tracking and also passed to the routed page as an
            // extra, so both share one instance.
            BaseAction baseAction = new SkipAction()
                    .startBuild()
                    .buildNextUrl(url)
                    .commit();
            TrackUtils.commitAction(baseAction, trackInfo);
            RouterInitializer.createRouter(runtimeContext.getContext())
                    .withUrl(url)
                    .putExtra("com_quanoto_modules_track_skip_action", baseAction)
                    .start();
            TrackUtils.trackClick(runtimeContext.getNativeView(),trackInfo);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
