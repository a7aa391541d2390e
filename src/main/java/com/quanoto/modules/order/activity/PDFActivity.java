/*
 * Shows a PDF whose URL arrives in the launch intent, opening a stored copy when one exists and
 * otherwise downloading it. onCreate binds the views before openPDFFile reads the extras, because
 * that method sets the title and toggles the loading view at once. The shared callback records the
 * local path in mSavePath, which showSaveDialog reads later. The order ids from the intent decide
 * whether the title-bar action opens a save/email menu or goes straight to the save dialog.
 * Lifecycle events are forwarded to the PDF view.
 */
package com.quanoto.modules.order.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.EmailInputView;
import com.quanoto.base.util.ActivityUtils;
import app.util.StorageUtils2;
import app.ui.touch.ForbidFastClickListener;
import app.util.KeyboardUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.order.OrderPdfUtils;
import com.quanoto.pdf.PDFView;
import com.quanoto.common.utils.NetworkUtils;
import com.bradelor.title.TitleLayout;

import java.io.File;
import java.util.HashMap;

public class PDFActivity extends BaseActivity {

    /**
     * Intent extra keys: PDF_TITLE sets the title bar text and falls back to a default label when
     * empty; PDF_URL gives the document address.
     */
    public static final String PDF_TITLE = "PDF_TITLE";
    public static final String PDF_URL = "PDF_URL";
    private PDFView mPDFView;
    private LoadingView mLoadingView;

    private PopupWindow mPopupWindow;

    /**
     * Overwritten by the PDF_URL extra, which may leave it null. It is also sent as invoiceUrl in
     * the email request.
     */
    private String mPDFUrl = "";
    /**
     * Set to the local file path once the PDF is available. It stays empty before that and is
     * reset to empty on failure, which makes showSaveDialog report failure.
     */
    private String mSavePath = "";
    /**
     * Read from the gorderId and orderId extras. If either is empty, the title action skips the
     * menu and only shows the save dialog.
     */
    private String gOrderId;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl);
        initView();
        openPDFFile();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.xk);
        mPDFView = (PDFView) findViewById(R.id.xl);
        mLoadingView = (LoadingView) findViewById(R.id.xm);
    }

    private void openPDFFile() {
        Intent intent = getIntent();
        if (intent != null) {
            String pdfTitle = intent.getStringExtra(PDF_TITLE);
            gOrderId = intent.getStringExtra("gorderId");
            orderId = intent.getStringExtra("orderId");
            mTitleLayout.setTitleText(TextUtils.isEmpty(pdfTitle) ? "查看" : pdfTitle);
            mPDFUrl = intent.getStringExtra(PDF_URL);
            // Used by both the stored-file branch and the download branch, so both set mSavePath
            // and hide the loading view the same way.
            final OrderPdfUtils.PdfCallback pdfCallback = new OrderPdfUtils.PdfCallback() {
                @Override
                public void onSuccess(String savePath) {
                    mSavePath = savePath;
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String failureReason) {
                    mSavePath = "";
                    mLoadingView.setVisibility(View.GONE);
                    DialogUtils.dismissAll();
                    DialogUtils.createMessageDialog(PDFActivity.this, "", failureReason, new DialogCallbacks.DialogClickListener() {
                        @Override public void onClick() {
                            if (ActivityUtils.isAlive(PDFActivity.this)) {
                                finish();
                            }
                        }
                    }).show();
                }

                @Override public void onStart() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            };
            // Other dialogs are cleared and the error dialog is built up front. It is shown only
            // on the two error branches below, and its confirm button closes the screen.
            DialogUtils.dismissAll();
            CommonDialog errorDialog = DialogUtils.createDoubleButtonDialog(this, "", "文档格式有误", null, "",
                    getResources().getString(R.string.acg)).setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                @Override public void onClick() {
                    finish();
                }
            });
            // Only URLs ending exactly in lowercase .pdf pass. A null or empty URL, a .PDF suffix,
            // or a query string after .pdf all go straight to the format-error dialog.
            if (!TextUtils.isEmpty(mPDFUrl) && mPDFUrl.endsWith(".pdf")) {
                // The file name is built from the normalized URL plus .pdf, and the same name is
                // passed to the download task below, so the lookup and the download use one name.
                String fileName = OrderPdfUtils.toFileName(OrderPdfUtils.normalizeUrl(mPDFUrl)) + ".pdf";
                String filePath = StorageUtils2.getFilePath("pdf", fileName);
                File file = new File(filePath);
                // Errors only when offline with no stored copy. Offline with a stored file still
                // opens it, and online without one downloads it.
                if (!NetworkUtils.isNetworkAvailable() && !(!TextUtils.isEmpty(filePath) && file.exists())) {
                    errorDialog.setMessage("加载失败，请重试");
                    errorDialog.show();
                } else {
                    // The loading view is shown before either branch; onSuccess and onFailure hide
                    // it again.
                    pdfCallback.onStart();
                    // reuse a previously downloaded copy if present
                    if (!TextUtils.isEmpty(filePath) && file.exists()) {
                        pdfCallback.onSuccess(filePath);
                        mPDFView.doLoad(filePath);
                    } else {
                        DownloadTask downloadTask = new DownloadTask(mPDFUrl, "pdf", fileName, 0L);
                        downloadTask.listener = new DownloadTask.DownloadListener3() {
                            @Override public void onSuccess(String url, String path) {
                                pdfCallback.onSuccess(path);
                                mPDFView.doLoad(path);
                            }

                            @Override public void onProgress(String url, long totalLength, long completedLength) {
                            }

                            @Override public void onFail(String url, int code, String message) {
                                pdfCallback.onFailure(message);
                            }
                        };
                        downloadTask.execute();
                    }
                }
            } else {
                errorDialog.show();
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mPDFView != null) {
            mPDFView.onActivityPause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (mPDFView != null) {
            mPDFView.onActivityResume();
        }
    }

    @Override public void onStart() {
        super.onStart();
        if (mPDFView != null) {
            mPDFView.onActivityStart();
        }
    }

    @Override public void onStop() {
        super.onStop();
        if (mPDFView != null) {
            mPDFView.onActivityStop();
        }
    }

    @Override public void onTitleAction(int flag) {
        super.onTitleAction(flag);
        // action of the title bar's extra button
        if (flag == 524288) {
            // Without both order ids there is no email option, so the saved path or the failure
            // toast is shown directly.
            if (TextUtils.isEmpty(gOrderId) || TextUtils.isEmpty(orderId)) {
                showSaveDialog();
                return;
            }
            // A new popup is built on every tap and kept in mPopupWindow so the item handlers
            // below can dismiss it.
            mPopupWindow = new BaseWhiteBgPopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable background = ContextCompat.getDrawable(this, R.drawable.e6);
            mPopupWindow.setBackgroundDrawable(background);
            mPopupWindow.setOutsideTouchable(true);

            View popupView = LayoutInflater.from(this).inflate(R.layout.a_g, null, false);
            popupView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView tvSave = (TextView) popupView.findViewById(R.id.d0d);
            final TextView tvEmail = (TextView) popupView.findViewById(R.id.d0e);

            tvSave.setOnClickListener(v -> {
                showSaveDialog();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            });
            // Email item: builds a fresh input dialog on each tap, with email auto-complete, a
            // 230dp width and cancelable set.
            tvEmail.setOnClickListener(v -> {
                View inputView = LayoutInflater.from(PDFActivity.this).inflate(R.layout.a_h, null);
                final EmailInputView icEmailInput = (EmailInputView) inputView.findViewById(R.id.d0f);
                icEmailInput.setEmailAutoComplete();
                // This lookup searches the inflated input layout, so although it shares an id with
                // the menu's email item, it finds the dialog's send control.
                final TextView bindEmail = (TextView) inputView.findViewById(R.id.d0e);
                DialogUtils.dismissAll();
                final CommonDialog emailDialog = DialogUtils.createActionDialog(PDFActivity.this, inputView).setTitleText("下载发票")
                        .setWidth(DensityUtils.dp2px(230.0F)).cancelable(true);

                bindEmail.setOnClickListener(new ForbidFastClickListener() {
                    @Override public void onForbidFastClick(View view) {
                        // The input is trimmed, must be non-empty and must pass
                        // StringUtils.isEmail. Each failure shows its own toast and sends nothing.
                        String inputEmail = icEmailInput.getText().toString().trim();
                        if (TextUtils.isEmpty(inputEmail)) {
                            ToastUtils.show("请输入接收发票的邮箱");
                            return;
                        }
                        if (!StringUtils.isEmail(inputEmail)) {
                            ToastUtils.show("请输入正确的邮箱");
                            return;
                        }
                        // Disabled while the request runs to block a second submission, and
                        // re-enabled on both outcomes; only success closes the dialog.
                        bindEmail.setEnabled(false);
                        sendEmail(gOrderId, orderId, mPDFUrl, inputEmail, new QuanotoRequestEngine.NetCallback2<Object>() {
                            @Override public void onFail(int code, String msg, Object obj) {
                                bindEmail.setEnabled(true);
                                ToastUtils.show(msg);
                            }

                            @Override public void onSuccess(Object obj) {
                                ToastUtils.show("提交成功，请注意查收");
                                bindEmail.setEnabled(true);
                                emailDialog.dismiss();
                            }
                        });
                    }
                });
                KeyboardUtils.showKeyboard(icEmailInput);
                emailDialog.show();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow.setContentView(popupView);
            // The anchor is the title-bar view tagged with the same value as the action flag. The
            // popup drops below it, shifted 120dp left and 15dp up.
            View v = mTitleLayout.findViewWithTag(524288);
            mPopupWindow.showAsDropDown(v, -DensityUtils.dp2px(120.0F), -DensityUtils.dp2px(15.0F));
        }
    }

    /**
     * Sends both order ids, the PDF URL as invoiceUrl, and the address. The sendEmail switch in
     * NetConfig picks the gateway host and path, otherwise the other host and path, with the same
     * params and callback either way.
     */
    private void sendEmail(String gOrderId, String orderId, String invoiceUrl, String email, QuanotoRequestEngine.NetCallback2<Object> callback) {
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        HashMap<String, String> params = new HashMap<>();
        params.put("gorderId", gOrderId);
        params.put("orderId", orderId);
        params.put("invoiceUrl", invoiceUrl);
        params.put("email", email);
        RequestBuilder<Object> requestBuilder = new RequestBuilder<>();
        // 设置请求参数和发送请求
        requestBuilder.setParams(params).setCallback(callback);
        if (NetConfig.getInstance().isSwitchOn("sendEmail")) {
            netClient.execute(requestBuilder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/order/sendOrderInvoiceEmail"));
        } else {
            netClient.execute(requestBuilder.setHost(ApiHosts.getSpHost()).setPath("/api/user/order/invoice/email"));
        }
    }

    /**
     * mSavePath is empty until a copy is opened and again after a failure, so tapping save while a
     * download is still running also shows the failure toast.
     */
    private void showSaveDialog() {
        if (!TextUtils.isEmpty(mSavePath)) {
            DialogUtils.dismissAll();
            DialogUtils.createConfirmDialog(this, "下载成功", "PDF文件已保存在以下路径：\n" + mSavePath, getString(R.string.acg), (DialogCallbacks.DialogClickListener) null).show();
        } else {
            ToastUtils.show("下载失败！");
        }
    }
}
