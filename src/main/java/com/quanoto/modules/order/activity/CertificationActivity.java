/*
 * Shows an identity-verification screen for an order: it fills in the name and the decrypted ID
 * number from the launch Intent, lets the user pick and upload front and back ID-card images, and
 * posts them to the server. launch and createIntent pack five extras, and initDate reads them back
 * into fields before initView wires up the views. The two UploadImageView callbacks write uploaded
 * paths into the shared mAuthOrderJson. pos remembers which view opened the image picker so
 * onActivityResult can hand the chosen file back to it. Submitting runs checkInfo, shows a
 * progress dialog and posts mAuthOrderJson; on success it broadcasts an OrderEvent and closes the
 * screen.
 */
package com.quanoto.modules.order.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.ToastUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.auth.model.AuthOrderJson;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.image.UploadImageView;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.NetUrls;
import com.quanoto.modules.order.manager.CollectInterestCoverable;
import com.quanoto.modules.order.manager.CollectInterestCoverable$7;
import com.quanoto.modules.order.model.StatusStatic;

public class CertificationActivity extends BaseActivity {
    /**
     * Intent extra keys shared by createIntent and initDate; changing a key on only one side
     * leaves the matching field unset.
     */
    public static final String ORDER_ID = "order_id";

    public static final String AUTH_NAME = "contact_name";

    public static final String AUTH_CODE = "auth_code";

    public static final String G_ORDER_ID = "G_order_id";

    public static final String G_ORDER_MERGED = "g_order_merged";

    private String mOrderId = "";

    private String mAuthName = "";

    private String mGorderId = "";

    private String mAuthCode = "";

    /**
     * Merge status forwarded into the OrderEvent; 1 is also the fallback initDate uses when the
     * extra is missing.
     */
    private int mGorderMerged = 1;

    /**
     * Records which image view last opened the picker, 0 for the front view and 1 for the back
     * view, and is read in onActivityResult.
     */
    private int pos = 0;

    private ProgressDialog mProgressDialog;

    /**
     * Request body for the submit call, filled in pieces: the order id in initDate and the two
     * image paths in the upload callbacks.
     */
    private AuthOrderJson mAuthOrderJson = new AuthOrderJson();

    private CollectInterestCoverable mOrderManager = new CollectInterestCoverable();

    private TextView mIdNoNameTv;

    private TextView mIdNoEdt;

    private Button mSubmitBtn;

    private UploadImageView mIdCardFrontUiv;

    private UploadImageView mIdCardBackUiv;

    /**
     * Packs the five launch arguments under the key constants above; orderMergeStatus is stored as
     * an int extra and the rest as strings.
     */
    private static Intent createIntent(Context context, String authName, String authCode, String gOrderId, String orderId, int orderMergeStatus) {
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.putExtra(AUTH_NAME, authName);
        intent.putExtra(AUTH_CODE, authCode);
        intent.putExtra(G_ORDER_ID, gOrderId);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(G_ORDER_MERGED, orderMergeStatus);
        return intent;
    }

    public static void launch(Context context, String authName, String authCode, String gOrderId, String orderId, int orderMergeStatus) {
        context.startActivity(createIntent(context, authName, authCode, gOrderId, orderId, orderMergeStatus));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // initDate has to come first because initView displays mAuthName and mAuthCode.
        initDate();
        initView();
    }

    public void initDate() {
        // getStringExtra returns null for an absent key, so these reads replace the empty-string
        // initial values with null when a caller leaves out an extra.
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mAuthName = getIntent().getStringExtra(AUTH_NAME);
        mGorderId = getIntent().getStringExtra(G_ORDER_ID);
        mAuthCode = getIntent().getStringExtra(AUTH_CODE);
        mGorderMerged = getIntent().getIntExtra(G_ORDER_MERGED, 1);
        mAuthOrderJson.setOrderId(mOrderId);
    }

    public void initView() {
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.certifation_header);
        headerBar.setTitle(getString(R.string.title_activity_identify));
        headerBar.showMoreIcon(false);

        mIdNoNameTv = (TextView) findViewById(R.id.tv_id_no_name);
        mIdNoEdt = (TextView) findViewById(R.id.et_id_no);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mIdCardFrontUiv = (UploadImageView) findViewById(R.id.uiv_id_card_front);
        mIdCardBackUiv = (UploadImageView) findViewById(R.id.uiv_id_card_back);
        mIdNoNameTv.setText(mAuthName);
        // The auth code arrives encrypted in the Intent and is shown only after AesCrypto.decrypt.
        mIdNoEdt.setText(AesCrypto.decrypt(mAuthCode));
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验输入信息
                if (checkInfo(mAuthOrderJson)) {
                    // If DialogUtils.show returns null, no request is sent for this tap.
                    mProgressDialog = DialogUtils.show(CertificationActivity.this, getString(R.string.warn_certification_info_loading));
                    if (null != mProgressDialog) {
                        DialogUtils.show(mProgressDialog);
                        ApiComponent.ApiCallback callback = new ApiComponent.ApiCallback() {
                            @Override
                            public void onSuccess(Object map) {
                                // On success the user sees a toast, listeners learn of the change
                                // through an OrderEvent with operation type 3 and no status, and
                                // the screen closes.
                                ToastUtils.show(getString(R.string.warn_load_success));
                                sendOrderStateChange(3, null);
                                DialogUtils.dismiss(mProgressDialog);
                                finish();
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                // On failure the screen stays open and shows the server message,
                                // so the user can submit again.
                                DialogUtils.dismiss(mProgressDialog);
                                ToastUtils.show(errorMessage);
                            }
                        };
                        // 提交认证信息
                        new RequestBuilder().post(NetUrls.getHost(), "/api/user/order/auth/" + mGorderId, mAuthOrderJson,
                                "/api/user/order/auth/", new CollectInterestCoverable$7(mOrderManager, callback));
                    }
                }

            }
        });
        // Front-image view: a finished upload stores its path as frontFileUrl, a delete resets it
        // to an empty string, and a tap sets pos to 0 before opening the picker with request code
        // 16.
        mIdCardFrontUiv.bulidDefaultImage(R.drawable.ic_certification_front).setUploadImageViewCallBack(
                new UploadImageView.UploadImageCallback() {

                    @Override
                    public void onUploadSuccess(String orginPicPath) {
                        mAuthOrderJson
                                .setFrontFileUrl(orginPicPath);
                    }

                    @Override
                    public void delete() {
                        mAuthOrderJson
                                .setFrontFileUrl("");
                    }

                    @Override
                    public void onImageClick(UploadImageView uploadImgView) {
                        pos = 0;
                        ImagePickerActivity.launchActivity(CertificationActivity.this,
                                false, 16);
                    }

                    @Override
                    public void fail(String retMsg) {
                        DialogUtils.dismiss(mProgressDialog);
                    }

                });
        // Back-image view, mirroring the front one but writing oppositeFileUrl and setting pos to
        // 1 before opening the picker.
        mIdCardBackUiv.bulidDefaultImage(R.drawable.ic_certificatiom_opposite).setUploadImageViewCallBack(
                new UploadImageView.UploadImageCallback() {

                    @Override
                    public void onUploadSuccess(String orginPicPath) {
                        mAuthOrderJson.setOppositeFileUrl(orginPicPath);
                    }

                    @Override
                    public void delete() {
                        mAuthOrderJson.setOppositeFileUrl("");
                    }

                    @Override
                    public void onImageClick(UploadImageView uploadImgView) {
                        pos = 1;
                        ImagePickerActivity.launchActivity(CertificationActivity.this,
                                false, 16);
                    }

                    @Override
                    public void fail(String retMsg) {
                        DialogUtils.dismiss(mProgressDialog);
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying a non-empty Uri reaches a view; which view gets it
        // depends on pos alone, and selectPhoto receives the Uri's path.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Uri iamgeFile = data.getData();
                if (!ObjectUtils.isEmpty(iamgeFile)) {
                    switch (pos) {
                        case 0:
                            mIdCardFrontUiv.selectPhoto(iamgeFile.getPath(), true);
                            break;

                        case 1:
                            mIdCardBackUiv.selectPhoto(iamgeFile.getPath(), true);
                            break;

                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Runs the checks in a fixed order, stops at the first failure and shows that check's toast:
     * network, then both images missing, then front, then back. For example, with only the front
     * uploaded the first three checks pass and the back-image message is shown.
     */
    private boolean checkInfo(AuthOrderJson authOrderJson) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.warn_net_erro));
            return false;
        } else if (ObjectUtils.isEmpty(authOrderJson.getFrontFileUrl()) && ObjectUtils.isEmpty(authOrderJson.getOppositeFileUrl())) {
            ToastUtils.show(getString(R.string.certificatuion_load_pic_front_opposite));
            return false;
        } else if (ObjectUtils.isEmpty(authOrderJson.getFrontFileUrl())) {
            ToastUtils.show(getString(R.string.certification_load_pic_front));
            return false;
        } else if (ObjectUtils.isEmpty(authOrderJson.getOppositeFileUrl())) {
            ToastUtils.show(getString(R.string.certification_load_pic_opposite));
            return false;
        }
        return true;
    }


    /**
     * 发送一个订单状态改变的事件
     *
     * @param nowOptType    当前操作
     * @param nowStatusInfo 当前订单状态
     */
    private void sendOrderStateChange(int nowOptType, StatusStatic nowStatusInfo) {
        // The event carries both order ids and the merge status from the launch Intent, and goes
        // out on the application-wide event bus.
        OrderEvent event = new OrderEvent();
        event.setgOrderId(mGorderId);
        event.setOrderId(mOrderId);
        event.setOptType(nowOptType);
        event.setMergedStatus(mGorderMerged);
        event.setStatusStatic(nowStatusInfo);
        HTApplication.getEventBus().post(event);
    }

}
