/*
 * Opens a shop's customer-service chat from a shop domain. If the user is not logged in, it opens
 * the login screen instead. Otherwise it requests the shop's info and, on success, builds a
 * QiyuModel, attaches at most one optional extra, and starts this activity with the model
 * serialized in the Intent. onCreate reads the model back, turns it into a ConsultSource and its
 * wrapper, and hosts a QiyuSessionFragment. A missing model finishes the screen at once.
 */
package com.qiyukf.unicorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.quanoto.R;
import com.quanoto.base.util.LogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.login.LoginActivity;
import com.quanoto.modules.login.LoginState;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.qiyukf.external.model.PopAfterSaleItemModel;
import com.qiyukf.external.model.PopOrderItemModel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.pop.ShopEntrance;
import com.qiyukf.unicorn.model.ConsultSourceWrapper;
import com.qiyukf.unicorn.model.QiyuModel;
import com.qiyukf.unicorn.model.ShopSimpleInfo;
import com.qiyukf.unicorn.widgets.QiyuTitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QiyuActivity extends BaseActivity {

    /**
     * Assigned in onCreate after setContentView. setTitle null-checks it because setTitle can run
     * before that assignment.
     */
    private QiyuTitleBar titleBar;

    /**
     * Passes a null extra, so no product, order or after-sale record is attached.
     */
    public static void startConsultByDomain(Context context, String domain) {
        startConsult(context, domain, null);
    }


    public static void startConsult(final Context context, final String domain, final Serializable extra) {
        if (!LoginState.isLoggedIn(context.getApplicationContext())) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case. The same check appears before the chat is
            // started.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // A loading dialog needs an Activity, so other contexts get null. Both callbacks check
            // for null and isShowing before dismissing.
            final ProgressDialog progressDialog = context instanceof Activity ? DialogUtils.showLoadingDialog((Activity) context, context.getString(R.string.loading)) : null;
            final com.quanoto.modules.net.QuanotoRequestEngine.NetCallback callback = new com.quanoto.modules.net.QuanotoRequestEngine.NetCallback() {
                @Override
                public void onSuccess(Object t) {
                    // Relies on the parser set on the request producing a ShopSimpleInfo. Any
                    // other result type throws ClassCastException here.
                    ShopSimpleInfo shopSimpleInfo = (ShopSimpleInfo) t;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    QiyuModel.ModelHolder qiyuModel = new QiyuModel.ModelHolder();
                    // The requested domain becomes the model's shopId. The remaining fields are
                    // copied from the shop info response.
                    qiyuModel.model.shopId = domain;
                    qiyuModel.model.shopUrl = shopSimpleInfo.getShopUrl();
                    qiyuModel.model.avatar = shopSimpleInfo.getShopAvatar();
                    qiyuModel.model.title = shopSimpleInfo.getShopName();
                    qiyuModel.model.merchantId = shopSimpleInfo.getMerchantId();
                    qiyuModel.model.hideOrderQuery = shopSimpleInfo.isHideOrderQuery();
                    qiyuModel.model.hideAftersaleOrderQuery = shopSimpleInfo.isHideAftersaleOrderQuery();

                    // At most one extra is stored. It is checked as ProductDetail first, then the
                    // after-sale record, then the order. A null extra, or any other type, is
                    // ignored without error.
                    if (extra instanceof ProductDetail) {
                        ProductDetail p = (ProductDetail) extra;
                        qiyuModel.model.productDetail = p;
                    } else if (extra instanceof  PopAfterSaleItemModel){
                        PopAfterSaleItemModel model = (PopAfterSaleItemModel) extra;
                        qiyuModel.model.popAfterSaleItemModel = model;
                    }else if(extra instanceof  PopOrderItemModel){
                        PopOrderItemModel model = (PopOrderItemModel) extra;
                        qiyuModel.model.popOrderItemModel = model;
                    }

                    // Records the merchant id as the next page id in the shared static jump
                    // attributes before the chat screen is started.
                    BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(shopSimpleInfo.getMerchantId()));

                    Intent intent = new Intent(context, QiyuActivity.class);
                    // The key "qiyu_model" must match the one onCreate reads, or the new screen
                    // finishes immediately.
                    intent.putExtra("qiyu_model", qiyuModel.model);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String msg, Object errorModel) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // On failure no screen is opened; the server's message is shown as a toast.
                    ToastUtils.show(msg);
                }
            };
            // Each call creates its own engine and sends one request with the single parameter
            // qiyuDomain set to the domain.
            QuanotoRequestEngine requestQueue = new QuanotoRequestEngine();
            RequestBuilder requestBuilder = new RequestBuilder<>();
            requestBuilder.setPath("/api/shopServ/shopInfo");
            Map<String, String> params = new HashMap<>();
            params.put("qiyuDomain", domain);
            requestBuilder.setParams(params);
            requestBuilder.setParser(new com.qiyukf.unicorn.shop.ShopInfoManager$1());
            requestBuilder.setCallback(callback);
            requestQueue.sendRequest(requestBuilder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseDotBuilder.track = false;
        setContentView(R.layout.activity_qiyu);
        titleBar = (QiyuTitleBar) findViewById(R.id.qiyu_title_bar);

        // Null when the activity was started without this extra, for example not through
        // startConsult.
        QiyuModel qiyuModel = (QiyuModel) getIntent().getSerializableExtra("qiyu_model");

        if (qiyuModel != null) {
            titleBar.setTitle(qiyuModel.getTitle());

            // The third ConsultSource argument is null. shopId and a fixed shop entrance are set
            // afterwards on the public fields.
            ConsultSource consultSource = new ConsultSource(qiyuModel.getShopUrl(), qiyuModel.getTitle(), null);
            consultSource.shopId = qiyuModel.getShopId();
            consultSource.shopEntrance = new ShopEntrance.Builder().setName("店铺").build();

            // The wrapper receives every field of the model, including whichever single extra
            // startConsult stored; the other extras stay null.
            ConsultSourceWrapper consultSourceWrapper = new ConsultSourceWrapper(consultSource);
            consultSourceWrapper.merchantId = qiyuModel.getMerchantId();
            consultSourceWrapper.productDetail = qiyuModel.getProductDetail();
            consultSourceWrapper.popOrderItemModel = qiyuModel.getPopOrderItemModel();
            consultSourceWrapper.popAfterSaleItemModel = qiyuModel.getPopAfterSaleItemModel();
            consultSourceWrapper.hideOrderQuery = qiyuModel.isHideOrderQuery();
            consultSourceWrapper.hideAftersaleOrderQuery = qiyuModel.isHideAftersaleOrderQuery();

            // The fragment is given the title bar's right icon container along with the title and
            // the wrapper.
            QiyuSessionFragment fragment = QiyuSessionFragment.newInstance(qiyuModel.getTitle(), consultSourceWrapper, titleBar.getLlRightIconContainer());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.b(R.id.qiyu_fragment_container, fragment);

            try {
                // commitAllowingStateLoss does not throw when the state has already been saved.
                // Any other exception is only printed, leaving the screen without a chat fragment.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            LogUtils.error("QiyuModel is null, please check.");
            finish();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Mirrors the title into the custom title bar. Empty titles are skipped, and so are calls
        // made before titleBar is assigned.
        super.setTitle(title);
        if (!TextUtils.isEmpty(title) && titleBar != null) {
            titleBar.setTitle(title.toString());
        }

    }
}
