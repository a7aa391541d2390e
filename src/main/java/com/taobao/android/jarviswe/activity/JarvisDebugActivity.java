/*
 * Debug-only Activity driven by its launch Uri. Outside debug builds it finishes at once;
 * otherwise it installs a debug config on the engine. A /jarvisGraphDebug path hands the
 * webBindingId query parameter to JarvisGraphDebugger and closes. Any other path downloads the
 * configFile parameter, converts it, adds it as debug configs and shows the result in the
 * template's text view.
 */
package com.taobao.android.jarviswe.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.core.util.activity.ActivityHelper;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.JarvisGraphDebugger;
import com.taobao.android.jarviswe.R;
import com.taobao.android.jarviswe.config.JarvisDebugConfig;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.JarvisConfigConvertUtil;
import com.taobao.android.jarviswe.util.JarvisUrlUtil;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.android.jarviswe.util.SimpleHttpDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;

/**
 * 开发调试用
 */

public class JarvisDebugActivity extends Activity {
    static {
        ReportUtil.addClassCallTime(238754598);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.beforeCreate(this);
        super.onCreate(savedInstanceState);

        // Checked before any layout or config work, so a non-debug build never changes engine
        // state through this screen.
        if (!PackageUtil.isInDebug(this)) {
            finish();
            return;
        }
        setContentView(R.layout.tbsearch_jarvis_test_template);
        final TextView textView = (TextView) findViewById(R.id.template_info);

        Uri uri = getIntent().getData();
        if (uri != null) {
            // Debug mode is turned on for every launch that has a Uri, before the path is checked,
            // so both branches run with it set.
            JarvisDebugConfig debugConfig = new JarvisDebugConfig(getApplicationContext());
            debugConfig.setIsDebug(true);
            JarvisEngine.getInstance().setDebugConfig(debugConfig);

            if ("/jarvisGraphDebug".equals(uri.getPath())) {
                Toast.makeText(this, "start jarvis graph debugging", Toast.LENGTH_SHORT).show();
                uri = Uri.parse(uri.toString());
                String webBindingId = uri.getQueryParameter("webBindingId");
                // startGraphDebugging keeps only the application context, so finishing here does
                // not leave the debugger holding this Activity.
                JarvisGraphDebugger.startGraphDebugging(this, webBindingId, null);
                finish();
            } else {
                // configFile is read from the full Uri string through JarvisUrlUtil rather than
                // uri.getQueryParameter.
                String configFile = JarvisUrlUtil.getParamFromUrl(uri.toString(), "configFile");
                if (!TextUtils.isEmpty(configFile)) {
                    try {
                        SimpleHttpDownloader downloader = new SimpleHttpDownloader(this);
                        // The download runs synchronously inside onCreate, on the main thread.
                        SimpleHttpDownloader.Result result = downloader.downloadFile(configFile);
                        // Bytes are decoded with the platform default charset, which on Android is
                        // UTF-8.
                        String scookJson = new String(result.data);
                        JSONArray scook = JarvisConfigConvertUtil.convertConfig(scookJson, configFile);
                        if (scook != null) {
                            JarvisPkgLoadManager.getInstance().addDebugConfigs(scook.toString());
                            // toString(2) indents the array by two spaces for display.
                            textView.setText("加载成功: " + scook.toString(2));
                        } else {
                            textView.setText("加载失败: " + scookJson);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Log.e("Jarvis", "good to see ie " + e.getMessage());
                    }
                } else {
                    textView.setText("configFile is empty");
                }
            }
        } else {
            // With no Uri, only a toast is shown, and the Activity stays open on an empty
            // template.
            Toast.makeText(this, "wtf", Toast.LENGTH_SHORT).show();
        }
    }
}
