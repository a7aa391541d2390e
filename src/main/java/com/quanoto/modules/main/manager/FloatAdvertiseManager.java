/*
 * Loads and shows a single floating widget on the home page inside a given FrameLayout; the widget
 * is either a consumption allowance or a floating advertisement. The static loadFloatAdvertise
 * posts the gateway response as sticky EventBus events. updateModel prefers the allowance when
 * both items pass validation, stores the chosen one in the shared fields, and calls refreshWidget,
 * which replaces the container's child with that widget plus a close button. Clicks lead to
 * onAllowanceClick (claim the allowance, or open its link), onAdvertiseClick (open the link) or
 * reportClose (report the close, then clearFloats). The container is shown only while tabVisible
 * is false and tabSelected is true.
 */
package com.quanoto.modules.main.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.homedialog.HomeFloatAdvertiseListModel;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.advertise.FloatAllowance;
import com.quanoto.modules.main.model.advertise.FloatBottomBar;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.main.widget.HomeFloatAdvertiseWidget;
import com.quanoto.modules.main.widget.HomeFloatAllowanceWidget;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.OpenIdManager;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.DeviceInfo;
import app.util.StringHelper;
import app.util.ToastUtils;

import debuglog.DebugLog;
import trackinfo.TrackInfoBinder;
import router.RouterInitializer;
import app.json.TimedJson;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页浮层管理器
 *
 */
public class FloatAdvertiseManager {
    private static final String TAG = "FloatAdvertiseManager";
    /**
     * The activity passed to the constructor; it is used to build views, track clicks and start
     * routes.
     */
    public final Context context;
    /**
     * Parent of the one float wrapper: refreshWidget and clearFloats empty it, and show and hide
     * change only its visibility.
     */
    public final FrameLayout container;

    // 当前没消失的广告
    public FloatAdvertise suspensionPopup;

    // 当前没消失的消费金
    public FloatAllowance consumptionAllowance;

    // 为true时隐藏浮层
    public boolean tabVisible;

    // tab是否选中
    public boolean tabSelected;

    /**
     * 广告widget
     */
    public HomeFloatAdvertiseWidget advertiseWidget;

    /**
     * 消费金widget
     */
    public HomeFloatAllowanceWidget allowanceWidget;

    /**
     * 首页加载数据 1.悬浮广告 2.消费金
     */
    public static void loadFloatAdvertise() {
        // Builds a POST to the suspension popup endpoint on the gateway host, sending device id
        // parameters, and parses the reply into a HomeFloatAdvertiseListModel.
        RequestBuilder<HomeFloatAdvertiseListModel> requestBuilder = new RequestBuilder<>();
        requestBuilder.setDomain("/gw/dgmobile/homev4/suspension/popup");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestBuilder.setParser(new JsonResponseParser<HomeFloatAdvertiseListModel>() {
            @Override
            public HomeFloatAdvertiseListModel onSimpleParse(String content) {
                // Any parse exception is swallowed and null is returned, so onSuccess2 exits early
                // and no event is posted.
                try {
                    return TimedJson.parseBean(content, HomeFloatAdvertiseListModel.class);
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            public QuanotoResponse<HomeFloatAdvertiseListModel> onParse(String content) {
                return super.onParse(content);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<HomeFloatAdvertiseListModel>() {
            @Override
            public void onSuccess2(HomeFloatAdvertiseListModel listModel) {
                if (listModel == null) {
                    return;
                }

                // A sticky post keeps the latest model in EventBus, so subscribers that register
                // after the response arrives still receive it.
                EventBus.getDefault().postSticky(listModel);

                // A bottom bar event is always posted. Sticky events are kept per class, so an
                // empty FloatBottomBar replaces any earlier sticky bar when this response carries
                // none.
                if (null != listModel.floatBottomBar) {
                    EventBus.getDefault().postSticky(listModel.floatBottomBar);
                } else {
                    EventBus.getDefault().postSticky(new FloatBottomBar());
                }
            }

            // Failures post nothing, so any sticky values from an earlier load stay in place.
            @Override
            public void onError(int code, String msg, Object extraInfo) {

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("imei", DeviceInfo.getDeviceId());
        params.put("oaid", DeviceInfo.getDeviceId());
        // The final "oaid" value is the cached open id when one exists and an empty string
        // otherwise; either way it replaces the device id put in the line above.
        final String openId = OpenIdManager.INSTANCE.getOpenIdFromCache();
        if (StringHelper.isNotEmpty(openId)) {
            params.put("oaid", openId);
        } else {
            params.put("oaid", "");
        }
        requestBuilder.setParams(params);
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(requestBuilder);
    }

    /**
     * Result of the allowance claim. In onAllowanceClick, dispatchCode 0 marks the allowance as
     * claimed, 1060 clears the floats, and any other code only shows dispatchMsg.
     */
    public static class DispatchResponse implements Serializable {
        private static final long serialVersionUID = -2934028020710829835L;
        public int dispatchCode;
        public String dispatchMsg;
    }

    /**
     * The container's right margin is set to 12 ap, converted to pixels, only when its layout
     * params are margin params; otherwise the layout is left unchanged.
     */
    public FloatAdvertiseManager(Activity activity, FrameLayout container) {
        this.context = activity;
        this.container = container;

        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
        if (containerLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) containerLayoutParams;
            // 12 PelriTo ap units, scaled to pixels for the current screen.
            layoutParams.rightMargin = DXScreenTool.ap2px(activity, 12);
        }
    }


    /**
     * 缓存的悬浮广告是否可用
     */
    public final boolean isAdvertiseValid(FloatAdvertise model) {
        // An advertisement is shown only if it has an image, its ad type is 101 and its location
        // is exactly "left-bottom". For example, type 101 with location "right-bottom" is
        // rejected.
        if (model == null || TextUtils.isEmpty(model.getAdImg())) {
            DebugLog.logVerbose(TAG, "null");
            return false;
        }
        int type = model.getAdType();
        if (101 != type) {
            DebugLog.logVerbose(TAG, "type wrong");
            return false;
        }

        String location = model.getAdLocation();
        if (TextUtils.isEmpty(location)
                || !"left-bottom".equals(location)) {
            DebugLog.logVerbose(TAG, "location wrong");
            return false;
        }

        return true;
    }

    /**
     * 缓存的消费金是否可用
     */
    public final boolean isAllowanceAvailable(FloatAllowance model) {
        // An allowance needs a background image and an id that StringHelper.isEmptyChars treats as
        // non-empty; nothing else is checked here.
        if (model == null || TextUtils.isEmpty(model.getBgImg())) {
            DebugLog.logVerbose(TAG, "null");
            return false;
        }

        String allowanceId = model.getAllowanceId();
        if (StringHelper.isEmptyChars(allowanceId)) {
            return false;
        }

        return true;
    }

    /**
     * 领取优惠额
     */
    public final void dispatchAllowance(final CallbackHolder.ResultListener<DispatchResponse> listener) {
        // The current allowance is read once. When it is null, no request is sent and the listener
        // is never called.
        final FloatAllowance allowance = this.consumptionAllowance;
        if (null != allowance) {
            final String allowanceId = allowance.getAllowanceId(); // 优惠额ID
            final String loc = allowance.getLoc();
            // The request body is {"allowanceId": ..., "loc": ...}, taken from the allowance as it
            // is at the moment of the call.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("allowanceId", allowanceId);
                jsonObject.put("loc", loc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBuilder builder = new RequestBuilder();
            builder.setParser(new JsonResponseParser<DispatchResponse>() {
                @Override
                public DispatchResponse onSimpleParse(String content) throws Exception {
                    // An empty response body gives a null result, which onAllowanceClick handles
                    // as a failure.
                    if (!StringHelper.isEmptyChars(content)) {
                        return TimedJson.parseBean(content, DispatchResponse.class);
                    }
                    return null;
                }
            });
            builder.setCallback(new QuanotoRequestEngine.ResponseCallback<DispatchResponse>() {
                @Override
                public void onError(int code, String msg, Object extraInfo) {
                    // 领取失败
                    if (listener != null) {
                        // Request failures are passed on with isOld false; the listener decides
                        // what the user sees.
                        listener.onResultFail(code, msg, extraInfo, false);
                    }
                }

                @Override
                public void onSuccess2(DispatchResponse response) {
                    // 领取成功
                    if (listener != null) {
                        listener.onResult(response, false);
                    }
                }


            });
            builder.setBody(jsonObject);
            builder.setMethod(ApiHosts.getGatewayHost());
            builder.setDomain("/gw/app/user/allowance/dispatch");
            builder.setContentType("/gw/app/user/allowance/dispatch");
            QuanotoRequestEngine engine = new QuanotoRequestEngine();
            engine.post(builder);
        }
    }

    /**
     * 添加带关闭按钮的浮层
     */
    public final void addWithCloseButton(View floatView) {
        // Wraps the float view in its own FrameLayout. The close button is aligned to the right
        // and added last so it draws above the view. The view is pushed down by 21.5 ap, converted
        // to pixels, so the button sits in the space above it.
        FrameLayout wrapper = new FrameLayout(context);

        ImageView closeButton = new ImageView(context);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(closeLayoutParams);
        closeButton.setImageResource(R.drawable.float_adv_close_icon);
        // Any press on the close button goes through reportClose, which reports the close and then
        // clears the floats.
        closeButton.setOnClickListener(this::onCloseClick);

        FrameLayout.LayoutParams floatLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        floatLayoutParams.topMargin = DXScreenTool.ap2px(context, 21.5f);
        floatView.setLayoutParams(floatLayoutParams);

        wrapper.addView(floatView);
        wrapper.addView(closeButton);

        container.addView(wrapper);
    }

    /**
     * 消费金点击事件，如果没领过，领取；否则，跳转
     */
    public final void onAllowanceClick() {
        // Does nothing when no allowance is currently shown.
        if (null == consumptionAllowance) {
            return;
        }

        final FloatAllowance allowance = consumptionAllowance;
        TrackInfo trackInfo = allowance.getTrackInfo();
        // A dispatch status of 0 means the allowance has not been claimed yet, so the click sends
        // the claim. Any other status opens the allowance link.
        if (allowance.getDispatchStatus() == 0) {
            TrackInfoBinder.trackClick(context, TrackInfoBinder.buildTrackInfo(trackInfo, "dispatch"));

            dispatchAllowance(new CallbackHolder.ResultListener<DispatchResponse>() {
                @Override
                public void onResult(DispatchResponse response, boolean isOld) {
                    if (null == response) {
                        ToastUtils.showTextToast("领取失败，请稍后重试");
                        return;
                    }

                    // Code 1060 removes the whole float and shows the server message, or a generic
                    // failure text when the message is empty.
                    if (response.dispatchCode == 1060) {
                        clearFloats();
                        ToastUtils.showTextToast(StringHelper.isNotEmpty(response.dispatchMsg) ? response.dispatchMsg : "领取失败");
                    } else if (response.dispatchCode == 0) {
                        // A successful claim sets status 1 on the captured allowance object, so
                        // the next click opens the link. The widget, if it still exists, updates
                        // its button and shows its toast.
                        allowance.setDispatchStatus(1);

                        if (null != allowanceWidget) {
                            allowanceWidget.updateButton(allowance.getPreHotPeriod(), allowance.getDispatchStatus());
                            allowanceWidget.updateToast(true, true);
                        }
                    } else {
                        ToastUtils.showTextToast(StringHelper.isNotEmpty(response.dispatchMsg) ? response.dispatchMsg : "领取失败");
                    }
                }

                @Override
                public void onResultFail(int code, String msg, Object extraInfo, boolean isOld) {
                    ToastUtils.showTextToast("领取失败，请稍后重试");
                }
            });
        } else {
            // 跳转
            TrackInfoBinder.trackClick(context, trackInfo);

            // The skip action carries the allowance's track info into the opened page under the
            // router extra key.
            SkipAction skipAction = new SkipAction();
            TrackInfoBinder.fillSkipAction(skipAction, allowance.getTrackInfo());
            RouterInitializer.createRouter(context)
                    .withUrl(allowance.getLink())
                    .withSerializable("com_quanoto_modules_track_skip_action", skipAction)
                    .start();
        }
    }

    /**
     * 上报关闭动作
     */
    public final void reportClose() {
        // The allowance takes priority over the advertisement. The reported type is 0 for an
        // allowance and 1 for an advertisement, and expiredAt is endTime turned into a string.
        String entityId = "";
        String expiredAt = "";
        TrackInfo trackInfo;
        int type = 0;
        if (null != consumptionAllowance) {
            entityId = consumptionAllowance.getAllowanceId();
            expiredAt = consumptionAllowance.getEndTime() + "";

            trackInfo = consumptionAllowance.getTrackInfo();
            type = 0;
        } else if (null != suspensionPopup) {
            entityId = suspensionPopup.getScheduleId();
            expiredAt = suspensionPopup.getEndTime() + "";

            trackInfo = suspensionPopup.getTrackInfo();
            type = 1;
        } else {
            // With neither float present, nothing is tracked or sent.
            return;
        }

        TrackInfoBinder.trackClick(context, TrackInfoBinder.buildTrackInfo(trackInfo, "close"));

        JSONObject suspensionJson = new JSONObject();
        JSONObject entityJson = new JSONObject();
        try {
            entityJson.put("suspensionId", entityId);
            entityJson.put("endTime", expiredAt);
            entityJson.put("type", type);

            // The body has the shape {"suspension": {"suspensionId", "endTime", "type"}}.
            suspensionJson.put("suspension", entityJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBuilder builder = new RequestBuilder();
        builder.setBody(suspensionJson);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/dgmobile/suspension/callback");
        builder.setContentType("/gw/dgmobile/suspension/callback");
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);

        // The floats are cleared locally right away, without waiting for the callback request to
        // finish.
        clearFloats();
    }

    /**
     * 广告点击事件
     */
    public final void onAdvertiseClick() {
        // Does nothing when no advertisement is currently shown; otherwise it tracks the click and
        // opens the ad link with the track info attached.
        if (null == suspensionPopup) {
            return;
        }
        FloatAdvertise popup = suspensionPopup;
        TrackInfoBinder.trackClick(context, popup.getTrackInfo());

        SkipAction skipAction = new SkipAction();
        TrackInfoBinder.fillSkipAction(skipAction, popup.getTrackInfo());
        RouterInitializer.createRouter(context)
                .withUrl(popup.getAdLinkUrl())
                .withSerializable("com_quanoto_modules_track_skip_action", skipAction)
                .start();
    }

    /**
     * 清除悬浮窗
     */
    public void clearFloats() {
        // Drops both models and every view and hides the container; afterwards hasFloat returns
        // false until updateModel picks a new item.
        suspensionPopup = null;
        consumptionAllowance = null;
        container.removeAllViews();
        hide();
    }

    /**
     * Stores both flags. The container is shown only for (tabVisible false, tabSelected true);
     * every other combination hides it.
     */
    public void updateVisibility(boolean tabVisible, boolean tabSelected) {
        this.tabVisible = tabVisible;
        this.tabSelected = tabSelected;
        if (!this.tabVisible && this.tabSelected) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 更新数据
     */
    public void updateModel(HomeFloatAdvertiseListModel model, boolean visible) {
        // Picks one float from a fresh model, records an exposure for it, rebuilds the widget, and
        // then applies visibility.
        DebugLog.logTrace(TAG, "update HomeFloatAdvertiseListModel");

        // 数据异常或者没有悬浮元素，按关闭
        if (model == null
                || (model.suspensionPopup == null && model.consumptionAllowance == null)) {
            // A missing model, or one with neither item, is handled like a close: it clears any
            // float still on screen.
            clearFloats();
            return;
        }

        final FloatAdvertise advertise = model.suspensionPopup;
        final FloatAllowance allowance = model.consumptionAllowance;
        // 优先使用消费金，消费金数据无效，用悬浮广告
        if (isAllowanceAvailable(allowance)) {
            // The two fields are exclusive; setting one clears the other, so refreshWidget and
            // reportClose see only one item.
            this.consumptionAllowance = allowance;
            this.suspensionPopup = null;

            // 按钮曝光
            if (allowance.getDispatchStatus() == 0) {
                // An unclaimed allowance records its exposure with the "dispatch" track info; a
                // claimed one uses its plain track info.
                TrackInfoBinder.trackExpose(context, TrackInfoBinder.buildTrackInfo(allowance.getTrackInfo(), "dispatch"));
            } else {
                TrackInfoBinder.trackExpose(context, allowance.getTrackInfo());
            }
        } else if (isAdvertiseValid(advertise)) {
            this.suspensionPopup = advertise;
            this.consumptionAllowance = null;

            // 广告曝光
            TrackInfoBinder.trackExpose(context, advertise.getTrackInfo());
        } else {
            // Both items present but both invalid also clears the floats.
            clearFloats();
            return;
        }

        // The widget is rebuilt before visibility is applied, so show never reveals an old child.
        refreshWidget();

        // The stored tabVisible is kept, and the visible argument becomes the new tabSelected
        // value.
        updateVisibility(this.tabVisible, visible);
    }

    /**
     * 更新内部数据
     */
    public final void refreshWidget() {
        // 都有使用allowance
        if (null != consumptionAllowance) {
            // A new widget is created on every refresh. The container is emptied before the widget
            // is added, so only one wrapper ever exists.
            allowanceWidget = new HomeFloatAllowanceWidget(context);
            allowanceWidget.setManager(this);
            allowanceWidget.setData(consumptionAllowance);

            advertiseWidget = null;
            container.removeAllViews();

            addWithCloseButton(allowanceWidget);

            // For the allowance, a click anywhere on the widget triggers the claim or link logic.
            allowanceWidget.setOnClickListener(this::onAllowanceWidgetClick);
        } else if (null != suspensionPopup) {
            advertiseWidget = new HomeFloatAdvertiseWidget(context);
            advertiseWidget.setData(suspensionPopup);

            allowanceWidget = null;
            container.removeAllViews();

            addWithCloseButton(advertiseWidget);
            // For the advertisement, only clicks on its image open the link.
            advertiseWidget.setOnImageClickListener(this::onAdvertiseWidgetClick);
        }
    }

    private void onCloseClick(View view) {
        reportClose();
    }

    private void onAllowanceWidgetClick(View view) {
        onAllowanceClick();
    }

    private void onAdvertiseWidgetClick(View view) {
        onAdvertiseClick();
    }

    /**
     * 隐藏广告浮层
     */
    public final void hide() {
        // Hides the container with GONE, so it takes no layout space; the models are kept.
        container.setVisibility(View.GONE);
    }

    /**
     * 是否有悬浮层
     */
    public boolean hasFloat() {
        // True while either field holds an item; updateModel sets at most one of them.
        return suspensionPopup != null || consumptionAllowance != null;
    }

    /**
     * 打开广告浮层
     */
    public final void show() {
        // Makes the container visible. Whether it has a child depends on refreshWidget having run.
        container.setVisibility(View.VISIBLE);
    }

    /**
     * tab变化后更新显示
     */
    public void setTabSelected(boolean selected) {
        // Re-runs the visibility rule with the stored tabVisible and the new selection.
        updateVisibility(tabVisible, selected);
    }
}
