/*
 * Wraps a WebView that renders the local viewer page and forwards its events to a
 * PDFWebViewCallback. A remote config flag, read first in the constructor, selects one of two
 * modes. When the flag is set, file URLs load as they are, with universal file access turned on.
 * Otherwise loadUrl rewrites a file URL into a query on a pseudo https host and remembers the
 * entry file's folder in parentFile, and shouldInterceptRequest answers requests on that host from
 * local files. Lifecycle calls map onto WebView pause, resume and timer control.
 */
package com.quanoto.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import account.ServiceRegistry;
import app.config.ConfigService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLEncoder;

public class PDFWebViewImpl extends LinearLayout {
    protected PDFWebViewCallback mClient;

    private WebView mWebView;
    /**
     * Set once from config in initConfig; read by the settings, URL rewriting and interception
     * code.
     */
    private boolean downgrade = false;
    /**
     * Stays null until loadUrl rewrites a file URL; while it is null, only .pdf requests can be
     * served.
     */
    private File parentFile = null;

    public PDFWebViewImpl(Context context, PDFWebViewCallback client) {
        super(context);
        mClient = client;
        initConfig();
        initViews();
        initSettings();
        initListeners();
    }

    private void initConfig() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        // A missing or false value leaves downgrade off.
        Boolean flag = configService.observeConfigGroup("downgrade", "quanoto_android_pdf", Boolean.class, null);
        if(flag != null && flag) {
            downgrade = true;
        }
    }

    private void initViews() {
        mWebView = new WebView(getContext()) {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                mClient.onWebViewSizeChanged();
            }
        };
        addView(mWebView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (downgrade) {
            try {
                // Found by reflection and invoked with true; a failure is only printed and leaves
                // the setting unchanged.
                Method method = webSettings.getClass().getDeclaredMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                method.setAccessible(true);
                method.invoke(webSettings, downgrade);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean kitkatWebView() {
        return true;
    }

    private void initListeners() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request == null || request.getUrl() == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                WebResourceResponse response = getWebResourceResponse(request.getUrl().toString());
                if(null != response) {
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url == null || url.length() == 0) {
                    return super.shouldInterceptRequest(view, url);
                }
                WebResourceResponse response = getWebResourceResponse(url);
                if(null != response) {
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load triggers the owner's script injection.
                mClient.onWebViewPageFinished();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                // Confirming and returning true handles the prompt here, so no dialog is shown;
                // the prompt only carries the message to the owner.
                mClient.onWebViewJsPrompt(message);
                result.confirm();
                return true;
            }
        });
        // Consume long clicks
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void loadJavascript(String jsScript) {
        if (kitkatWebView()) {
            // Runs the script in the current page without waiting for a result.
            mWebView.evaluateJavascript(jsScript, null);
        } else {
            mWebView.loadUrl("javascript:" + jsScript);
        }
    }

    /**
     * Maps a pseudo-host URL to a local file and returns its bytes with a MIME type. It returns
     * null, so the WebView loads normally, in downgrade mode, for other hosts, for files outside
     * the accepted places and on any exception.
     */
    private WebResourceResponse getWebResourceResponse(String url) {
        if(downgrade) {
            return null;
        }
        try {
            File assetFile = null;
            Uri sourceUri = Uri.parse(url);
            if(null != url && url.startsWith("https://pdf.example")) {
                String target = sourceUri.getQueryParameter("target");
                // The entry page arrives as a target file URL whose path must resolve inside
                // parentFile; parentFile is that page's own folder, so the page is accepted.
                if(null != target && target.endsWith(".html")) {
                    File targetFile = new File(URI.create(target).getPath());
                    if (isInsideDir(parentFile, targetFile)) {
                        assetFile = targetFile;
                    }
                } else if(url.endsWith(".pdf")) {
                    String pdfPath = sourceUri.getPath();
                    if (null != pdfPath && pdfPath.endsWith(".pdf")) {
                        File pdfFile = new File(pdfPath);
                        if (pdfFile.getCanonicalPath().endsWith(".pdf")) {
                            assetFile = pdfFile;
                        }
                    }
                } else {
                    // Other paths resolve under parentFile: for a folder .../assets_pdf, the path
                    // /js/app.js gives .../assets_pdf/js/app.js, and anything that canonicalizes
                    // outside that folder is refused.
                    File resFile = new File(parentFile, Uri.parse(url).getPath());
                    if (isInsideDir(parentFile, resFile)) {
                        assetFile = resFile;
                    }
                }
                // Directories and missing files fall through to null.
                if(null != assetFile && assetFile.isFile()){
                    byte[] bytes = getBytes(assetFile);
                    if (null != bytes) {
                        return new WebResourceResponse(getMineType(assetFile), "UTF-8", new ByteArrayInputStream(bytes));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares canonical paths, so .. segments and links are resolved first. The separator
     * appended to dir stops a sibling such as /a/assetsX from matching /a/assets.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        if (dir == null || file == null) {
            return false;
        }
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    private String getMineType(File file) {
        if (file == null) {
            return "*/*";
        }
        String fileName = file.getName();
        if (fileName.endsWith(".html") || fileName.endsWith(".htm")) {
            return "text/html";
        } else if (fileName.endsWith(".png")) {
            return "image/png";
        } else if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (fileName.endsWith(".webp")) {
            return "image/webp";
        } else if (fileName.endsWith(".gif")) {
            return "image/gif";
        } else if (fileName.endsWith(".css")) {
            return "text/css";
        } else if (fileName.endsWith(".js")) {
            return "application/x-javascript";
        } else {
            return "*/*";
        }
    }

    /**
     * Copies the file into memory in 4 KB chunks and returns null if reading fails, which makes
     * the caller return null too.
     */
    private byte[] getBytes(File file) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024 * 4];
            int len = 0;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != out) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    public void loadUrl(String url) {
        url = wrapperUrl(url);
        mWebView.loadUrl(url);
    }

    /**
     * Only file URLs are rewritten. The original URL is URL-encoded into the target parameter, and
     * getQueryParameter decodes it again on interception. On an exception the URL comes back
     * unchanged.
     */
    private String wrapperUrl(String url) {
        if(downgrade) {
            return url;
        }
        try {
            if(url.startsWith("file://")) {
                String path = Uri.parse(url).getPath();
                // Recorded before the rewrite so interception can resolve the page's relative
                // resources against the entry file's folder.
                parentFile = new File(path).getParentFile();
                String encode = URLEncoder.encode(url, "UTF-8");
                StringBuilder builder = new StringBuilder();
                builder.append("https://pdf.example?");
                builder.append("target=");
                builder.append(encode);
                url = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Activity start and stop map to WebView onResume and onPause. Resume and pause drive
     * resumeTimers and pauseTimers, which act on every WebView in the process.
     */
    public void onActivityStart() {
        mWebView.onResume();
    }

    public void onActivityResume() {
        mWebView.resumeTimers();
    }

    public void onActivityPause() {
        mWebView.pauseTimers();
    }

    public void onActivityStop() {
        mWebView.onPause();
    }
}
