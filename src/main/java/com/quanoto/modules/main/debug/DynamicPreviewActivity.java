/*
 * Debug screen that renders a dynamic template from scanned input so it can be checked on the
 * device. The intent carries either inline JSON or a URL; a URL is fetched on a new thread and its
 * body then takes the same path as inline JSON through dealData. dealData parses a PreviewData,
 * loads its Base64 templates, then on the UI thread builds the named view, binds the optional JSON
 * data and puts that view alone in the container. The template context comes from the static
 * MainActivity.mDynamicManager in onCreate, and the screen finishes at once when that manager is
 * null.
 */
package com.quanoto.modules.main.debug;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.home.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.bradelor.title.TitleLayout;
import com.tmall.wireless.vaf.virtualview.b.d;
import com.tmall.wireless.vaf.virtualview.b.f;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPreviewActivity extends BaseActivity {
    private static final String KEY_DATA = "key_data";
    private static final String KEY_URL = "key_url";
    private static final String KEY_FROM = "key_from";
    private static final int FROM_SCAN = 1;
    private com.tmall.wireless.vaf.a.b sVafContext;
    private com.tmall.wireless.vaf.a.c sViewManager;
    private static final String TAG = "DynamicPreviewActivity";
    private LinearLayout mLinearLayout;
    private View mBg;
    /**
     * Background toggle state for onTitleAction: 0 means the next toggle turns the background red,
     * 1 means it turns it white.
     */
    private int which = 0;

    /**
     * Both starters mark the intent with FROM_SCAN; onResume ignores any intent without that
     * marker, and inline data wins over the URL when both are non-blank.
     */
    public static void startForScanData(Context context, String data) {
        Intent intent = new Intent(context, DynamicPreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(KEY_FROM, FROM_SCAN);
        context.startActivity(intent);
    }

    public static void startForScanUrl(Context context, String url) {
        Intent intent = new Intent(context, DynamicPreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FROM, FROM_SCAN);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_preview_test);
        mTitleLayout = (TitleLayout) findViewById(R.id.home_dynamic_preview_title);
        mLinearLayout = (LinearLayout) findViewById(R.id.home_dynamic_preview_container);
        mBg = findViewById(R.id.home_dynamic_preview_bg);
        if (null == MainActivity.mDynamicManager) {
            finish();
        } else {
            sVafContext = MainActivity.mDynamicManager.getVafContext();
            sViewManager = sVafContext.agp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The intent is read on every resume, so coming back to this screen reparses the data or
        // refetches the URL and rebuilds the preview.
        Intent intent = this.getIntent();
        int from = intent.getIntExtra(KEY_FROM, 0);
        if (FROM_SCAN == from) {
            String data = intent.getStringExtra(KEY_DATA);
            String url = intent.getStringExtra(KEY_URL);
            if (StringUtils.isNotBlank(data)) {
                dealData(data);
            } else if (StringUtils.isNotBlank(url)) {
                dealUrl(url);
            }
        }
    }

    /**
     * May run on the fetch thread started by dealUrl, which is why both view updates go through
     * runOnUiThread. loadTemplates runs on the calling thread before the preview runnable is
     * posted, so the templates are loaded before preview looks the name up. A null parse result
     * stops here with no title change.
     */
    private void dealData(String data) {
        final PreviewData previewData = JsonUtils.parseObject(data, PreviewData.class);
        if (previewData == null) {
            return;
        }
        final String componentName = previewData.viewCode;
        runOnUiThread(() -> mTitleLayout.setTitleText(componentName));

        loadTemplates(previewData.templates);

        runOnUiThread(() -> {
            JSONObject jsonObject = null;
            try {
                // A null data field still previews the template, only without binding; malformed
                // JSON is just printed and no view is added.
                if (previewData.data != null) {
                    jsonObject = new JSONObject(previewData.data);
                }
                preview(componentName, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private void dealUrl(String url) {
        new Thread(() -> {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = null;
            try {
                // execute blocks until the response arrives, which is why the request runs inside
                // this new thread; non-successful responses, blank bodies and IO errors end
                // silently, and the response is closed in finally whenever one exists.
                response = okHttpClient.newCall(request).execute();
                if (response != null
                        && response.isSuccessful()
                        && response.body() != null) {
                    String body = response.body().string();
                    if (StringUtils.isNotBlank(body)) {
                        dealData(body);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }).start();
    }

    protected void preview(String name, JSONObject data) {
        View view;
        // TextUtils.isEmpty covers both null and empty names, which log an error and return before
        // any view lookup.
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "Template name should not be empty!!!!");
            return;
        }
        view = sVafContext.agq().q(name, true);

        // The cast has no type check, so a view of another type throws ClassCastException here.
        d vafHost = (d) view;
        if (data != null) {
            vafHost.getVirtualView().ba(data);
        }

        // The virtual view's width, height and four margins are copied into LinearLayout params so
        // the preview keeps its template layout; removeAllViews first keeps exactly one preview in
        // the container.
        f.a_2 layoutParams = vafHost.getVirtualView().agT();
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(layoutParams.mLayoutWidth, layoutParams.mLayoutHeight);
        layoutParams1.leftMargin = layoutParams.eBU;
        layoutParams1.topMargin = layoutParams.eBY;
        layoutParams1.rightMargin = layoutParams.eBW;
        layoutParams1.bottomMargin = layoutParams.eCa;
        mLinearLayout.removeAllViews();
        mLinearLayout.addView(view, layoutParams1);
    }

    private void loadTemplates(String templateBase64) {
        // Blank input does nothing; otherwise the Base64 text is decoded with DEFAULT flags and
        // the bytes are passed to the static O of the view manager class.
        if (StringUtils.isNotBlank(templateBase64)) {
            com.tmall.wireless.vaf.a.c.O(Base64.decode(templateBase64, Base64.DEFAULT));
        }
    }

    @Override
    public void onTitleAction(int id) {
        super.onTitleAction(id);
        switch (id) {
            // toggles the preview background between red and white
            case 524288:
                if (which == 0) {
                    mBg.setBackgroundColor(Color.RED);
                    which = 1;
                } else {
                    mBg.setBackgroundColor(Color.WHITE);
                    which = 0;
                }
                break;
            default:
                break;
        }
    }
}
