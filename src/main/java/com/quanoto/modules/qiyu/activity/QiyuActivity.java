/*
 * Hosts a customer-service chat screen built from a QiyuModel passed as an intent extra. onCreate
 * swaps in a QiyuDotHelper for statistics, wires the title bar's back button and calls
 * connectToCustomer. connectToCustomer logs in with the model's token, builds a ConsultSource and
 * a wrapper carrying the model's order, after-sale and evaluation data, then adds a
 * ServiceMessageFragment to the container. onNewIntent reconnects when a different model arrives.
 * Closing the session or backing out sets RESULT_OK and finishes; launchActivity starts the screen
 * for result and shows a notification when it returns.
 */
package com.quanoto.modules.qiyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;
import app.util.StatusBarHelper;
import app.util.FragmentUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.notification.manager.NotificationHelper;
import com.quanoto.modules.notification.utils.TitleActionListener;
import com.quanoto.modules.qiyu.manager.QiyuShopChecker;
import com.quanoto.modules.qiyu.dot.QiyuDotHelper;
import com.quanoto.modules.qiyu.model.ConsultSourceWrapper;
import com.quanoto.modules.qiyu.model.QiyuModel;
import com.quanoto.modules.qiyu.utils.QiyuSessionHelper;
import com.quanoto.modules.qiyu.widgets.QiyuTitleBar;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.api.pop.ShopEntrance;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class QiyuActivity extends BaseActivity implements TitleActionListener {
    private static final String TAG = QiyuActivity.class.getSimpleName();
    /**
     * Extra key shared by launchActivity, onCreate and onNewIntent to pass the QiyuModel.
     */
    private static final String INTENT_IN_OBJ_QIYU_MODEL = "qiyu_model";

    private QiyuTitleBar mQiyuTitleBar;
    private QiyuModel mQiyuModel;
    private QiyuDotHelper mQiyuDotHelper;
    private ServiceMessageFragment mServiceMessageFragment;

    @Override
    protected boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base statistics builder is replaced with a QiyuDotHelper that has tracking off, and
        // a typed reference is kept for merchant ids and click events.
        baseDotBuilder = new QiyuDotHelper();
        baseDotBuilder.track = false;
        mQiyuDotHelper = (QiyuDotHelper)baseDotBuilder;
        setContentView(R.layout.activity_qiyu);
        mQiyuTitleBar = (QiyuTitleBar) findViewById(R.id.qiyu_title_bar);
        mQiyuTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The extra can be absent; connectToCustomer then logs an error and finishes.
        mQiyuModel = (QiyuModel) getIntent().getSerializableExtra(INTENT_IN_OBJ_QIYU_MODEL);
        connectToCustomer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QiyuModel qiyuModel = (QiyuModel) intent.getSerializableExtra(INTENT_IN_OBJ_QIYU_MODEL);
        // The chat is rebuilt only when a non-null model arrives that is not equal to the current
        // one; a missing or equal model leaves the open chat in place.
        if (qiyuModel != null && !mQiyuModel.equals(qiyuModel)) {
            mQiyuModel = qiyuModel;
            connectToCustomer();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View occupyStatusBarView = findViewById(R.id.qiyu_occupy_bar);
        // A spacer view is sized to the status bar height so the content starts below the status
        // bar.
        occupyStatusBarView.getLayoutParams().height = StatusBarHelper.getStatusBarHeight();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Empty titles are ignored, and the null check covers calls made before onCreate assigns
        // the title bar.
        if (!TextUtils.isEmpty(title) && mQiyuTitleBar != null) {
            mQiyuTitleBar.setTitle(title.toString());
        }
    }

    private void connectToCustomer() {
        if (mQiyuModel != null) {
            // The login with the model's auth token happens before the consult source is built.
            QiyuSessionHelper.login(true, mQiyuModel.getAuthToken());
            mQiyuTitleBar.setTitle(mQiyuModel.getTitle());

            ConsultSource source = new ConsultSource(mQiyuModel.getShopUrl(), mQiyuModel.getSourceTile(), null);
            source.shopId = mQiyuModel.getShopId();
            source.vipLevel = mQiyuModel.getUvl();
            boolean robotFirst = false;
            // A getIsCustPassAi value of 0 puts the robot first; any other value leaves robotFirst
            // false.
            if (mQiyuModel.getIsCustPassAi() == 0) {
                robotFirst = true;
            }
            source.robotFirst = robotFirst;
            // Supported shops get a closable session whose listener ends this activity with
            // RESULT_OK; other shops get a shop entrance with a fixed name instead.
            if (QiyuShopChecker.isShopSupported(source.shopId)) {
                SessionLifeCycleOptions options = new SessionLifeCycleOptions();
                options.setCanCloseSession(true).setCanQuitQueue(true).setSessionLifeCycleListener(() -> {
                    setResult(RESULT_OK);
                    finish();
                });
                source.sessionLifeCycleOptions = options;
            } else {
                source.shopEntrance = new ShopEntrance.Builder().setName("店铺").build();
            }

            // The merchant id goes both into the wrapper and to the dot helper, so later click
            // events carry it.
            ConsultSourceWrapper consultSourceWrapper = new ConsultSourceWrapper(source);
            consultSourceWrapper.merchantId = mQiyuModel.getMerchantId();
            mQiyuDotHelper.setMerchantId(mQiyuModel.getMerchantId());
            consultSourceWrapper.groupId = mQiyuModel.getGroupId();
            consultSourceWrapper.productDetail = mQiyuModel.getProductDetail();
            consultSourceWrapper.mOrderItemModel = mQiyuModel.getOrderItemModel();
            consultSourceWrapper.mAfterSaleItemModel = mQiyuModel.getPopAfterSaleItemModel();
            consultSourceWrapper.hideOrderQuery = mQiyuModel.isHideOrderQuery();
            consultSourceWrapper.hideAftersaleOrderQuery = mQiyuModel.isHideAftersaleOrderQuery();
            consultSourceWrapper.evaluationList = mQiyuModel.getEvaluationInfoList();
            consultSourceWrapper.complaintMerchantInfo = mQiyuModel.getComplaintMerchantInfo();

            // The title bar's right icon container is passed to the factory, and the fragment is
            // added under TAG.
            mServiceMessageFragment = QiyuServiceFragmentFactory.create(mQiyuModel.getTitle(), consultSourceWrapper, mQiyuTitleBar.getLlRightIconContainer());
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.qiyu_fragment_container, mServiceMessageFragment, TAG);
        } else {
            LogUtils.e("QiyuModel is null, please check.");
            finish();
        }
    }

    @Override
    public void onTitleAction(int action) {
        switch (action) {
            // Action 16 is also recorded as a click before the base class handles every action.
            case 16:
                mQiyuDotHelper.qiyuActionClick("返回");
                break;
            default:
                break;
        }
        super.onTitleAction(action);
    }

    @Override
    public void onBackPressed() {
        // Back first pops the fragment back stack; only when the stack is empty and the chat
        // fragment does not consume the press does the activity set RESULT_OK and finish.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (mServiceMessageFragment == null || !mServiceMessageFragment.onBackPressed()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public static void launchActivity(final Context context, final QiyuModel qiyuModel) {
        // Starts the activity with request code 1, and the callback acts only on that code. The
        // notification title depends on getFrom: 4 and 5 have fixed titles, and any other value
        // leaves it null. The notification is shown whatever the result code is.
        Router.with(context).to(QiyuActivity.class).put(INTENT_IN_OBJ_QIYU_MODEL, qiyuModel).build().startForResult(1, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 1) {
                    String title = null;
                    switch (qiyuModel.getFrom()) {
                        case 4:
                            title = "帮助客服-客服聊天结束";
                            break;
                        case 5:
                            title = "消息中心-客服聊天结束";
                            break;
                        default:
                            break;
                    }
                    NotificationHelper.showNotification(context, context.getString(R.string.customer_notice_notification_open), title);
                }
            }
        });
    }
}
