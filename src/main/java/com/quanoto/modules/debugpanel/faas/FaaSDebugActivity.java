/*
 * Sends a POST through QuanotoRequestEngine to the path typed by the user and prints the outcome
 * as indented JSON. The JSON typed into the second field is optional. getFaaSHost reads the
 * "MtopEnvSwitch" preference, and onCreate shows its result once at startup. Each tap reads the
 * host again, so a preference change takes effect for the next request even though the label keeps
 * the old value. Both callbacks add the host and, when given, the parsed params to the printed
 * object, so each result shows what it was sent with.
 */
package com.quanoto.modules.debugpanel.faas;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;

import app.util.PreferenceUtils;
import app.util.ToastUtils;

public class FaaSDebugActivity extends BaseActivity {

    private EditText pathEditText;
    private EditText paramsEditText;
    private TextView contentTv;

    /**
     * Picks the FaaS host that matches the current MTOP environment switch.
     */
    private String getFaaSHost() {
        // "online" is both the default for an unset preference and the value matched below. Any
        // value other than pre or test, including unknown ones, ends at the online host.
        String value = "online";
        String mtopEntry = PreferenceUtils.getString("MtopEnvSwitch", value);
        if (value.equals(mtopEntry)) {
            return "g.shop.example";
        } else if ("pre".equals(mtopEntry)) {
            return "g.pre.shop.example";
        } else if ("test".equals(mtopEntry)) {
            return "faas.test.shop.example";
        }
        return "g.shop.example";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faas_debug);
        pathEditText = findViewById(R.id.faas_edit_path);
        paramsEditText = findViewById(R.id.faas_edit_params);
        contentTv = findViewById(R.id.faas_response_content);
        TextView entryTv = findViewById(R.id.faas_response_entry);
        entryTv.setText(getFaaSHost());

        // Runs the whole flow on each tap: validate the path, parse the params, build the request,
        // post it. An empty path or params that fail to parse show a toast and return, so no
        // request is sent.
        findViewById(R.id.faas_post_btn).setOnClickListener(v -> {
            String path = pathEditText.getText().toString();
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showTextToast("path不能为空");
                return;
            }
            String params = paramsEditText.getText().toString();
            // Stays null when the params field is empty; null means nothing is added to the
            // request and no requestParams key appears in the output.
            JSONObject requestParams = null;

            if (!TextUtils.isEmpty(params)) {
                try {
                    // Malformed text throws here, and the exception message is shown in the toast.
                    requestParams = JSON.parseObject(params);
                } catch (Exception e) {
                    ToastUtils.showTextToast("参数错误:" + e.getMessage());
                    return;
                }
            }
            RequestBuilder<String> builder = new RequestBuilder<>();
            // Passes the raw response text through unchanged as mResult, so onSuccess2 receives
            // the body as a string and parses it itself.
            builder.setParser(new QuanotoResponseParser<String>() {
                @Override
                public QuanotoResponse<String> onParse(String mResult) throws Exception {
                    QuanotoResponse<String> response = new QuanotoResponse<>();
                    response.mResult = mResult;
                    return response;
                }
            });

            final String host = getFaaSHost();
            builder.setMethod(host);
            builder.setDomain(path);

            if (requestParams != null) {
                builder.putHeadersJson(requestParams);
            }

            // The anonymous callback can only capture an effectively final variable, and
            // requestParams is reassigned above.
            final JSONObject finalRequestParams = requestParams;

            builder.setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {

                @Override
                public void onError(int errCode, String errMsg, Object reserve) {
                    // Error output uses the same code/msg/extra shape as the parse-failure
                    // fallback in onSuccess2, so both failures read alike on screen.
                    JSONObject object = new JSONObject();
                    object.put("code", errCode);
                    object.put("msg", errMsg);
                    object.put("extra", reserve);
                    object.put("host", host);
                    if (finalRequestParams != null) {
                        object.put("requestParams", finalRequestParams);
                    }
                    // The true argument pretty-prints with indentation for the TextView.
                    String data = JSON.toJSONString(object, true);
                    contentTv.setText(data);
                }

                @Override
                public void onSuccess2(String s) {
                    JSONObject object;
                    try {
                        // Any exception in this block falls through to the fallback object with
                        // code -1, whether from parsing or from adding keys. The exception message
                        // goes into extra.
                        object = JSON.parseObject(s);
                        object.put("host", host);
                        if (finalRequestParams != null) {
                            object.put("requestParams", finalRequestParams);
                        }
                    } catch (Exception e) {
                        object = new JSONObject();
                        object.put("code", -1);
                        object.put("msg", "数据解析错误");
                        object.put("extra", e.getMessage());
                        object.put("host", host);
                        if (finalRequestParams != null) {
                            object.put("requestParams", finalRequestParams);
                        }
                    }
                    String data = JSON.toJSONString(object, true);
                    contentTv.setText(data);
                }
            });
            // A new engine is created for each tap.
            QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
            requestEngine.post(builder);
        });
    }
}
