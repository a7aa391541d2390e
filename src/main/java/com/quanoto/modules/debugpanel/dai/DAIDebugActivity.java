/*
 * A debug screen that runs one trigger through JarvisEngine.triggerAction, using a page name, an
 * event name and optional JSON parameters typed by the user. It shows the outcome in a toast and a
 * text view. The preset buttons fill the inputs and the radio choice, then trigger at once. When
 * the engine reports success, the radio button checked at that moment decides whether the returned
 * args are parsed into a TriggerResult and posted to the gateway host, posted to the FaaS host, or
 * left alone. showContent replaces the text and appendContent adds to it, so each run's first
 * message must go through showContent.
 */
package com.quanoto.modules.debugpanel.dai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.R;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dai.internal.RealTimeMsgTrigger;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

@com.quanoto.annotation.page.PageName(name = "daiDebugPage")
public class DAIDebugActivity extends BaseActivity {
    /**
     * These are bound once in onCreate; every handler below dereferences them without null checks,
     * so they must be assigned before any click can arrive.
     */
    private EditText etDaiEventName;
    private EditText etDaiPageName;
    private EditText etDaiParams;
    private RadioButton rbFaas;
    private RadioButton rbGW;
    private RadioButton rbNone;
    private RadioGroup tgRestApi;
    private TextView tvContent;

    static {
        // Runs once when the class loads; the number is passed through as it stands.
        ReportUtil.addClassCallTime(227720128);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls, which would otherwise return
        // null.
        setContentView(R.layout.ou);
        this.etDaiPageName = (EditText) findViewById(R.id.bey);
        this.etDaiEventName = (EditText) findViewById(R.id.bez);
        this.etDaiParams = (EditText) findViewById(R.id.bf0);
        this.tvContent = (TextView) findViewById(R.id.bf9);
        this.tgRestApi = (RadioGroup) findViewById(R.id.bf1);
        this.rbNone = (RadioButton) findViewById(R.id.bf2);
        this.rbGW = (RadioButton) findViewById(R.id.bf3);
        this.rbFaas = (RadioButton) findViewById(R.id.bf4);
        findViewById(R.id.bf5).setOnClickListener(v -> onTriggerClicked(v));
        findViewById(R.id.bf6).setOnClickListener(v -> onRealTimePresetClicked(v));
        findViewById(R.id.bf7).setOnClickListener(v -> onCartPresetClicked(v));
        findViewById(R.id.bf8).setOnClickListener(v -> onH5PresetClicked(v));
    }

    final void onTriggerClicked(View view) {
        trigger();
    }

    /**
     * The stored preference defaults to "", so the field reads {"pushConfig":""} when nothing is
     * saved. If building the JSON throws, the field is cleared and trigger later passes null
     * params.
     */
    final void onRealTimePresetClicked(View view) {
        this.etDaiPageName.setText("realTimePage");
        this.etDaiEventName.setText("realTimeMessage");
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("pushConfig", PreferenceUtils.getString("kl_dai_realtime_msg_config", ""));
            this.etDaiParams.setText(JSON.toJSONString(params));
        } catch (Exception e) {
            this.etDaiParams.setText("");
        }
        // All three buttons are set explicitly so exactly one ends checked; the notify callback
        // reads this choice back through tgRestApi.
        this.rbNone.setChecked(false);
        this.rbGW.setChecked(true);
        this.rbFaas.setChecked(false);
        trigger();
    }

    /**
     * The cart preset sends no params and routes the engine result to the FaaS request.
     */
    final void onCartPresetClicked(View view) {
        this.etDaiPageName.setText("cartPage");
        this.etDaiEventName.setText("cartRealTimeMessage");
        this.etDaiParams.setText("");
        this.rbNone.setChecked(false);
        this.rbGW.setChecked(false);
        this.rbFaas.setChecked(true);
        trigger();
    }

    /**
     * The H5 preset checks rbNone, so only the engine result is shown and no network request
     * follows.
     */
    final void onH5PresetClicked(View view) {
        this.etDaiPageName.setText("h5WebViewPage");
        this.etDaiEventName.setText("h5MarketTrigger");
        this.etDaiParams.setText("");
        this.rbNone.setChecked(true);
        this.rbGW.setChecked(false);
        this.rbFaas.setChecked(false);
        trigger();
    }

    private void trigger() {
        String pageName = this.etDaiPageName.getText().toString();
        String eventName = this.etDaiEventName.getText().toString();
        String paramsStr = this.etDaiParams.getText().toString();
        // The page name is checked before the event name, so when both are empty only the
        // page-name message appears. Either check stops the run before the engine is called.
        if (TextUtils.isEmpty(pageName)) {
            showContent("页面名为空");
        } else if (TextUtils.isEmpty(eventName)) {
            showContent("事件名为空");
        } else {
            Map<String, Object> params = null;
            if (!TextUtils.isEmpty(paramsStr)) {
                try {
                    // The anonymous TypeReference subclass carries the generic Map type to
                    // fastjson. Text that is not a JSON object, such as "[1]", throws here and
                    // ends the run early.
                    params = JSON.parseObject(paramsStr, new TypeReference<Map<String, Object>>() {
                    });
                } catch (Exception e) {
                    showContent("参数错误，JSON序列化错误，入参为JSONObject类型，请检查！\nerror msg: " + e.getMessage());
                    return;
                }
            }
            // An empty params field reaches the engine as null, not as an empty map.
            JarvisEngine.getInstance().triggerAction(pageName, eventName, params, new DagResultListener() {
                @Override
                public final void notify(final String event, final String args) {
                    DAIDebugActivity.this.showContent("触发器执行成功\nevent: " + event + "\nargs:" + args);
                    // The radio group is read when the callback fires, not when trigger was
                    // called. Changing the selection in between changes which request is sent.
                    int checkedRadioButtonId = DAIDebugActivity.this.tgRestApi.getCheckedRadioButtonId();
                    if (checkedRadioButtonId == R.id.bf2) {
                        DAIDebugActivity.this.appendContent("不需要触发请求");
                    } else if (checkedRadioButtonId == R.id.bf3) {
                        try {
                            // Any exception from parsing args or from reading fields of the parsed
                            // result is caught below and reported as a gateway failure.
                            RealTimeMsgTrigger.TriggerResult result = JSON.parseObject(args, RealTimeMsgTrigger.TriggerResult.class);
                            // True only means the request was queued; the server's answer is
                            // appended later by the request callback.
                            if (DAIDebugActivity.this.triggerGWPush(result.event, result.bizId, result.modelResult)) {
                                DAIDebugActivity.this.appendContent("触发gw接口请求成功");
                            }
                        } catch (Exception e2) {
                            DAIDebugActivity.this.appendContent("触发gw接口请求失败\nresult:" + e2.getMessage());
                        }
                    } else if (checkedRadioButtonId == R.id.bf4) {
                        try {
                            RealTimeMsgTrigger.TriggerResult result2 = JSON.parseObject(args, RealTimeMsgTrigger.TriggerResult.class);
                            if (DAIDebugActivity.this.triggerFaaSPush(result2.event, result2.bizId, result2.triggerEnable, result2.modelResult)) {
                                DAIDebugActivity.this.appendContent("触发faas接口请求成功");
                            }
                        } catch (Exception e3) {
                            DAIDebugActivity.this.appendContent("触发faas接口请求失败\nresult:" + e3.getMessage());
                        }
                    } else {
                        DAIDebugActivity.this.appendContent("未知请求类型");
                    }
                }

                @Override
                public final void errorReport(final String tag, final String type, final String msg) {
                    // Engine errors replace the text view, so earlier output is lost.
                    DAIDebugActivity.this.showContent("触发器执行失败\ntag: " + tag + "\ntype: " + type + "\nmsg: " + msg);
                }
            });
        }
    }

    /**
     * A null message is ignored entirely; otherwise it is toasted, and the text view is also
     * updated when bound.
     */
    private void showContent(String content) {
        if (content != null) {
            ToastUtils.show(content);
            if (this.tvContent != null) {
                this.tvContent.setText(content);
            }
        }
    }

    /**
     * This adds the message after a newline and shows no toast. Example: "A" followed by appending
     * "B" gives "A\nB".
     */
    private void appendContent(String content) {
        if (content != null && this.tvContent != null) {
            CharSequence text = this.tvContent.getText();
            this.tvContent.setText(text + "\n" + content);
        }
    }

    /**
     * This returns false without a request when triggerEnable is false. Otherwise the body is
     * {event, bizId, params: modelResult}, sent to the FaaS host.
     */
    private boolean triggerFaaSPush(String event, String bizId, boolean triggerEnable, RealTimeMsgTrigger.ModelResult modelResult) {
        if (!triggerEnable) {
            appendContent("triggerEnable为false，触发faas接口请求逻辑终止");
            return false;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("event", event);
        dataMap.put("bizId", bizId);
        dataMap.put("params", modelResult);
        RequestBuilder<Object> request = new RequestBuilder<>();
        // Both outcomes are appended with fastjson serialization, so a null extra or result prints
        // as the text null.
        request.setHost(NetConfig.getFaaSHost()).setBody(dataMap).setPath("/nus/dai/compass/1.0").setCallback(new QuanotoRequestEngine.NetCallback() {
            @Override
            public final void onFail(final int errCode, final String msg, final Object extra) {
                DAIDebugActivity.this.appendContent("faas接口请求失败\ncode:" + errCode + "\nmsg:" + msg + "\nextra:" + JSON.toJSONString(extra));
            }

            @Override
            public final void onSuccess(final Object o) {
                DAIDebugActivity.this.appendContent("faas接口请求成功\nresult:" + JSON.toJSONString(o));
            }
        });
        // A fresh engine is created for each post, and true is returned right after posting.
        new QuanotoRequestEngine().post(request);
        return true;
    }

    /**
     * Both a null modelResult and pushTrigger false end here, with the same message.
     */
    private boolean triggerGWPush(String event, String bizId, RealTimeMsgTrigger.ModelResult modelResult) {
        if (modelResult == null || !modelResult.pushTrigger) {
            appendContent("pushTrigger为false，触发gw接口请求逻辑终止");
            return false;
        }
        // The gateway body nests goodsIdList and bizId under triggerSmartAppActionParam. The event
        // argument is not included.
        Map<String, Object> dataMap = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("goodsIdList", modelResult != null ? modelResult.goodsList : null);
        params.put("bizId", bizId);
        dataMap.put("triggerSmartAppActionParam", params);
        RequestBuilder<Object> request = new RequestBuilder<>();
        request.setHost(NetConfig.getGatewayHost()).setBody(dataMap).setPath("/gw/exposure/smartPush/trigger").setCallback(new QuanotoRequestEngine.NetCallback() {
            @Override
            public final void onFail(final int errCode, final String msg, final Object extra) {
                DAIDebugActivity.this.appendContent("gw接口请求失败\ncode:" + errCode + "\nmsg:" + msg + "\nextra:" + JSON.toJSONString(extra));
            }

            @Override
            public final void onSuccess(final Object o) {
                DAIDebugActivity.this.appendContent("gw接口请求成功\nresult:" + JSON.toJSONString(o));
            }
        });
        // As with the FaaS path, true is returned as soon as the request is posted, before any
        // response arrives.
        new QuanotoRequestEngine().post(request);
        return true;
    }
}
