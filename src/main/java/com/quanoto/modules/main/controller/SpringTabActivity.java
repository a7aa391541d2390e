/*
 * Opens a SpringTabFragment page from an encoded URL. launchActivity packs the URL, the tab type
 * and the guidance id into the intent. onCreate decodes the URL and reads its apiTail and title
 * query parameters to set the title bar. It then gives the fragment the target URL, the tab type,
 * the guidance id and a fixed show location of 1, and records the title as the "ID" statistic
 * attribute.
 */
package com.quanoto.modules.main.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.quanoto.R;
import app.util.FragmentUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;

import java.net.URLDecoder;

public class SpringTabActivity extends BaseActivity {
    private static final String EXTRA_TAB_TYPE = "extra_tab_type";
    private static final String EXTRA_GUIDANCE_ID = "extra_guidance_id";
    private static final String EXTRA_URL = "extra_url";
    private static final String TAG = SpringTabActivity.class.getSimpleName();

    /**
     * @param context  这里必须是activity的context
     * @param tabType  页面url
     * @param queryStr 引导页id
     * @param location tab类型
     */
    public static void launchActivity(Context context, String tabType, String queryStr, int location) {
        // A null context is logged and the launch skipped rather than throwing. The tabType string
        // is stored under EXTRA_URL and location under EXTRA_TAB_TYPE, and onCreate reads them
        // back as the URL and the tab type.
        if (context == null) {
            LogUtils.error("launch springTabActivity passed null context!");
            return;
        }
        Intent i = new Intent(context, SpringTabActivity.class);
        i.putExtra(EXTRA_URL, tabType);
        i.putExtra(EXTRA_TAB_TYPE, location);
        i.putExtra(EXTRA_GUIDANCE_ID, queryStr);
        context.startActivity(i);
    }

    @Override
    public String getStatisticPageType() {
        return "homePage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajb);

        Intent i = getIntent();
        // Without an intent the activity closes before any view is looked up.
        if (i == null) {
            finish();
            return;
        }
        mTitleLayout = (TitleLayout) findViewById(R.id.ds3);
        String mUrl = i.getStringExtra(EXTRA_URL);
        String targetUrl = null;
        String titles = null;
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                // The extra is URL-decoded as UTF-8 before parsing, so a fully percent-encoded
                // link becomes a URL whose query parameters can be read. A null or empty extra
                // skips this step and leaves targetUrl and titles null.
                Uri uri = Uri.parse(URLDecoder.decode(mUrl, "UTF-8"));
                targetUrl = uri.getQueryParameter("apiTail");
                titles = uri.getQueryParameter("title");
            } catch (Exception e) {
                LogUtils.logException(e);
                // On a decode or parse failure the activity closes without building the fragment.
                finish();
                return;
            }
        }
        if (!TextUtils.isEmpty(titles)) {
            mTitleLayout.setTitleText(titles);
        }

        //拿到tab type信息
        int tabType = i.getIntExtra(EXTRA_TAB_TYPE, -1);
        // 获取引导页id
        String extraGuidanceId = i.getStringExtra(EXTRA_GUIDANCE_ID);

        Bundle args = new Bundle();
        args.putInt("target_tab_type", tabType);
        args.putString("target_url", targetUrl);
        args.putString("home_guidance_id", extraGuidanceId);
        args.putInt("tab_show_location", 1);
        Fragment f = SpringTabFragment.newInstance();
        f.setArguments(args);

        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.ds4, f, TAG);
        try {
            // titles can be null if the URL extra was missing, empty or had no title; any
            // failure while storing it is logged and ignored.
            baseDotBuilder.attributeMap.put("ID", titles);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
