/*
 * Debug screen that binds this device to a mock-server environment or rule, then adjusts local
 * network settings and restarts the app. initData reads the launch Intent extras into fields
 * according to the operate extra. initView then wires the views, loads the environment list when
 * an employee extra is present, and calls initDialog, which asks for confirmation in the env and
 * rule modes. Every request goes through NetRequests.get against KWT_MOCK_HOST. The bind callbacks
 * set the MockHostPolicy mock flag, mirror it on the proxy switch, write environment preferences
 * and schedule a restart. initData must run before initView because both share these fields.
 */
package com.quanoto.modules.debugpanel;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.NetworkSwitch;
import com.quanoto.modules.tinker.service.RestartService;
import com.bradelor.title.TitleLayout;

import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.dialog.DialogFactory2;
import dialog.BaseDialog;
import dialog.ConfirmDialog;
import app.startup.AppInfo2;
import kwt.mock.MockHostPolicy;
import kwt.mock.MockProxyConfig;
import net.quatetia.HttpsDebugSwitch;
import app.util.AppContextHolder;
import toast.StyledToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KwtMockActivity extends BaseActivity {
    private static final String KWT_MOCK_HOST = "http://mock.example";

    /**
     * Application context, not the activity; used for the clipboard service and the env list
     * adapter.
     */
    private Context mContext;
    // utdid
    private String utdid;
    // 员工
    private String employee;
    private Switch mProxySwitch;
    private TextView mUtdidText;
    private TextView mEmployeeText;
    private TextView currentEnvInfo;
    private TextView rightText;
    private String[] envArray;
    private ListView envListView;
    /**
     * Rows of the userEnvInfo list from getEnv; a list position from the adapter indexes into it.
     */
    private List<Map> envListText;
    private EnvListAdapter adapter;
    /**
     * Name of the server-side current environment; handed to the adapter, so it must be set before
     * the adapter is built.
     */
    private String currentEnvInfoStr;
    /**
     * Optional extra sent as the qc parameter of the device bind request; may stay null.
     */
    private String qcId;
    // 环境信息
    private String env;
    // operate=1 绑定环境, operate=2 绑定规则
    private Integer operate;
    /**
     * Filled only in operate mode 1 from Intent extras; read by the confirm dialog and by
     * effectLocalEnv.
     */
    private DebugTrackBean envInfo;
    // 规则Id和规则路径
    private DebugEnvRecord ruleInfo;
    /**
     * Row last picked in the list; requestBind reads its mainEnv and envTag after a successful
     * bind.
     */
    private Map envMap;
    private Map currentEnvInfoMap;

    /**
     * Fixed order of the three main environment keys.
     */
    public KwtMockActivity() {
        this.envArray = new String[]{"online", "pre", "test"};
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Taken before setContentView and initData, so later listeners can rely on mContext being
        // non-null.
        this.mContext = AppContextHolder.context.getApplicationContext();
        setContentView(R.layout.kwt_mock_layout);
        // Must precede initView: initView checks employee to decide on getEnv, and initDialog
        // needs operate, envInfo and ruleInfo.
        this.initData();
        this.initView();
    }

    private void initData() {
        Intent intent = this.getIntent();
        // operate stays null when the extra is absent, which makes initDialog show nothing.
        Integer operateValue = null;
        Object operateExtra = null;
        if (intent.getExtras() != null) {
            operateExtra = intent.getExtras().get("operate");
        }
        if (operateExtra == null) {
            this.operateBindDevice(intent);
            return;
        }
        String operateText = operateExtra.toString();
        try {
            // A non-numeric extra such as "abc" yields 0 through the catch, and 0 falls through to
            // the device-bind branch.
            operateValue = Integer.parseInt(operateText);
        } catch (NumberFormatException e) {
            operateValue = 0;
            e.printStackTrace();
        } finally {
            this.operate = operateValue;
        }
        if (this.operate.equals(1)) {
            this.operateBindEnv(intent);
            return;
        }
        if (this.operate.equals(2)) {
            this.operateBindRule(intent);
            return;
        }
        this.operateBindDevice(intent);
    }

    /**
     * Only modes 1 and 2 show a dialog; null, 0 or any other value returns without one.
     */
    private void initDialog() {
        if (this.operate == null) {
            return;
        }
        if (this.operate.equals(1)) {
            // A missing envInfo or name is concatenated as the text null in the dialog message
            // rather than failing.
            String envName = this.envInfo == null ? null : this.envInfo.envName;
            String mainEnv = this.envInfo == null ? null : this.envInfo.mainEnv;
            ConfirmDialog confirmDialog = DialogFactory2.INSTANCE.createSimpleDialog(this, "绑定环境", "您即将绑定环境名为\"" + envName + "\"的" + mainEnv + "环境", "取消", "绑定环境");
            confirmDialog.setNegativeListener(new BaseDialog.ClickCallback() {
                @Override
                public void onClick() {
                    Long envId;
                    // Rechecked at click time, because operateBindEnv can build envInfo without an
                    // id when envId is not numeric.
                    if (KwtMockActivity.this.envInfo == null || (envId = KwtMockActivity.this.envInfo.id) == null) {
                        StyledToast.makeText((Context)KwtMockActivity.this, (CharSequence)"环境信息为空", 0).show();
                        return;
                    }
                    KwtMockActivity.this.requestBindEnv(KwtMockActivity.this.utdid, envId);
                }
            });
            confirmDialog.show();
            return;
        }
        if (this.operate.equals(2)) {
            String rulePath = this.ruleInfo == null ? null : this.ruleInfo.path;
            ConfirmDialog confirmDialog = DialogFactory2.INSTANCE.createSimpleDialog(this, "绑定规则", "您即将生效接口为\"" + rulePath + "\"的规则", "取消", "生效规则");
            confirmDialog.setNegativeListener(new BaseDialog.ClickCallback() {
                @Override
                public void onClick() {
                    Long ruleId;
                    // ruleInfo may exist with only a path, so a null id shows a toast instead of
                    // sending.
                    if (KwtMockActivity.this.ruleInfo == null || (ruleId = KwtMockActivity.this.ruleInfo.id) == null) {
                        StyledToast.makeText((Context)KwtMockActivity.this, (CharSequence)"规则信息为空", 0).show();
                        return;
                    }
                    KwtMockActivity.this.requestBindRule(KwtMockActivity.this.utdid, ruleId);
                }
            });
            confirmDialog.show();
        }
    }

    private void initView() {
        final KwtMockActivity kwtMockActivity = this;
        // Read here so the utdid label, the clipboard copy and the dialog callbacks all use the
        // same value.
        this.utdid = AppInfo2.getUtdid((Context)this);
        this.mTitleLayout = (TitleLayout)this.findViewById(R.id.title_layout);
        // The right-hand title view is found by view tag, not by id; tapping it sends the device
        // bind.
        this.rightText = (TextView)this.mTitleLayout.findViewWithTag(524288);
        this.mEmployeeText = (TextView)this.findViewById(R.id.employee);
        this.mUtdidText = (TextView)this.findViewById(R.id.utdid);
        this.currentEnvInfo = (TextView)this.findViewById(R.id.current_env_info);
        this.envListView = (ListView)this.findViewById(R.id.env_list_view);
        // Clipboard copy is wired only when utdid is non-blank; otherwise the label keeps its
        // layout text.
        if (!StringHelper.isBlank(this.utdid)) {
            this.mUtdidText.setText((CharSequence)("utdid：" + this.utdid));
            this.mUtdidText.setOnClickListener(view -> {
                ClipboardManager clipboardManager = (ClipboardManager)kwtMockActivity.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText((CharSequence)kwtMockActivity.utdid);
                StyledToast.makeText((Context)kwtMockActivity, (CharSequence)"已经将utdid复制到剪切板", 0).show();
            });
        }
        // The environment list is fetched only in device-bind mode with an employee extra, since
        // the getEnv query needs it.
        if (!StringHelper.isBlank(this.employee)) {
            this.mEmployeeText.setText((CharSequence)("绑定用户ID：" + this.employee));
            this.getEnv();
        }
        this.mProxySwitch = (Switch)this.findViewById(R.id.proxy_switch);
        this.mProxySwitch.setChecked(MockProxyConfig.isHttpProxyEnabled());
        // Android fires this listener on programmatic setChecked changes too, so the bind
        // callbacks that call setChecked also run setMockProxy and persist the proxy flag.
        this.mProxySwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            this.setMockProxy(isChecked);
            MockProxyConfig.setHttpProxyEnabled(isChecked);
        });
        this.rightText.setOnClickListener(view -> kwtMockActivity.requestBind());
        // Runs last, after utdid is read, because its click callbacks pass utdid to the bind
        // requests.
        this.initDialog();
    }

    private void operateBindDevice(Intent intent) {
        // employee is required and qcId optional; without employee nothing is stored and the list
        // is never loaded.
        if (intent.getExtras() == null || intent.getExtras().get("employee") == null) {
            return;
        }
        this.employee = intent.getExtras().get("employee").toString();
        this.qcId = intent.getExtras().get("qcId") == null ? null : intent.getExtras().get("qcId").toString();
    }

    private void operateBindEnv(Intent intent) {
        // Both envId and mainEnv must be present, otherwise envInfo stays null and the dialog
        // callback later shows the empty-info toast.
        if (intent.getExtras() == null || intent.getExtras().get("envId") == null || intent.getExtras().get("mainEnv") == null) {
            return;
        }
        String envId = intent.getExtras().get("envId").toString();
        String mainEnv = intent.getExtras().get("mainEnv").toString();
        String envTag = intent.getExtras().get("envTag") == null ? null : intent.getExtras().get("envTag").toString();
        String envName = intent.getExtras().get("envName") == null ? null : intent.getExtras().get("envName").toString();
        this.envInfo = new DebugTrackBean();
        // id is set only when envId passes the numeric check; otherwise the bean is kept without
        // an id.
        if (StringHelper.isDouble(envId)) {
            this.envInfo.id = Long.parseLong(envId);
        }
        this.envInfo.mainEnv = mainEnv;
        if (!StringHelper.isBlank(envTag)) {
            // Tags arrive as one newline-separated extra, so "a\nb" becomes the list [a, b].
            String[] tags = envTag.split("\n");
            this.envInfo.envTags = Arrays.asList(tags);
        }
        if (StringHelper.isNotEmpty(envName)) {
            this.envInfo.envName = envName;
        }
    }

    private void operateBindRule(Intent intent) {
        if (intent.getExtras() == null || intent.getExtras().get("ruleId") == null) {
            return;
        }
        String ruleId = intent.getExtras().get("ruleId").toString();
        // ruleInfo is created either from a numeric ruleId or, below, from a non-empty rulePath
        // alone.
        if (!StringHelper.isBlank(ruleId) && StringHelper.isDouble(ruleId)) {
            this.ruleInfo = new DebugEnvRecord();
            this.ruleInfo.id = Long.parseLong(ruleId);
        }
        String rulePath = intent.getExtras().get("rulePath") == null ? null : intent.getExtras().get("rulePath").toString();
        if (StringHelper.isNotEmpty(rulePath)) {
            if (this.ruleInfo == null) {
                this.ruleInfo = new DebugEnvRecord();
            }
            this.ruleInfo.path = rulePath;
        }
    }

    /**
     * Turning the switch off only toasts and clears the mock flag here; no restart is requested in
     * this method.
     */
    private void setMockProxy(boolean flag) {
        if (flag) {
            MockHostPolicy.setMockEnabled(true);
            return;
        }
        StyledToast.makeText((Context)this, (CharSequence)"已关闭mock代理，将自动重启app", 0).show();
        MockHostPolicy.setMockEnabled(false);
    }

    /**
     * Loads the device's current environment and the employee's environment list, then fills the
     * label and the ListView.
     */
    private void getEnv() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("utdid", this.utdid);
        hashMap.put("employee", this.employee);
        NetRequests.get("/mock/env/device/get", hashMap, JSONObject.class, new QuanotoRequestEngine.ResponseCallback() {

            public void onSuccess(NetResult<JSONObject> netResult) {
                // Null results, a negative code or an empty body end silently, with no toast.
                if (netResult == null || netResult.getCode() < 0 || netResult.getBody() == null) return;
                // Handled before userEnvInfo so currentEnvInfoStr is ready when the adapter is
                // constructed.
                if (netResult.getBody().get("currentEnvInfo") != null) {
                    KwtMockActivity.this.currentEnvInfoMap = (Map)netResult.getBody().get("currentEnvInfo");
                    if (KwtMockActivity.this.currentEnvInfoMap.get("envName") != null) {
                        KwtMockActivity.this.currentEnvInfoStr = KwtMockActivity.this.currentEnvInfoMap.get("envName").toString();
                        KwtMockActivity.this.currentEnvInfo.setText((CharSequence)("当前环境：" + KwtMockActivity.this.currentEnvInfoStr));
                    }
                }
                if (netResult.getBody().get("userEnvInfo") != null) {
                    KwtMockActivity.this.envListText = (List)netResult.getBody().get("userEnvInfo");
                    KwtMockActivity.this.adapter = new EnvListAdapter(KwtMockActivity.this.currentEnvInfoStr, KwtMockActivity.this.envListText, KwtMockActivity.this.mContext, new EnvListAdapter.OnEnvSelectedListener() {
                        @Override
                        public void onEnvSelected(int position) {
                            // Each selection overwrites envMap, so requestBind always uses the
                            // most recent pick.
                            KwtMockActivity.this.envMap = KwtMockActivity.this.envListText.get(position);
                            Object id = KwtMockActivity.this.envMap.get("id");
                            // id may come back as Integer or Long; both become a decimal string,
                            // e.g. 42 gives "42", while a non-number id leaves env at its previous
                            // value.
                            if (id != null && id instanceof Number) {
                                KwtMockActivity.this.env = "" + ((Number)id).longValue();
                            }
                        }
                    });
                    KwtMockActivity.this.envListView.setAdapter(KwtMockActivity.this.adapter);
                }
                if (netResult.getBody().get("mockScriptUrl") != null) {
                    // Stored under h5_mock_script for reading elsewhere; it is only overwritten
                    // when the response carries a value.
                    PreferenceUtils.putString("h5_mock_script", netResult.getBody().get("mockScriptUrl").toString());
                }
            }

            @Override
            public void onError(int resultCode, String errCode, Object extra) {
                StyledToast.makeText(KwtMockActivity.this, "网络异常请重试", 0).show();
            }

            @Override
            public void onSuccess2(Object result) {
                // The untyped path is cast and forwarded, so both success callbacks share one
                // handler.
                this.onSuccess((NetResult) result);
            }
        }, KWT_MOCK_HOST);
    }

    /**
     * Sends employee, utdid, qc and env; env is null when no list row with a numeric id was
     * selected.
     */
    private void requestBind() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("employee", this.employee);
        hashMap.put("utdid", this.utdid);
        hashMap.put("qc", this.qcId);
        hashMap.put("env", this.env);
        NetRequests.get("/mock/device/bind", hashMap, String.class, new QuanotoRequestEngine.ResponseCallback() {

            @Override
            public void onError(int resultCode, String errCode, Object extra) {
                StyledToast.makeText((Context)KwtMockActivity.this, "请求异常请重试", 0).show();
                // On failure the mock flag is cleared, but the switch keeps its current state.
                MockHostPolicy.setMockEnabled(false);
            }

            public void onSuccess(NetResult<String> netResult) {
                StyledToast.makeText((Context)KwtMockActivity.this, "已开启mock代理，将自动重启app", 0).show();
                MockHostPolicy.setMockEnabled(true);
                KwtMockActivity.this.mProxySwitch.setChecked(true);
                // Without a selected row carrying mainEnv, the method ends before tags are stored
                // or a restart is scheduled.
                if (KwtMockActivity.this.envMap == null || KwtMockActivity.this.envMap.get("mainEnv") == null) return;
                if (KwtMockActivity.this.envMap.get("mainEnv").equals("ONLINE")) {
                    PreferenceUtils.putString("MtopEnvSwitch", "online");
                } else if (KwtMockActivity.this.envMap.get("mainEnv").equals("PRE")) {
                    PreferenceUtils.putString("MtopEnvSwitch", "pre");
                } else if (KwtMockActivity.this.envMap.get("mainEnv").equals("TEST")) {
                    // TEST additionally sets the laboratory switch to 1 and turns off SPDY/SSL
                    // through switchOnHttps(1) before storing the env key.
                    PreferenceUtils.putInt("quanoto_laboratory_sp_switch", 1);
                    KwtMockActivity.this.switchOnHttps(1);
                    HttpsDebugSwitch.setDebugSwitch(1);
                    PreferenceUtils.putString("MtopEnvSwitch", "test");
                }
                // Runs for any mainEnv, including values outside the three handled ones, in which
                // case only tags are stored before restart.
                KwtMockActivity.setEnvTag((List) KwtMockActivity.this.envMap.get("envTag"));
                RestartService.restartAppLater(AppContextHolder.context);
            }

            @Override
            public void onSuccess2(Object result) {
                this.onSuccess((NetResult) result);
            }
        }, KWT_MOCK_HOST);
    }

    /**
     * Server-side env bind for operate mode 1; envId is sent only when non-null.
     */
    private void requestBindEnv(String utdid, Long envId) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("utdid", utdid);
        if (envId != null) {
            hashMap.put("env", envId.toString());
        }
        NetRequests.get("/mock/device/bind/env", hashMap, String.class, new QuanotoRequestEngine.ResponseCallback() {

            @Override
            public void onError(int resultCode, String errCode, Object extra) {
                StyledToast.makeText((Context)KwtMockActivity.this, "请求异常请重试", 0).show();
                MockHostPolicy.setMockEnabled(false);
                KwtMockActivity.this.mProxySwitch.setChecked(false);
            }

            public void onSuccess(NetResult<String> netResult) {
                MockHostPolicy.setMockEnabled(true);
                KwtMockActivity.this.mProxySwitch.setChecked(true);
                // The restart happens only if effectLocalEnv wrote a local env key; otherwise the
                // mock flag and switch set above are rolled back.
                if (KwtMockActivity.this.effectLocalEnv()) {
                    RestartService.restartAppLater(AppContextHolder.context);
                } else {
                    MockHostPolicy.setMockEnabled(false);
                    KwtMockActivity.this.mProxySwitch.setChecked(false);
                    StyledToast.makeText((Context)KwtMockActivity.this, "本地环境切换失败", 0).show();
                }
            }

            @Override
            public void onSuccess2(Object result) {
                this.onSuccess((NetResult) result);
            }
        }, KWT_MOCK_HOST);
    }

    /**
     * Server-side rule bind for operate mode 2; the rule parameter is omitted when ruleId is null.
     */
    private void requestBindRule(String utdid, Long ruleId) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("utdid", utdid);
        if (ruleId != null) {
            hashMap.put("rule", ruleId.toString());
        }
        NetRequests.get("/mock/device/bind/rule", hashMap, String.class, new QuanotoRequestEngine.ResponseCallback() {

            @Override
            public void onError(int resultCode, String errCode, Object extra) {
                StyledToast.makeText((Context)KwtMockActivity.this, "请求异常请重试", 0).show();
            }

            public void onSuccess(NetResult<String> netResult) {
                // When kwt_mock_value is already true the rule applies without a restart; when
                // false, mock is switched on and the app restarts.
                boolean kwtMockValue = PreferenceUtils.getBoolean("kwt_mock_value", false);
                if (!kwtMockValue) {
                    StyledToast.makeText((Context)KwtMockActivity.this, (CharSequence)"规则生效成功,客户端将自动重启生效", 0).show();
                    MockHostPolicy.setMockEnabled(true);
                    KwtMockActivity.this.mProxySwitch.setChecked(true);
                    RestartService.restartAppLater(AppContextHolder.context);
                    return;
                }
                StyledToast.makeText((Context)KwtMockActivity.this, (CharSequence)"规则生效成功", 0).show();
            }

            @Override
            public void onSuccess2(Object result) {
                this.onSuccess((NetResult) result);
            }
        }, KWT_MOCK_HOST);
    }

    /**
     * Null or empty input writes nothing, so a list stored earlier under kwt_env_tag is kept.
     */
    public static void setEnvTag(List<String> envTag) {
        if (envTag == null || envTag.size() <= 0) {
            return;
        }
        PreferenceUtils.putList("kwt_env_tag", envTag);
    }

    /**
     * Maps envInfo.mainEnv to the local MtopEnvSwitch value and reports whether it did so;
     * matching is case-sensitive, so "online" returns false.
     */
    private boolean effectLocalEnv() {
        String mtopEnvSwitch;
        List<String> env;
        if (this.envInfo == null || StringHelper.isBlank(this.envInfo.mainEnv)) {
            return false;
        }
        if (this.envInfo.mainEnv.equals("ONLINE")) {
            mtopEnvSwitch = "online";
            PreferenceUtils.putString("MtopEnvSwitch", mtopEnvSwitch);
        } else if (this.envInfo.mainEnv.equals("PRE")) {
            mtopEnvSwitch = "pre";
            PreferenceUtils.putString("MtopEnvSwitch", mtopEnvSwitch);
        } else {
            // Any value other than ONLINE, PRE or TEST returns false before any preference is
            // written.
            if (!this.envInfo.mainEnv.equals("TEST")) {
                return false;
            }
            mtopEnvSwitch = "test";
            PreferenceUtils.putString("MtopEnvSwitch", mtopEnvSwitch);
        }
        if ((env = this.envInfo.envTags) != null && !env.isEmpty()) {
            KwtMockActivity.setEnvTag(this.envInfo.envTags);
        } else {
            // setEnvTag(null) writes nothing, so tags from an earlier bind remain stored.
            KwtMockActivity.setEnvTag(null);
        }
        return true;
    }

    /**
     * A value of 1 disables SPDY and SSL; any other value enables them.
     */
    private void switchOnHttps(int debugSwitch) {
        if (1 == debugSwitch) {
            NetworkSwitch.getInstance().setSpdyAndSslEnabled(false);
        } else {
            NetworkSwitch.getInstance().setSpdyAndSslEnabled(true);
        }
    }
}
