/*
 * Turns a schema link into an HTTPS page address and shows it in a WebViewFragment.
 * onCreateSdkActivity copies the link's encoded query onto a fixed base address, appends appId and
 * sdkVersion, and stores each query pair in the static CreditPayConfig.schemaParams. Only the
 * schema link is saved across recreation; the target address is rebuilt from it each time. Every
 * finish records tracker event 921.
 */
package com.netease.epay.sdk.creditpay.activate;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.creditpay.CreditPayBaseActivity;
import com.netease.epay.sdk.creditpay.CreditPayConfig;
import com.netease.epay.sdk.creditpay.CreditPayTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CreditPayActivityActivity extends CreditPayBaseActivity {

    //原始schema链接
    private String schemaUrl;
    //生成的实际h5链接
    private String targetUrl;

    @Override
    public Fragment getFirstFragment() {
        return WebViewFragment
                .newInstance(true, false, targetUrl, CreditPayConfig.webFragmentListener, CreditPayConfig.webFragmentExtras);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            schemaUrl = getIntent().getStringExtra("KEY_schemaUrl");
        } else {
            schemaUrl = savedInstanceState.getString("KEY_schemaUrl");
        }

        //处理schemaUrl，生成目标跳转地址
        if (TextUtils.isEmpty(schemaUrl)) {
            // With no schema link there is nothing to show, so the activity closes and returns
            // before the base setup runs; targetUrl stays null.
            finish();
            return;
        } else {
            String originalQuery = Uri.parse(schemaUrl).getEncodedQuery(); //原始url query
            StringBuilder url = new StringBuilder();
            url.append("https://credit.example/activity/page/display?");
            if (!TextUtils.isEmpty(originalQuery)) {
                // For a query "a=1&b" the address becomes the base followed by
                // "a=1&b&appId=...&sdkVersion=..."; this "&" joins the query to the appId pair.
                url.append(originalQuery).append("&");
                //将schema原始链接中的参数封入jsonObject
                try {
                    String[] paramArray = originalQuery.split("&");
                    // Pairs are added to any existing object, so earlier keys are kept and a
                    // repeated key takes the later value; "a=1&b" stores a as "1" and b as an
                    // empty string, still percent-encoded as in the query.
                    if (CreditPayConfig.schemaParams == null) {
                        CreditPayConfig.schemaParams = new JSONObject();
                    }
                    for (String oneParam : paramArray) {
                        String[] keyValue = oneParam.split("=");
                        CreditPayConfig.schemaParams.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // get appId
            try {
                // A missing appId is sent as an empty value rather than dropped, so the appId
                // parameter is present on both branches.
                String originalAppid = TextUtils.isEmpty(BaseData.appId) ?
                        "" : BaseData.appId;//如果拿不到就传一个空串
                String encodedAppid = URLEncoder.encode(originalAppid, "utf-8");
                url.append("appId=" + encodedAppid);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url.append("appId=" + getPackageName());
            }
            url.append("&");
            //get sdkVersion
            String sdkVersion = EpayHelper.getSdkVerisonName().replace("android", "");
            try {
                String encodedVersion = URLEncoder.encode(sdkVersion, "utf-8");
                url.append("sdkVersion=" + encodedVersion);
            } catch (Exception e) {
                e.printStackTrace();
                url.append("sdkVersion=" + sdkVersion);
            }
            targetUrl = url.toString();
        }

        super.onCreateSdkActivity(savedInstanceState);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_schemaUrl", schemaUrl);
    }

    private void init() {
    }

    @Override
    public void finish() {
        super.finish();
        CreditPayTracker.track(921);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
