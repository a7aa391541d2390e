/*
 * Runs a web payment page in a WebView and turns its outcome into an activity result. onCreate
 * appends platform, token, id and app version parameters to the payUrl extra and loads it. The
 * client keeps every navigation inside the WebView until a URL containing the success path
 * appears. finishWithResult then parses that URL into a RESULT_OK intent with EPAY_RESULT
 * "success" and a cart goods count. Both the back key and the header back button open a confirm
 * dialog whose confirm choice also returns RESULT_OK, with EPAY_RESULT "cancel", so callers must
 * read the extra to tell the two outcomes apart.
 */
package com.quanoto.spring.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.ui.BaseActivity;

public class PayWebActivity extends BaseActivity {
    /**
     * Created in onCreate with the application context and set to null in onDestroy after it is
     * destroyed.
     */
    private WebView webView;

    private View loadingView;

    private LinearLayout mainView;

    private final class PayWebViewClient extends WebViewClient {
        private PayWebViewClient() {
        }

        /* synthetic */ PayWebViewClient(byte b) {
            this();
        }

        @Override
        public final void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
        }

        @Override
        public final void onPageStarted(WebView webview, String url, Bitmap icon) {
            // The loading view is hidden as soon as any page starts loading, not when it finishes.
            loadingView.setVisibility(View.GONE);
            super.onPageStarted(webview, url, icon);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webview, final String url) {
            // The success check is a substring match anywhere in the URL, including its query.
            if (url.contains("api/mobile/pay/success")) {
                //成功的逻辑处理在这里
                if (StringUtils.isEqual("MX5", Build.MODEL)) {
                    // On the one device model named in the check, the result is posted 2000 ms
                    // later instead of finishing at once.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishWithResult(url);
                        }
                    }, 2000);
                } else {
                    PayWebActivity.this.finishWithResult(url);
                }
            } else {
                // Every other URL is loaded in the same WebView, and true is returned, so no
                // outside app handles the navigation.
                webview.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    private void finishWithResult(String url) {
        // indexOf returns -1 when there is no '?', which gives index 0, so the whole URL is then
        // parsed as a query.
        int beginIndex = url.indexOf("?") + 1;
        url = url.substring(beginIndex);
        // For example, "...success?payMethod=2&cartGoodsCount=3" splits into two pairs and yields
        // goodsNum 3.
        String[] params = url.split("&");

        int goodsNum = 0;
        String cartGoodsCount = "cartGoodsCount";
        if (params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                String[] param = params[i].split("=");
                // Parsing stops at the first pair without a value. For example,
                // "a&cartGoodsCount=3" stops at "a" and leaves goodsNum at 0.
                if (param.length < 2) {
                    break;
                }
                if (param[0].equals("payMethod")) {
                    // value is only parsed, not stored
                    Integer.parseInt(param[1]);
                }
                if (param[0].equals(cartGoodsCount)) {
                    String goodsNumStr = param[1];
                    // Integer.parseInt throws on a non-numeric count, and nothing here catches it.
                    goodsNum = Integer.parseInt(goodsNumStr);
                }
            }
        }


        Intent it = new Intent();
        it.putExtra("EPAY_RESULT", "success");
        it.putExtra("cartGoodsNum", goodsNum);
        // RESULT_OK is also used for cancellation, so the EPAY_RESULT extra is what carries the
        // outcome.
        this.setResult(Activity.RESULT_OK, it);
        this.finish();
    }

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PayWebActivity.this);
        builder.setMessage("确认放弃支付吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent();
                it.putExtra("EPAY_RESULT", "cancel");
                PayWebActivity.this.setResult(Activity.RESULT_OK, it);
                PayWebActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        this.showCancelDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_pay);
        HeaderBar headerbar = (HeaderBar) this.findViewById(R.id.pay_header_bar);
        headerbar.setTitle("网易宝支付");
        headerbar.updateFunctionVisibility(false);
        headerbar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PayWebActivity.this.showCancelDialog();
            }
        });
        this.mainView = (LinearLayout) this.findViewById(R.id.pay_main_view);
        this.loadingView = this.findViewById(R.id.pay_loading);
        // The WebView is added to the layout in code rather than declared in the layout file.
        this.webView = new WebView(this.getApplicationContext());
        this.mainView.addView(this.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Stops the WebView from saving passwords or form data entered on the payment page.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.setWebViewClient(new PayWebViewClient((byte) 0));

        Intent intent = this.getIntent();
        String payUrl = intent.getStringExtra("payUrl");
        // The token, id and version are appended with '&', so payUrl is expected to already
        // contain a query.
        payUrl = payUrl + "&platform=1&ursToken=" + intent.getStringExtra("ursToken") + "&ursId=" + intent.getStringExtra("ursId") + "&version=" + AppInfo.getVersionName();
        String model = Build.MODEL;
        if (StringUtils.isNotBlank(payUrl)) {
            webView.loadUrl(payUrl);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Detaches the WebView from its parent before destroying it, and clears the reference
            // so a repeated call skips this block.
            if (this.webView != null) {
                this.mainView.removeAllViews();
                this.webView.removeAllViews();
                this.webView.clearCache(false);
                this.webView.destroy();
                this.webView = null;
                Process.killProcess(Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
