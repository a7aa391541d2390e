/*
 * Runs a payment page in a WebView and reports the outcome to the caller through setResult. The
 * page URL is the payUrl extra with platform, the ursToken and ursId extras and the app version
 * code appended. The WebViewClient loads every navigation itself. A URL containing the success
 * path is parsed for the cart goods count and ends the activity with "success". Giving up through
 * the back key or the header back button ends it with "cancel" after a confirmation dialog.
 */
package com.quanoto.modules.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.common.utils.AppInfo;
import app.util.DeviceInfo;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.modules.brick.component.BaseActivity;

/**
 * 用于在webView中支付
 */
public class PayWebActivity extends BaseActivity {
    private static final String TAG = "PayActivity";
    private WebView mWebView;
    private LinearLayout mMainView;
    private View mLoadingView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but still before setContentView, where the window feature
        // request must come.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.quanoto.R.layout.activity_pay);

        HeaderBar headerBar = (HeaderBar) findViewById(com.quanoto.R.id.pay_header_bar);
        headerBar.setTitle("网易宝支付");
        headerBar.updateFunctionVisibility(false);
        headerBar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        mMainView = (LinearLayout) findViewById(com.quanoto.R.id.pay_main_view);
        mLoadingView = findViewById(com.quanoto.R.id.pay_loading);
        // The WebView is built in code with the application context and added to mMainView, so
        // onDestroy can detach and destroy it.
        mWebView = new WebView(getApplicationContext());

        mMainView.addView(mWebView);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Saved passwords and form data are switched off for the payment page.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.setWebViewClient(new PayWebViewClient());
        // Parameters are joined with "&", so the payUrl extra is expected to carry its own query
        // string already.
        String payUrl = getIntent().getStringExtra("payUrl") + "&platform=1" + "&ursToken="
                + getIntent().getStringExtra("ursToken") + "&ursId=" + getIntent().getStringExtra("ursId") + "&version="
                + AppInfo.getVersionCode(this);
        LogUtils.debug(DeviceInfo.getModel());
        if (StringUtils.isNotBlank(payUrl)) {
            mWebView.loadUrl(payUrl);
        }
    }

    private void toSuccessView(String url) {
        // Everything after the first "?" is taken. With no "?", indexOf gives -1 and the whole URL
        // is used. For example, ".../pay/success?gorderId=7&cartGoodsCount=3" gives
        // "gorderId=7&cartGoodsCount=3".
        String params = url.substring(url.indexOf("?") + 1);
        String from = null;
        String payAmount = null;
        int payMethod = 0;
        int cartGoodsNum = 0;
        String[] kvs = params.split("&");
        if (kvs.length > 0) {
            for (int i = 0; i < kvs.length; i++) {
                String[] kv = kvs[i].split("=");
                // Parsing stops at the first pair without a value. For example,
                // "x&cartGoodsCount=3" leaves cartGoodsNum at 0.
                if (kv.length < 2)
                    break;
                if (kv[0].equals("gorderId")) {
                    from = kv[1];
                } else if (kv[0].equals("payAmount")) {
                    payAmount = kv[1];
                } else if (kv[0].equals("payMethod")) {
                    payMethod = Integer.parseInt(kv[1]);
                }
                // This is checked separately from the chain above. A non-numeric count makes
                // parseInt throw a NumberFormatException.
                if (kv[0].equals("cartGoodsCount")) {
                    cartGoodsNum = Integer.parseInt(kv[1]);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("EPAY_RESULT", "success");
        intent.putExtra("cartGoodsNum", cartGoodsNum);
        // Success and cancel both return RESULT_OK, so the caller must read the EPAY_RESULT extra
        // to tell them apart.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PayWebActivity.this);
        dialog.setMessage("确认放弃支付吗？");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent();
                intent.putExtra("EPAY_RESULT", "cancel");
                PayWebActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // Declining only closes the dialog, and the payment page stays open.
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    private class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // The success path is matched anywhere in the URL and is never loaded; the activity
            // ends instead.
            if (url.contains("api/mobile/pay/success")) {
                // On the device model "MX5", the success handling is posted to the WebView two
                // seconds later. Other models handle it at once.
                if (StringUtils.isEqual("MX5", DeviceInfo.getModel())) {
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toSuccessView(url);
                        }
                    }, 2000);
                } else {
                    toSuccessView(url);
                }
            } else {
                // Every other URL loads in the same WebView. Returning true tells the WebView that
                // the app handled the navigation.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading view is hidden as soon as a page starts loading, not when it finishes.
            mLoadingView.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // 证书有问题时不继续加载
            new AlertDialog.Builder(PayWebActivity.this).setTitle("安全警告")
                    .setMessage("该网站的安全证书有问题。")
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The handler is only cancelled when "返回" is tapped. It is never told
                            // to proceed, so a page with a certificate error does not load.
                            handler.cancel();
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same confirmation as the header back button.
        showDialog();
    }

    @Override
    public void onDestroy() {
        try {
            // The WebView is detached from its parent before being destroyed. Setting it to null
            // makes a repeated call skip this block.
            if (mWebView != null) {
                mMainView.removeAllViews();
                mWebView.removeAllViews();
                mWebView.clearCache(false);
                mWebView.destroy();
                mWebView = null;
                Process.killProcess(Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
