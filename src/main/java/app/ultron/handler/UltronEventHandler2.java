/*
 * Turns dynamic-template events into app actions. handleEvent reads the event name from the first
 * argument, reports every call through KlButtonClickEvent, then switches on that name.
 * Order-related names become UltronOrderEvent broadcasts, each with its own numeric operation
 * code, while dialog, copy, openUrl and mapNavigationClick act directly on the screen's Context.
 * Dialog buttons feed their action back into handleEvent through the two dispatch helpers, so a
 * button action is handled exactly like a template event. Map navigation reads stored coordinates
 * from preferences and, when they are missing, hands the opening of the URL to openUrlAtLocation
 * once a location arrives.
 */
package app.ultron.handler;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.ui.HtmlTagHandler;
import com.quanoto.modules.dynamicContainer.DynamicContainerHolder;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.ultron.event.KlButtonClickEvent;
import com.quanoto.modules.ultron.event.UltronOrderEvent;
import com.quanoto.modules.ultron.model.UltronDialogModel;
import com.quanoto.modules.ultron.model.UltronTrackInfoModel;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.json.TimedJson;
import app.dialog.DialogFactory2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.util.ViewUtils3;

import router.RouteRequest;
import router.RouterInitializer;

import dialog.ConfirmDialog;

import app.util.AppContextHolder;

import java.util.HashMap;

/**
 * Dispatches PelriTo events by type: args[0] names the event and the later args carry its
 * payload.
 */
public class UltronEventHandler2 extends DXAbsEventHandler {

    /**
     * Re-enters handleEvent with the button's action as the event name and its param as args[1],
     * reusing the DXEvent and runtime context captured when the dialog was built; a button without
     * an action does nothing when tapped.
     */
    private void dispatchLeftButton(UltronDialogModel.DialogButton button, DXEvent dxEvent, DXRuntimeContext context) {
        if (!TextUtils.isEmpty(button.getAction())) {
            handleEvent(dxEvent, new Object[]{button.getAction(), button.getParam()}, context);
        }
    }

    /**
     * Bound to the dialog's negative button and works the same way as dispatchLeftButton, so the
     * right button's action string is dispatched like any other event name.
     */
    private void dispatchRightButton(UltronDialogModel.DialogButton button, DXEvent dxEvent, DXRuntimeContext context) {
        if (!TextUtils.isEmpty(button.getAction())) {
            handleEvent(dxEvent, new Object[]{button.getAction(), button.getParam()}, context);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // A missing or empty argument array carries no event name, so nothing is reported and
        // nothing is dispatched.
        if (args == null || args.length == 0) {
            return;
        }
        // A non-String first argument leaves the name empty, which matches no case below, though
        // the click is still reported.
        String eventType = "";
        if (args[0] instanceof String) {
            eventType = (String) args[0];
        }
        final Context context1 = context.getContext();
        // Runs before the switch for every call that passes the guard, so unknown event names are
        // still reported with their raw args.
        KlButtonClickEvent.sendEvent(eventType, args, context1, event);

        switch (eventType) {
            case "dialog":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof JSONObject) {
                        // The JSON payload is turned back into text and parsed into a dialog body;
                        // a null parse result ends this case without showing anything.
                        final UltronDialogModel.DialogBody dialogBody = TimedJson.parseBean(arg1.toString(), UltronDialogModel.DialogBody.class);
                        if (dialogBody == null) {
                            break;
                        }
                        final UltronDialogModel.DialogButton leftButton = dialogBody.getLeftButton();
                        final UltronDialogModel.DialogButton rightButton = dialogBody.getRightButton();
                        HtmlTagHandler tagHandler = new HtmlTagHandler();
                        // The message is rendered as HTML after the tag handler preprocesses it,
                        // and the same handler deals with custom tags during Html.fromHtml; both
                        // button labels start empty and are set below only when a button is
                        // present.
                        ConfirmDialog dialog = DialogFactory2.INSTANCE.createSimpleDialog(context1, dialogBody.getTitle(), Html.fromHtml(tagHandler.preprocessHtml(dialogBody.getMsg()), null, tagHandler), "", "");
                        if (leftButton != null && !TextUtils.isEmpty(leftButton.getTitle())) {
                            // The left button becomes the positive action; a button with a blank
                            // title is not added at all, even if it has an action.
                            dialog.setPositiveText(leftButton.getTitle()).setPositiveListener(() -> dispatchLeftButton(leftButton, event, context));
                        }
                        if (rightButton != null && !TextUtils.isEmpty(rightButton.getTitle())) {
                            dialog.setNegativeText(rightButton.getTitle()).setNegativeListener(() -> dispatchRightButton(rightButton, event, context));
                        }
                        dialog.show();
                    }
                }
                break;
            case "afterSaleApply":
                // Both type checks must hold: backMoneyStatus must be an Integer and orderItemId a
                // String, otherwise no event is sent. For example, args of afterSaleApply, 2 and
                // "123" send operation type 5 with a map holding 2 and "123".
                if (args.length > 2 && (args[1] instanceof Integer) && (args[2] instanceof String)) {
                    final HashMap<Object, Object> map = new HashMap<>(4);
                    map.put("backMoneyStatus", args[1]);
                    map.put("orderItemId", args[2].toString());
                    UltronOrderEvent ultronOrderEvent = new UltronOrderEvent();
                    ultronOrderEvent.setOptType(5);
                    ultronOrderEvent.setExtraMap(map);
                    UltronOrderEvent.sendEvent(ultronOrderEvent);
                }
                break;
            case "orderBottomButtonClick":
                if (args.length > 1 && (args[1] instanceof Integer)) {
                    // The unboxing cannot fail because of the instanceof check above; code 1 is
                    // sent only when args[2] is also a JSON object, and the operation type goes
                    // along as the second value.
                    int optType = (int) args[1];
                    if (args.length > 2 && (args[2] instanceof JSONObject)) {
                        UltronOrderEvent.sendEvent(1, optType, args[2]);
                    }
                }
                break;
            // This case and the invoice check, invoice creation and popup cases each forward the
            // JSON payload with their own code (6, 2, 3 and 4); a payload that is not a JSON
            // object is dropped.
            case "groupBuyShareClick":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof JSONObject) {
                        UltronOrderEvent.sendEvent(6, arg1);
                    }
                }
                break;
            case "checkOrderInvoice":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof JSONObject) {
                        UltronOrderEvent.sendEvent(2, arg1);
                    }
                }
                break;
            case "makeOrderInvoice":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof JSONObject) {
                        UltronOrderEvent.sendEvent(3, arg1);
                    }
                }
                break;
            case "viewReedomCode":
                // Needs no payload: code 7 is sent with a null body, whatever follows the event
                // name.
                UltronOrderEvent.sendEvent(7, null);
                break;
            case "openOrderDetailsBlackCardPopup":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof JSONObject) {
                        UltronOrderEvent.sendEvent(4, arg1);
                    }
                }
                break;
            case "copy":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof String) {
                        String string = (String) arg1;
                        // An empty string is neither copied nor followed by the toast.
                        if (!TextUtils.isEmpty(string)) {
                            ViewUtils3.copyToClipboard(string, context1);
                            ToastUtils.showTextToast("复制成功");
                        }
                    }
                }
                break;
            case "openUrl":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof String) {
                        String url = (String) arg1;
                        UltronTrackInfoModel trackInfoModel = null;
                        if (args.length > 2) {
                            Object arg2 = args[2];
                            if (arg2 instanceof JSONObject) {
                                // Tracking info is optional; when args[2] is absent, is not JSON
                                // or fails to parse, the URL is still opened, just without
                                // tracking.
                                trackInfoModel = TimedJson.parseBean(arg2.toString(), UltronTrackInfoModel.class);
                            }
                        }
                        if (!TextUtils.isEmpty(url)) {
                            final RouteRequest request = RouterInitializer.createRouter(context1).url(url);
                            if (trackInfoModel != null) {
                                // With tracking info present, a click is recorded now, and the
                                // same block, position, scm and extra keys are attached to the
                                // route as a serializable skip action for the destination.
                                TrackHelper.trackAction(context1, new UTClickAction().startBuild().buildUTBlock(trackInfoModel.getSpmC()).builderUTPosition(trackInfoModel.getSpmD()).buildUTScm(trackInfoModel.getUtScm()).buildExtKeys(trackInfoModel.getExtArgs()).commit());
                                request.withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock(trackInfoModel.getSpmC()).builderUTPosition(trackInfoModel.getSpmD()).buildUTScm(trackInfoModel.getUtScm()).buildExtKeys(trackInfoModel.getExtArgs()).commit());
                            }
                            request.start();
                        }
                    }
                }
                break;
            case "mapNavigationClick":
                if (args.length > 1) {
                    Object arg1 = args[1];
                    if (arg1 instanceof String) {
                        String url = (String) arg1;
                        if (!TextUtils.isEmpty(url)) {
                            // Both coordinates default to an empty string, so a missing value in
                            // either one sends the flow to the asynchronous location request.
                            String longitude = PreferenceUtils.getString("location_longitude", "");
                            String latitude = PreferenceUtils.getString("location_latitude", "");
                            if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                                // No stored location: the URL is opened from the callback instead
                                DynamicContainerHolder.INSTANCE.requestData(AppContextHolder.application.getApplicationContext(), pair -> UltronEventHandler2.openUrlAtLocation(url, context1, pair));
                            } else {
                                // The start value is longitude first, then latitude; for example,
                                // longitude 120.1 and latitude 30.2 give start=120.1,30.2.
                                String startUrl = UrlUtils.appendQuery(url, "start=" + longitude + "," + latitude);
                                final RouteRequest request = RouterInitializer.createRouter(context1).url(startUrl);
                                request.start();
                            }
                        }
                    }
                }
                break;
        }
    }

    // Opens the URL, adding the start coordinates when a location is given
    public static void openUrlAtLocation(String url, Context context, Pair<String, String> location) {
        if (location != null) {
            // A null location opens the URL unchanged; otherwise pair.first and pair.second fill
            // the start value in that order, separated by a comma.
            url = UrlUtils.appendQuery(url, "start=" + location.first + "," + location.second);
        }
        RouteRequest request = RouterInitializer.createRouter(context).url(url);
        request.start();
    }
}
