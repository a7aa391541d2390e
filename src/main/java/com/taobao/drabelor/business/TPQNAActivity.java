/*
 * Hosts a web-rendered question-picking page in a WeexPageFragment and returns the chosen question
 * to the caller as a QNAModel under the qna_info extra. getInitData reads any earlier selection
 * from the launching intent and sends it to the page as JSON, along with a fixed business type.
 * The page reports back through jsCallback. A page result and a back press both end the activity
 * with RESULT_OK. Callers must therefore inspect the model, which may be null after back when none
 * was passed in, rather than the result code.
 */
package com.taobao.drabelor.business;

import com.taobao.taopai.business.ShareBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.ut.QuestionPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 问答标签页面
 */
public class TPQNAActivity extends ShareBaseActivity {
    public static final String K_QNA_ID = "id";
    public static final String K_BIZ_TYPE = "bizType";
    public static final String K_QNA_TITLE = "title";
    /**
     * Used when OrangeUtil.getQNAPageUrl returns a null or empty string.
     */
    private static final String DEFAULT_URL = "http://qna.example/pages/questions?wh_weex=true";
    private WeexPageFragment weexPageFragment;
    /**
     * The selection shared by the init data, the page callback and the back handler. It stays null
     * until the launching intent supplies one or the page reports a result.
     */
    private QNAModel model;

    static {
        ReportUtil.addClassCallTime(1286475790);
    }

    /**
     * 获取选中的问答信息
     */
    public static QNAModel getSelectedInfo(Intent pData) {
        // Reads the extra this activity writes. Returns null if the result has none, and fails
        // with a ClassCastException if the extra holds another type.
        return (QNAModel) pData.getSerializableExtra("qna_info");
    }

    private String getInitData() {
        final Map<String, String> pm = new HashMap<String, String>();
        pm.put(K_BIZ_TYPE, "guang");
        // This also seeds model, so a back press with no page result hands the incoming selection
        // back unchanged.
        model = (QNAModel) getIntent().getSerializableExtra("qna_info");
        // The id is sent only alongside a non-empty title. An incoming id with an empty title
        // yields only the bizType entry.
        if (model != null
                && !TextUtils.isEmpty(model.title)) {
            pm.put(K_QNA_ID, model.id);
            pm.put(K_QNA_TITLE, model.title);
        }

        return JSON.toJSONString(pm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drabelor_qna_activity);
        final String url = OrangeUtil.getQNAPageUrl();
        String pageUrl = TextUtils.isEmpty(url) ? DEFAULT_URL : url;

        jsCallback = new JsFinishedCallback() {
            @Override
            public void jsFinished(Map<String, String> params) {
                // A null or empty map counts as no result: the activity stays open and shows a
                // toast.
                if (params != null && !params.isEmpty()) {
                    Intent intent = new Intent();
                    if (model == null) {
                        model = new QNAModel();
                    }
                    if (!TextUtils.isEmpty(params.get(K_QNA_ID))) {
                        model.id = params.get(K_QNA_ID);
                        model.title = params.get(K_QNA_TITLE);
                    } else {
                        model.id = "-1";
                        model.title = "";
                    }
                    intent.putExtra("qna_info", model);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.toastShow(TPQNAActivity.this, getResources().getString(R.string.tp_gohi_link_item_no_result));
                }
            }

            @Override
            public void jsBack() {
                processBack();
            }
        };

        // getInitData is evaluated here, and it is the call that first sets model from the intent.
        weexPageFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class,
                pageUrl, pageUrl, null, getInitData(), R.id.fl_weex_root);
    }

    private void processBack() {
        final Intent intent = new Intent();
        //传递当前选中的问答
        intent.putExtra("qna_info", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcess;
        // The back key is always consumed here and returns the current selection instead of
        // running the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            isProcess = true;
        } else {
            isProcess = super.onKeyDown(keyCode, event);
        }

        return isProcess;
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuestionPageTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuestionPageTracker.TRACKER.onActivityPause(this);
    }


    /**
     * Serialized into the result intent. Either field may be null, and an id of "-1" marks a
     * cleared choice.
     */
    public static class QNAModel implements Serializable {
        public String id;
        public String title;

        static {
            ReportUtil.addClassCallTime(1401489307);
        }
    }

}
