/*
 * A debug screen where a tester enters a page name, an event name and optional JSON parameters,
 * fires them at the Jarvis engine through triggerAction, and sees the outcome in a toast and a
 * text view. Preset buttons fill the fields with sample values and pick one of three radio
 * options, then call the same trigger path. When the engine reports success, the checked radio
 * button decides what happens next. The result is either parsed into a
 * RealTimeMsgTrigger.TriggerResult and posted to the gateway push endpoint, posted to the FaaS
 * endpoint, or sent nowhere. Later messages, including those from the HTTP callbacks, are appended
 * below the first message of the run.
 */
package com.quanoto.modules.dai.internal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ToastUtils;
import app.core.network.request.HostConfig;
import app.core.network.request.HttpClient;
import app.core.network.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 调试类界面
 *
 */
public class DAIDebugActivity extends BaseActivity {
    /**
     * Views are looked up once in onCreate. Every other method dereferences these without null
     * checks, except tvContent in the display helpers, so onCreate must have run first.
     */
    private EditText etDaiPageName, etDaiEventName, etDaiParams;
    private TextView tvContent;
    /**
     * The checked button in this group is read only inside the success callback. Changing the
     * choice after pressing trigger but before the engine answers changes which endpoint is
     * called.
     */
    public RadioGroup tgRestApi;
    /**
     * These are held so the preset handlers can select the request type in code. The success
     * callback compares the group's checked id, not these references.
     */
    private RadioButton rbNone, rbGW, rbFaas;

    static {
        ReportUtil.addClassCallTime(-1019748754);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_dai_debug);

        etDaiPageName = findViewById(R.id.et_dai_page_name);
        etDaiEventName = findViewById(R.id.et_dai_event_name);
        etDaiParams = findViewById(R.id.et_params);
        tvContent = findViewById(R.id.tv_content);
        tgRestApi = findViewById(R.id.rg_post_type);

        rbNone = findViewById(R.id.rb_none);
        rbGW = findViewById(R.id.rb_gw);
        rbFaas = findViewById(R.id.rb_faas);

        // Each of the five buttons ends in trigger(). The four preset handlers first overwrite the
        // inputs and the radio choice.
        findViewById(R.id.btn_trigger).setOnClickListener(this::onTriggerClick);
        findViewById(R.id.btn_sample_trigger).setOnClickListener(this::fillRealTimeSampleAndTrigger);
        findViewById(R.id.sample_trigger_cart).setOnClickListener(this::fillCartSampleAndTrigger);
        findViewById(R.id.sample_trigger_goods_detail).setOnClickListener(this::fillGoodsDetailSampleAndTrigger);
        findViewById(R.id.h5_sample_trigger).setOnClickListener(this::fillH5SampleAndTrigger);
    }

    /**
     * Fills the H5 page and event names and clears the parameter field, so trigger passes null
     * params and no follow-up request is chosen.
     */
    private void fillH5SampleAndTrigger(View view) {
        etDaiPageName.setText("h5WebViewPage");
        etDaiEventName.setText("h5MarketTrigger");
        etDaiParams.setText("");

        rbNone.setChecked(true);
        rbGW.setChecked(false);
        rbFaas.setChecked(false);

        trigger();
    }


    /**
     * 点击按钮时触发事件响应
     */
    private void onTriggerClick(View v) {
        trigger();
    }

    /**
     * 具体触发事件
     */
    private void trigger() {
        // All three inputs are read fresh on each call, so the preset handlers only need to set
        // text before calling.
        String pageName = etDaiPageName.getText().toString();
        String eventName = etDaiEventName.getText().toString();
        String paramsJson = etDaiParams.getText().toString();
        // Page and event names are required, and an empty one stops here with a message and no
        // engine call. Whitespace-only text still counts as non-empty, since TextUtils.isEmpty
        // checks only for null or zero length.
        if (TextUtils.isEmpty(pageName)) {
            showContent("页面名为空");
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            showContent("事件名为空");
            return;
        }
        // params stays null when the field is empty, and triggerAction then receives null. Text
        // that fastjson cannot read as a map makes it throw; the error text is shown and nothing
        // is triggered.
        Map<String, Object> params = null;
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                params = JSON.parseObject(paramsJson, new TypeReference<Map<String, Object>>() {
                });
            } catch (Exception e) {
                showContent("参数错误，JSON序列化错误，入参为JSONObject类型，请检查！\n" +
                        "error msg: " + e.getMessage());
                return;
            }
        }

        DagResultListener resultListener = new DagResultListener() {
            /**
             * dag task 执行失败
             */
            @Override
            public void errorReport(String tag, String type, String msg) {
                // An engine failure replaces the view text with the tag, type and message, and no
                // HTTP request follows.
                showContent("触发器执行失败\n" +
                        "tag: " + tag + "\n" +
                        "type: " + type + "\n" +
                        "msg: " + msg);
            }

            /**
             * dag task 执行成功
             */
            @Override
            public void notify(String event, String result) {
                // The success message replaces any earlier text, so the lines appended below it
                // belong to this run.
                showContent("触发器执行成功\n" +
                        "event: " + event +"\n" +
                        "args:" + result);

                // The follow-up is chosen by the id checked at callback time, and each branch
                // returns, so at most one request is sent. An id matching none of the three, such
                // as -1 when nothing is checked, reaches the unknown-type line.
                int resId = tgRestApi.getCheckedRadioButtonId();
                if (resId == R.id.rb_none) {
                    appendContent("不需要触发请求");
                    return;
                }

                if (resId == R.id.rb_gw) {
                    try {
                        // A parse error, or a null parse result that throws on field access, is
                        // caught and reported as a failed gateway request. A false return adds no
                        // line here, because triggerGWPush has already appended its reason.
                        RealTimeMsgTrigger.TriggerResult triggerResult = JSON.parseObject(result, RealTimeMsgTrigger.TriggerResult.class);
                        if (triggerGWPush(triggerResult.event, triggerResult.bizId, triggerResult.modelResult)) {
                            appendContent("触发gw接口请求成功");
                        }
                    } catch (Exception e) {
                        appendContent("触发gw接口请求失败\n" +
                                "result:" + e.getMessage());
                    }
                    return;
                }

                if (resId == R.id.rb_faas) {
                    try {
                        // Parsing works as in the gateway branch, but the result's triggerEnable
                        // gates the call instead of modelResult.pushTrigger.
                        RealTimeMsgTrigger.TriggerResult triggerResult = JSON.parseObject(result, RealTimeMsgTrigger.TriggerResult.class);
                        if (triggerFaaSPush(triggerResult.event, triggerResult.bizId, triggerResult.triggerEnable, triggerResult.modelResult)) {
                            appendContent("触发faas接口请求成功");
                        }
                    } catch (Exception e) {
                        appendContent("触发faas接口请求失败\n" +
                                "result:" + e.getMessage());
                    }
                    return;
                }

                appendContent("未知请求类型");
            }
        };

        // The engine receives the raw page and event names plus the parsed map or null, and
        // reports back only through the listener.
        JarvisEngine.getInstance().triggerAction(pageName, eventName, params, resultListener);
    }


    /**
     * 填写实时消息的默认值并触发
     */
    private void fillRealTimeSampleAndTrigger(View v) {
        // Builds the params as {"pushConfig": ...} from RealTimeMsgTrigger's push config. If
        // building or serializing throws, the field is cleared and trigger runs with null params
        // instead of aborting.
        etDaiPageName.setText("realTimePage");
        etDaiEventName.setText("realTimeMessage");
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("pushConfig", RealTimeMsgTrigger.getInstance().buildPushConfig());
            etDaiParams.setText(JSON.toJSONString(params));
        } catch (Exception e) {
            etDaiParams.setText("");
        }

        // Selecting the gateway option makes a successful run post to the smart-push trigger path.
        rbNone.setChecked(false);
        rbGW.setChecked(true);
        rbFaas.setChecked(false);

        trigger();
    }

    /**
     * 填写购物车的默认值并触发
     */
    private void fillCartSampleAndTrigger(View v) {
        // Names come from RealTimeMsgTrigger's page and event maps under the cart trigger key,
        // falling back to fixed cart names when the value is null. The two lookups are
        // independent, so one can fall back while the other does not.
        if (RealTimeMsgTrigger.pageNameMap.get("kl_real_time_message_cart_trigger") != null) {
            etDaiPageName.setText(RealTimeMsgTrigger.pageNameMap.get("kl_real_time_message_cart_trigger"));
        } else {
            etDaiPageName.setText("cartPage");
        }
        if (RealTimeMsgTrigger.eventNameMap.get("kl_real_time_message_cart_trigger") != null) {
            etDaiEventName.setText(RealTimeMsgTrigger.eventNameMap.get("kl_real_time_message_cart_trigger"));
        } else {
            etDaiEventName.setText("cartRealTimeMessage");
        }
        etDaiParams.setText("");

        // The cart and goods-detail presets select the FaaS follow-up.
        rbNone.setChecked(false);
        rbGW.setChecked(false);
        rbFaas.setChecked(true);

        trigger();
    }

    /**
     * 填写商品详情的默认值并触发
     */
    private void fillGoodsDetailSampleAndTrigger(View v) {
        // Uses the same lookup with fallback as the cart preset, keyed by the goods-detail trigger
        // key.
        if (RealTimeMsgTrigger.pageNameMap.get("kl_real_time_message_goods_detail_trigger") != null) {
            etDaiPageName.setText(RealTimeMsgTrigger.pageNameMap.get("kl_real_time_message_goods_detail_trigger"));
        } else {
            etDaiPageName.setText("goodsDetailPage");
        }
        if (RealTimeMsgTrigger.eventNameMap.get("kl_real_time_message_goods_detail_trigger") != null) {
            etDaiEventName.setText(RealTimeMsgTrigger.eventNameMap.get("kl_real_time_message_goods_detail_trigger"));
        } else {
            etDaiEventName.setText("goodsDetailRealTimeMessage");
        }
        etDaiParams.setText("");

        rbNone.setChecked(false);
        rbGW.setChecked(false);
        rbFaas.setChecked(true);

        trigger();
    }

    /**
     * Starts a new output by showing a toast and replacing the view text; null content is ignored
     * entirely.
     */
    public void showContent(String content) {
        if (content != null) {
            ToastUtils.show(content);
            if (tvContent != null) {
                tvContent.setText(content);
            }
        }
    }

    /**
     * Adds a line under the existing text without a toast. If the view is empty, the result starts
     * with a newline.
     */
    public void appendContent(String content) {
        if (content != null) {
            if (tvContent != null) {
                CharSequence text = tvContent.getText();
                tvContent.setText(text + "\n" + content);
            }
        }
    }

    /**
     * 触发 GW 推送接口
     *
     * @return 是否触发成功
     */
    public boolean triggerGWPush(String event, String bizId, RealTimeMsgTrigger.ModelResult modelResult) {
        // Requires a modelResult whose pushTrigger is true. Otherwise it appends the reason and
        // returns false, so the caller prints no success line.
        if (modelResult == null || !modelResult.pushTrigger) {
            appendContent("pushTrigger为false，触发gw接口请求逻辑终止");
            return false;
        }
        // The body nests the goods list and bizId, e.g.
        // {"triggerSmartAppActionParam":{"goodsIdList":[...],"bizId":"b1"}}.
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> triggerSmartAppActionParam = new HashMap<>();

        triggerSmartAppActionParam.put("goodsIdList", modelResult.goodsList);
        triggerSmartAppActionParam.put("bizId", bizId);
        requestParams.put("triggerSmartAppActionParam", triggerSmartAppActionParam);

        HttpRequest<Object> httpRequestTask = new HttpRequest<>();
        httpRequestTask.setHost(HostConfig.getGatewayHost());
        httpRequestTask.setParams(requestParams);
        httpRequestTask.setPath("/gw/exposure/smartPush/trigger");
        httpRequestTask.setCallback(new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onFailure(int code, String msg, Object extra) {
                appendContent("gw接口请求失败\n" +
                        "code:" + code + "\n" +
                        "msg:" + msg + "\n" +
                        "extra:" + JSON.toJSONString(extra));
            }

            @Override
            public void onSuccess(Object data) {
                appendContent("gw接口请求成功\n" +
                        "result:" + JSON.toJSONString(data));
            }
        });

        // A new HttpClient is made per call. A true return only means the request was handed to
        // post; the server's answer is reported later by the callback lines.
        HttpClient dispatcher = new HttpClient();
        dispatcher.post(httpRequestTask);

        return true;
    }


    /**
     * 触发 FaaS 推送接口
     *
     * @return 是否触发成功
     */
    public boolean triggerFaaSPush(String eventName, String bizId, boolean triggerEnable, RealTimeMsgTrigger.ModelResult modelResult) {
        // Only triggerEnable gates the request. modelResult is not checked and goes into the body
        // under params unchanged.
        if (!triggerEnable) {
            appendContent("triggerEnable为false，触发faas接口请求逻辑终止");
            return false;
        }
        // The body is flat: event, bizId and the whole model result, posted to the FaaS host.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("event", eventName);
        requestParams.put("bizId", bizId);
        requestParams.put("params", modelResult);

        HttpRequest<Object> httpRequestTask = new HttpRequest<>();
        httpRequestTask.setHost(HostConfig.getFaasHost());
        httpRequestTask.setParams(requestParams);
        httpRequestTask.setPath("/nus/dai/compass/1.0");
        httpRequestTask.setCallback(new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onFailure(int code, String msg, Object extra) {
                appendContent("faas接口请求失败\n" +
                        "code:" + code + "\n" +
                        "msg:" + msg + "\n" +
                        "extra:" + JSON.toJSONString(extra));
            }

            @Override
            public void onSuccess(Object data) {
                appendContent("faas接口请求成功\n" +
                        "result:" + JSON.toJSONString(data));
            }
        });

        HttpClient dispatcher = new HttpClient();
        dispatcher.post(httpRequestTask);

        return true;
    }
}
