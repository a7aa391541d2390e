/*
 * Shows a full-width, centred dialog after a feedback rating is saved, filling it from the ad
 * entity when one is given and otherwise from the save response's reward data, tip and button
 * text. The constructor binds the views, fills them, and then, only in the TAOBAO container, asks
 * the backend whether a fixed mini app is already a favourite. The dialog is its own remote
 * listener, so the answer to request type 40 in onSuccess or onError decides whether the follow
 * area is shown. The follow choice in mChoosed starts from remote config and is toggled by taps.
 * The submit button reads that choice to send a type 41 add-favourite request, then dismisses the
 * dialog and logs a click.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cainiao.logistic.request.MtopTaobaoMiniappIsMyFavorRequest;
import com.taobao.cainiao.logistic.request.MtopTaobaoMiniappUserAddFavoriteRequest;
import com.taobao.cainiao.logistic.response.MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse;
import com.taobao.milavan.logistic.response.model.LdAdsAllEntity;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.response.model.NewExtPackageAttr;
import com.taobao.cainiao.logistic.response.model.SavePingjiaResponseData;
import com.taobao.cainiao.logistic.response.model.SendFeedbackResult;
import com.taobao.cainiao.logistic.response.model.ServiceProvider;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.EnvironmentService;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.EnvironmentSupport;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.service.support.OrangeConfigSupport;
import com.taobao.cainiao.service.support.RouterSupport;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LogisticDetailFeedbackFinishDialog extends Dialog implements View.OnClickListener, IRemoteListener {

    /**
     * Kept apart from getContext() and used for navigation, as the request context, and for the
     * Activity check in the image callbacks.
     */
    private Context mContext;
    private View mCloseView;

    private SavePingjiaResponseData mPingjiaResponse;
    private LogisticsPackageDO mBagDatas;

    private TextView mStatusDescTv;

    private TextView mStatusTitleTv;

    private ImageView mRewardPicture;

    private Button mSubmitBtn;

    private ViewGroup mFollowLightApplicationArea;
    private ImageView mFollowLightApplicationButton;
    /**
     * Whether the user wants to follow the mini app. It stays false until
     * showFollowLightApplicationArea seeds it, so no add-favourite request is sent if the area was
     * never shown.
     */
    private boolean mChoosed;

    /**
     * When non-null, setData uses only this entity and ignores mPingjiaResponse for the texts and
     * picture.
     */
    private LdAdsCommonEntity mFeedbackAdBean;

    /**
     * Order matters: initView binds the views that setData writes to, and the favourite query goes
     * last so its asynchronous answer finds the views already bound.
     */
    public LogisticDetailFeedbackFinishDialog(Context context, SavePingjiaResponseData pingjiaResponse, LdAdsCommonEntity adBean, LogisticsPackageDO bagDatas) {
        super(context, R.style.feedbackDialog);
        mContext = context;
        mPingjiaResponse = pingjiaResponse;
        mBagDatas = bagDatas;
        mFeedbackAdBean = adBean;
        initView();
        setData();
        queryIfFollowLightApplication();
    }

    /**
     * Picks the click event from the provider type: type 6 logs the collection event and type 1
     * the delivery event. Any other type, or any null link in the package chain, logs nothing.
     */
    private void ctrlClick() {
        if (mBagDatas != null) {
            NewExtPackageAttr extPackageAttr = mBagDatas.extPackageAttr;
            if (extPackageAttr != null) {
                ServiceProvider provider = extPackageAttr.SERVICE_PROVIDER_SERVICE;
                if (provider != null) {
                    if (provider.type == 6) {
                        MilavanStatistics.ctrlClick("Page_CNMailDetail", "collectionScoreSuccClick");
                    } else if (provider.type == 1) {
                        MilavanStatistics.ctrlClick("Page_CNMailDetail", "deliveryScoreSuccClick");
                    }
                }
            }
        }
    }

    /**
     * Sends the add-favourite request as type 41 only in the TAOBAO container and only while the
     * box is checked. onSuccess and onError act only on type 40, so the answer to this request
     * changes nothing here.
     */
    private void followLightApplication() {
        if (EnvironmentSupport.getInstance().getContainerType()
            != EnvironmentService.CONTAINER_TYPE.TAOBAO) {
            return;
        }
        if (!mChoosed) {
            return;
        }
        MtopTaobaoMiniappUserAddFavoriteRequest request = new MtopTaobaoMiniappUserAddFavoriteRequest();
        request.miniapp_id = 11509317L;
        RemoteBusiness business = RemoteBusiness.build(request).registeListener(this);
        business.reqContext(mContext);
        business.startRequest(41, null);

    }

    /**
     * Needs a non-empty linkUrl; otherwise the tap is ignored and the dialog stays open. The
     * dialog is dismissed first, then the click is reported with utLdArgs, the link is opened, and
     * the container is told to refresh when it resumes.
     */
    private void jumpTaoRedpacket() {
        if (mFeedbackAdBean != null) {
            LdAdsAllEntity materialContentMapper = mFeedbackAdBean.materialContentMapper;
            if (materialContentMapper != null && !TextUtils.isEmpty(materialContentMapper.linkUrl)) {
                dismiss();
                LogisticDetailAdvertiseReportManager.getInstance().report(getContext(), mFeedbackAdBean.utLdArgs);
                RouterSupport.getInstance().navigation(mContext, mFeedbackAdBean.materialContentMapper.linkUrl);
                ContainerServiceManager.getInstance().needRefreshWhenResume();
            }
        }
    }

    /**
     * Returns early in three cases: outside the TAOBAO container, when the config value is
     * "close", or when the receiver city id equals "330100". A missing config key yields "", so
     * the query still runs.
     */
    private void queryIfFollowLightApplication() {
        if (EnvironmentSupport.getInstance().getContainerType() != EnvironmentService.CONTAINER_TYPE.TAOBAO) {
            return;
        }
        String config = OrangeConfigSupport.getInstance().getConfig("logistic_detail", "show_follow_light_app", "");
        if ("close".equals(config)) {
            return;
        }
        String receiverCityId = LogisticDetailDataUtil.getReceiverCityId(mBagDatas);
        if ("330100".equals(receiverCityId)) {
            return;
        }
        MtopTaobaoMiniappIsMyFavorRequest request = new MtopTaobaoMiniappIsMyFavorRequest();
        request.miniapp_id = 11509317L;
        RemoteBusiness business = RemoteBusiness.build(request).registeListener(this);
        business.reqContext(mContext);
        // The parsed body is handed to onSuccess as baseOutDo, and the request type 40 tells the
        // callbacks which request answered.
        business.startRequest(40, MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse.class);
    }

    /**
     * Only called from setData after it has checked that pingjiaRewardDTO is non-null. A non-empty
     * picUrl2 shows the picture, loads it asynchronously and routes taps to onClick's reward_pic
     * branch; an empty one hides the picture.
     */
    private void serRewardPicture() {
        if (!TextUtils.isEmpty(mPingjiaResponse.pingjiaRewardDTO.picUrl2)) {
            mRewardPicture.setVisibility(View.VISIBLE);
            ImageLoaderSupport.getInstance().loadImage(mPingjiaResponse.pingjiaRewardDTO.picUrl2, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String url, final Bitmap bitmap) {
                    // The load callback can arrive off the main thread, so the bitmap is posted to
                    // the UI thread. It is set only when mContext is an Activity that is not
                    // finishing.
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if (!activity.isFinishing()) {
                                    mRewardPicture.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable port) {

                }
            });
            mRewardPicture.setOnClickListener(this);
        } else {
            mRewardPicture.setVisibility(View.GONE);
        }

    }

    /**
     * A null materialContentMapper returns before any view changes, leaving the layout defaults.
     * Otherwise the description is always hidden, and the picture and button taps are both routed
     * to jumpTaoRedpacket instead of this class's onClick.
     */
    private void setAdInfo() {
        if (mFeedbackAdBean.materialContentMapper == null) {
            return;
        }
        mStatusDescTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mFeedbackAdBean.materialContentMapper.bkgImgUrl)) {
            mRewardPicture.setVisibility(View.VISIBLE);
            ImageLoaderSupport.getInstance().loadImage(mFeedbackAdBean.materialContentMapper.bkgImgUrl, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String url, final Bitmap bitmap) {
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if (!activity.isFinishing()) {
                                    mRewardPicture.setImageBitmap(bitmap);
                                    // The ad show is reported only after the bitmap is actually
                                    // placed, so a finishing Activity or a non-Activity context
                                    // reports no show.
                                    LogisticDetailAdvertiseReportManager.getInstance().reportShow(mFeedbackAdBean.utLdArgs);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable port) {

                }
            });
            mRewardPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTaoRedpacket();
                }
            });
        } else {
            mRewardPicture.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mFeedbackAdBean.materialContentMapper.title)) {
            mStatusTitleTv.setText(mFeedbackAdBean.materialContentMapper.title);
        }

        // With empty buttonText the button keeps the onClick listener set in initView.
        if (!TextUtils.isEmpty(mFeedbackAdBean.materialContentMapper.buttonText)) {
            mSubmitBtn.setText(mFeedbackAdBean.materialContentMapper.buttonText);
            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTaoRedpacket();
                }
            });
        }
    }


    /**
     * Returns with nothing filled only when both inputs are null, so the else branch always has a
     * non-null mPingjiaResponse. Description choice: a reward desc of "x" shows "x"; an empty desc
     * falls back to tip; an empty tip hides the description line.
     */
    private void setData() {
        if (mPingjiaResponse == null && mFeedbackAdBean == null) {
            return;
        }
        if (mFeedbackAdBean != null) {
            setAdInfo();
        } else {
            if (mPingjiaResponse.pingjiaRewardDTO != null && !TextUtils.isEmpty(mPingjiaResponse.pingjiaRewardDTO.desc)) {
                setStatusDescTextView(mPingjiaResponse.pingjiaRewardDTO.desc);
            } else {
                setStatusDescTextView(mPingjiaResponse.tip);
            }

            if (mPingjiaResponse.pingjiaRewardDTO != null) {
                // 设置奖励图片
                serRewardPicture();
            }

            // An empty completeButtonText leaves the button text from the layout.
            if (!TextUtils.isEmpty(mPingjiaResponse.completeButtonText)) {
                mSubmitBtn.setText(mPingjiaResponse.completeButtonText);
            }
        }
    }

    /**
     * Clearing the decor padding and setting MATCH_PARENT width lets the dialog span the screen
     * width while its height wraps the content. It needs a window, so it runs after
     * setContentView.
     */
    private void setLayout() {
        Window window = getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Null or empty text hides the line, so no blank gap is left.
     */
    private void setStatusDescTextView(String statusDesc) {
        if (!TextUtils.isEmpty(statusDesc)) {
            mStatusDescTv.setVisibility(View.VISIBLE);
            mStatusDescTv.setText(statusDesc);
        } else {
            mStatusDescTv.setVisibility(View.GONE);
        }
    }

    /**
     * The initial check state comes from the config, which defaults to "true".
     * Boolean.parseBoolean is true only for "true" in any case: "TRUE" gives true, "yes" gives
     * false. Each call replaces the previous click listener.
     */
    private void showFollowLightApplicationArea() {
        mFollowLightApplicationArea.setVisibility(View.VISIBLE);
        String config = OrangeConfigSupport.getInstance().getConfig("logistic_detail", "follow_light_app_switch", "true");
        mChoosed = Boolean.parseBoolean(config);
        mFollowLightApplicationArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChoosed = !mChoosed;
                setFollowLightAppIconStatus();
            }
        });
        setFollowLightAppIconStatus();

    }

    /**
     * Public and called from the constructor. The submit button goes to this class's onClick
     * unless setAdInfo replaces its listener; the close layer always dismisses.
     */
    public void initView() {
        setContentView(R.layout.view_logistic_detail_feedback_finish);
        setLayout();
        mStatusDescTv = (TextView) findViewById(R.id.logistic_detail_feedback_status_desc);
        mStatusTitleTv = (TextView) findViewById(R.id.feedback_status_title);
        mRewardPicture = (ImageView) findViewById(R.id.reward_pic);
        mSubmitBtn = (Button) findViewById(R.id.feedback_submit);
        mCloseView = findViewById(R.id.close_layer);
        mFollowLightApplicationArea = findViewById(R.id.logistic_detail_feedback_follow_lightapp);
        mFollowLightApplicationButton = findViewById(R.id.ic_logistic_detail_feedback_follow_lightapp);
        mSubmitBtn.setOnClickListener(this);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * For submit, the order is: open completeButtonUrl if there is one, send the favourite request
     * while mContext is still in use, dismiss, then log. The reward_pic branch is reached only
     * through the listener set in serRewardPicture.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_submit) {
            if (mPingjiaResponse != null && !TextUtils.isEmpty(mPingjiaResponse.completeButtonUrl)) {
                //这里是text，完成按钮的url
                RouterSupport.getInstance().navigation(mContext, mPingjiaResponse.completeButtonUrl);
            }
            followLightApplication();
            dismiss();
            ctrlClick();
        } else if (v.getId() == R.id.reward_pic) {
            if (mPingjiaResponse != null && mPingjiaResponse.pingjiaRewardDTO != null
                && !TextUtils.isEmpty(mPingjiaResponse.pingjiaRewardDTO.url)) {
                //这里是picture，跳转奖励界面
                RouterSupport.getInstance().navigation(mContext, mPingjiaResponse.pingjiaRewardDTO.url);
            }
        }
    }

    /**
     * Only a type 40 failure with ret code "108" shows the follow area. Any other error leaves the
     * area as the layout set it.
     */
    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        if (requestType == 40 && "108".equals(mtopResponse.getRetCode())) {
            showFollowLightApplicationArea();

        }
    }

    /**
     * For type 40, a true result (already a favourite) hides the area. A null response, null data
     * or false result shows it. Other api ids, including 41, are ignored.
     */
    @Override
    public void onSuccess(int apiId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        if (apiId == 40) {
            MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse response = (MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse)baseOutDo;
            if (response != null) {
                SendFeedbackResult data = response.data;
                if (data != null && data.result) {
                    hideFollowLightApplicationArea();
                    return;
                }
            }
            showFollowLightApplicationArea();
        }
    }

    private void hideFollowLightApplicationArea() {
        mFollowLightApplicationArea.setVisibility(View.GONE);
    }

    /**
     * Must be called after every change to mChoosed so that the icon matches the state the submit
     * button will read.
     */
    private void setFollowLightAppIconStatus() {
        if (mChoosed) {
            mFollowLightApplicationButton.setImageResource(R.drawable.ic_shop_select);
        } else {
            mFollowLightApplicationButton.setImageResource(R.drawable.ic_shop_not_select);
        }
    }
}
