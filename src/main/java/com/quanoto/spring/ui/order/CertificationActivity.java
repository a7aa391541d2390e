/*
 * Collects front and back photos of an identity card for one order and submits them for
 * verification. Each UploadImageView reports its uploaded URL into the shared authOrder, and the
 * submit button refuses to send until both URLs are present. Tapping a photo records which side in
 * pickTarget before opening the image picker, and onActivityResult uses that value to hand the
 * chosen picture to the right view. A successful submit posts an OrderEvent on the application
 * event bus and closes the screen.
 */
package com.quanoto.spring.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.modules.auth.model.AuthOrderJson;
import com.quanoto.modules.brick.image.UploadImageView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.helper.OrderApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;

/**
 * 订单身份证认证
 */
public class CertificationActivity extends BaseActivity {

    /**
     * 订单id
     */
    String orderId = "";
    /**
     * 用于展示姓名
     */
    private String contactName = "";
    /**
     * 用于传给服务器
     */
    String groupOrderId = "";
    /**
     * 身份证号码
     */
    private String authCode = "";
    /**
     * 合单状态
     */
    int mergedStatus = 1;
    /**
     * 认证
     */
    AuthOrderJson authOrder = new AuthOrderJson();
    /**
     * 加载框
     */
    ProgressDialog progressDialog;
    /**
     * 实名认证接口
     */
    OrderApi authService = new OrderApi();
    /**
     * 当前选择的照片：0 正面，1 反面
     */
    int pickTarget = 0;

    /**
     * 用户姓名
     */
    private TextView nameView;
    /**
     * 身份证号
     */
    private TextView idNumberView;
    /**
     * 提交用户认证信息
     */
    private Button submitButton;
    /**
     * 身份证正面照片
     */
    private UploadImageView frontImageView;
    /**
     * 身份证反面照片
     */
    private UploadImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // getStringExtra returns null for a missing key, so these reads replace the empty-string
        // defaults with null when the caller omits an extra; only mergedStatus falls back to 1.
        orderId = getIntent().getStringExtra("order_id");
        contactName = getIntent().getStringExtra("contact_name");
        groupOrderId = getIntent().getStringExtra("G_order_id");
        authCode = getIntent().getStringExtra("auth_code");
        mergedStatus = getIntent().getIntExtra("g_order_merged", 1);

        // authOrder is the body sent on submit; the order id goes in here, and the two photo URLs
        // are filled in later by the upload callbacks.
        authOrder.setOrderId(orderId);
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.certifation_header);
        headerBar.setTitle(getString(R.string.title_activity_identify));
        headerBar.updateFunctionVisibility(false);

        nameView = (TextView) findViewById(R.id.tv_id_no_name);
        idNumberView = (TextView) findViewById(R.id.et_id_no);
        submitButton = (Button) findViewById(R.id.btn_submit);
        frontImageView = (UploadImageView) findViewById(R.id.uiv_id_card_front);
        backImageView = (UploadImageView) findViewById(R.id.uiv_id_card_back);

        nameView.setText(contactName);
        // The text shown is the authCode as passed in the intent.
        idNumberView.setText(authCode);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthOrderJson json = authOrder;
                // Checks run in order: no network, then both photos missing, then only the front,
                // then only the back, each with its own toast. ObjectUtils.isEmpty makes a URL
                // reset to an empty string by delete count as missing.
                boolean allowSend = false;
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.warn_net_erro));
                } else if (ObjectUtils.isEmpty(json.getFrontFileUrl()) && ObjectUtils.isEmpty(json.getOppositeFileUrl())) {
                    ToastUtils.show(getString(R.string.certificatuion_load_pic_front_opposite));
                } else if (ObjectUtils.isEmpty(json.getFrontFileUrl())) {
                    ToastUtils.show(getString(R.string.certification_load_pic_front));
                } else if (ObjectUtils.isEmpty(json.getOppositeFileUrl())) {
                    ToastUtils.show(getString(R.string.certification_load_pic_opposite));
                } else {
                    allowSend = true;
                }
                if (allowSend) {
                    // Created only on submit. It is dismissed on failure, on success, and by
                    // either failed upload.
                    progressDialog = DialogUtils.showProgressDialog(CertificationActivity.this, getString(R.string.warn_certification_info_loading));
                    progressDialog.show();
                    OrderApi service = authService;
                    // The group order id is appended to the request path, while the shorter path
                    // without it is passed as the last argument; OrderApi.authCallback wraps the
                    // callback.
                    String gOrderId = groupOrderId;
                    ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
                        @Override
                        public void onFailure(int errorCode, String msg) {
                            progressDialog.dismiss();
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.show(getString(R.string.warn_load_success));
                            // The event carries both order ids, operation type 3 and the merged
                            // status from the intent, and is posted before the dialog closes and
                            // the activity finishes.
                            OrderEvent orderEvent = new OrderEvent();
                            orderEvent.setgOrderId(groupOrderId);
                            orderEvent.setOrderId(orderId);
                            orderEvent.setOptType(3);
                            orderEvent.setMergedStatus(mergedStatus);
                            orderEvent.setStatusStatic(null);
                            HTApplication.getEventBus().post(orderEvent);
                            progressDialog.dismiss();
                            finish();
                        }
                    };
                    new HttpRequests().postJson(ApiConfig.HOST, "/api/user/order/auth/" + gOrderId, null, json,
                            "/api/user/order/auth/", service.authCallback(callback));
                }
            }
        });
        frontImageView.bulidDefaultImage(R.drawable.ic_certification_front).setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {
            @Override
            public void onImageClick(UploadImageView view) {
                // pickTarget must be set before the picker opens, because the result arrives later
                // in onActivityResult without saying which side it was for. Both sides use the
                // same picker arguments.
                pickTarget = 0;
                ImagePickerActivity.launchWithCropFlag(CertificationActivity.this, false, 16);
            }

            @Override
            public void onUploadSuccess(String url) {
                authOrder.setFrontFileUrl(url);
            }

            @Override
            public void delete() {
                // Clearing to an empty string makes the submit checks treat the front photo as
                // missing again.
                authOrder.setFrontFileUrl("");
            }

            @Override
            public void fail(String message) {
                // An upload can fail before any submit has created the dialog, hence the null
                // check.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        backImageView.bulidDefaultImage(R.drawable.ic_certificatiom_opposite).setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {
            @Override
            public void onImageClick(UploadImageView view) {
                // Marks the back side, value 1, for onActivityResult.
                pickTarget = 1;
                ImagePickerActivity.launchWithCropFlag(CertificationActivity.this, false, 16);
            }

            @Override
            public void onUploadSuccess(String url) {
                authOrder.setOppositeFileUrl(url);
            }

            @Override
            public void delete() {
                // An empty URL makes submit report the back photo as missing.
                authOrder.setOppositeFileUrl("");
            }

            @Override
            public void fail(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any OK result with a non-empty URI is routed by
        // pickTarget, and its path is passed to selectPhoto. pickTarget values other than 0 and 1
        // are ignored.
        if (RESULT_OK == resultCode) {
            if (data != null) {
                Uri uri = data.getData();
                if (!ObjectUtils.isEmpty(uri)) {
                    switch (pickTarget) {
                        case 0:
                            frontImageView.selectPhoto(uri.getPath(), true);
                            break;
                        case 1:
                            backImageView.selectPhoto(uri.getPath(), true);
                            break;
                    }
                }
            }
        }
    }
}
