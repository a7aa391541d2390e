/*
 * Hosts an AR camera preview that loads a JSON test-unit config from assets and drives an engine
 * through ARCameraFragmentBizReceiver. onCreate adds the receiver's camera fragment. About a
 * second later it starts ConfigLoadTask, which reads and parses the config off the main thread.
 * Its onPostExecute sends the setupAREngine section as a setupAREngineEnv action, with this
 * activity as the result sender. sendResult then records whether setup succeeded, adds an
 * OperatorFragment fed with the apply_effects section, and registers stream listeners from
 * listen_output. postData and clearEffectsWithTypeList only reach the engine once that success
 * flag is set.
 */
package com.quanoto.modules.artry;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.android.artry.adapter.IResultSender;
import com.taobao.android.artry.bizreceiver.ARCameraFragmentBizReceiver;
import com.taobao.android.artry.bizreceiver.BizSource;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.business.ar.EffectsActionListener;
import lib.app.business.ar.StreamLinkListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * ar试戴预览页
 */
public class PreviewActivity extends BaseActivity implements EffectsActionListener, IResultSender {
    /**
     * Log tag for the config task's parse and asset-read errors.
     */
    public static final String TAG = PreviewActivity.class.getSimpleName();

    static {
        // Passes fixed identifiers to ReportUtil when the class is loaded.
        ReportUtil.addClassCallTime(-821033125);
        ReportUtil.addClassCallTime(879422403);
        ReportUtil.addClassCallTime(1746683331);
    }

    /**
     * Created in onCreate and closed in onDestroy; it supplies the camera fragment and takes every
     * onAction call made here.
     */
    public ARCameraFragmentBizReceiver mARCameraFragmentBizReceiver;

    private ARCameraFragment mARCameraFragment;

    /**
     * Stays false until sendResult reports a successful setup; postData and
     * clearEffectsWithTypeList refuse to act while it is false.
     */
    private boolean mSetupSuccess;

    /**
     * This and the next two fields are written by ConfigLoadTask on its background thread and read
     * later on the main thread; they stay null when the asset is missing or parsing fails.
     */
    public JSONObject mSetupAREngineParams;

    public JSONObject mTestUnitConfig;

    public JSONArray mListenerConfigArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_previewer_fragment);
        // The fragment obtained from the receiver is the one placed into fl_camera, so receiver
        // actions and direct fragment calls target the same view.
        mARCameraFragmentBizReceiver = ARCameraFragmentBizReceiver.createBizReceiver(this, null, BizSource.SEARCH_WV);
        mARCameraFragment = mARCameraFragmentBizReceiver.getARCameraFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_camera, mARCameraFragment, "ARCameraFragment");
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved.
        transaction.commitAllowingStateLoss();
        // Config loading starts 1000 ms after onCreate; the graph_test_unit_json_key extra names a
        // file under the JsonConfig asset folder, as readAssetBytes builds the path.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                String testUnit = getIntent().getStringExtra("graph_test_unit_json_key");
                new ConfigLoadTask().execute(testUnit);
            }
        }, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate created the receiver.
        if (mARCameraFragmentBizReceiver != null) {
            mARCameraFragmentBizReceiver.close();
        }
    }

    @Override
    public void postData(JSONObject json) {
        // Before setup succeeds, the effect JSON is dropped and only a toast is shown.
        if (!mSetupSuccess) {
            Toast.makeText(getApplicationContext(), "引擎创建失败，无法apply效果...", Toast.LENGTH_SHORT).show();
            return;
        }
        mARCameraFragmentBizReceiver.onAction("applyEffect", json, new IResultSender() {
            private void showResult(boolean success) {
                Toast.makeText(getApplicationContext(), "apply效果" + success + "...", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void sendResult(final boolean success, final JSONObject result) {
                // The toast is posted through runOnMainThread, so it appears on the main thread
                // whatever thread delivers the result.
                MainThreadHandler.getInstance().runOnMainThread(() -> showResult(success));
            }
        });
    }

    /**
     * Reads and parses the config in doInBackground, then checks it and starts engine setup in
     * onPostExecute on the main thread.
     */
    public class ConfigLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        public Void doInBackground(String... strings) {
            // With no argument, or an empty or missing asset, the fields keep their earlier values
            // and onPostExecute decides whether the page can continue.
            if (strings != null && strings.length > 0) {
                String testUnit = strings[0];
                String config = readAssetString(AssetResourceType.JsonConfig, testUnit);
                if (TextUtils.isEmpty(config)) {
                    return null;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(config);
                    mSetupAREngineParams = jsonObject.getJSONObject("setupAREngine");
                    mTestUnitConfig = jsonObject.getJSONObject("apply_effects");
                    mListenerConfigArray = jsonObject.getJSONArray("listen_output");
                } catch (Throwable t) {
                    Log.e(TAG, "failed to parse graph test unit config...", t);
                }
            }
            return null;
        }
        @Override
        public void onPostExecute(Void aVoid) {
            // Empty setup parameters or a missing apply_effects section close the page with a
            // toast. listen_output is optional, since sendResult skips it when empty.
            if (Utils.isCollectionEmpty(mSetupAREngineParams)) {
                Toast.makeText(getApplicationContext(), "引擎初始参数为空", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (mTestUnitConfig == null) {
                Toast.makeText(getApplicationContext(), "联调数据获取失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // call init
            mARCameraFragmentBizReceiver.onAction("setupAREngineEnv", mSetupAREngineParams, PreviewActivity.this);
        }

        /**
         * Opens the asset at "<enum name>/<resName>" (for example JsonConfig/unit.json) and copies
         * it in 1024-byte chunks until read returns no bytes. On any Throwable it logs and returns
         * null. Both streams are closed in finally, and close errors are ignored.
         */
        public final byte[] readAssetBytes(AssetResourceType resourceType, String resName) {
            InputStream inputStream = null;
            ByteArrayOutputStream bos = null;
            try {
                inputStream = getApplicationContext().getAssets().open(resourceType.name() + File.separator + resName);
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len > 0) {
                        bos.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
                return bos.toByteArray();
            } catch (Throwable t) {
                Log.e(TAG, "failed to parse graph file...", t);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

        public final String readAssetString(AssetResourceType resourceType, String resName) {
            byte[] resData = readAssetBytes(resourceType, resName);
            // An empty file is treated like a missing one; otherwise the bytes are decoded as
            // UTF-8.
            if (resData == null || resData.length <= 0) {
                return null;
            } else {
                return new String(resData, StandardCharsets.UTF_8);
            }
        }

    }

    /**
     * Engine setup callback. A failure shows the result JSON and adds no operator panel. On
     * success, OperatorFragment gets this activity as its effect target and the apply_effects JSON
     * as a string argument.
     */
    @Override
    public void sendResult(boolean success, JSONObject result) {
        mSetupSuccess = success;
        if (!success) {
            Toast.makeText(getApplicationContext(), "创建引擎失败【" + result + "】", Toast.LENGTH_LONG).show();
            return;
        }

        OperatorFragment operatorFragment = new OperatorFragment();
        operatorFragment.setApplyEffect(this);
        Bundle bundle = new Bundle();
        // mTestUnitConfig is non-null here because onPostExecute finishes the page before setup
        // whenever it is null.
        bundle.putString("graph_test_unit_config_key", mTestUnitConfig.toJSONString());
        operatorFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_action_container, operatorFragment, OperatorFragment.TAG);
        transaction.commitAllowingStateLoss();

        // Each listen_output entry that is a JSON object with a non-empty output_stream_name gets
        // a StreamLinkListener built from its "type" and registered under that name. For example,
        // {"output_stream_name":"out","type":"t"} registers listener type t for stream "out".
        // Other entries are skipped.
        if (!Utils.isCollectionEmpty(mListenerConfigArray)) {
            for (Object obj : mListenerConfigArray) {
                if (obj instanceof JSONObject) {
                    JSONObject listerNode = (JSONObject) obj;
                    String nodeName = listerNode.getString("output_stream_name");
                    if (TextUtils.isEmpty(nodeName)) {
                        continue;
                    }
                    String linkType = listerNode.getString("type");
                    mARCameraFragment.setOutCameraLinkListener(nodeName, new StreamLinkListener<>(linkType));
                }
            }
        }
    }

    @Override
    public void clearEffectsWithTypeList(JSONObject node) {
        // Same gate as postData; the clear request passes null as its second argument.
        if (!mSetupSuccess) {
            Toast.makeText(getApplicationContext(), "引擎创建失败，无法apply效果...", Toast.LENGTH_SHORT).show();
            return;
        }
        mARCameraFragment.clearEffectsWithTypeList(node, null);
    }
}
