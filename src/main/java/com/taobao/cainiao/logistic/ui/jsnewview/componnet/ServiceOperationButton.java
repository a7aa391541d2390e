/*
 * Renders one service action button from a LogisticsButtonData and wires what its click does.
 * setData or setDataWithResourceId inflates the layout and binds the child views, then
 * generateData styles the button, sets its text and optional icon, and attaches the click handler.
 * For action type 105 with no description, the view sends a station package-count request and
 * receives the reply itself, showing the count in the floating tip. For action type 2001, a click
 * starts a 60-second countdown that disables the text view. The timer and the update listener are
 * shared fields, and detaching the view cancels the timer.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.business.LogisticDetailPackageNumberBusiness;
import com.taobao.cainiao.logistic.hybrid.JsEventManager;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.cainiao.logistic.response.MtopCainiaoCntsStationPackageNumGetResponse;
import com.taobao.milavan.logistic.response.model.LogisticDetailPackageNumberGetData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailFeedbackFloatingTip;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import app.util.ToastUtils;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 副标题操作按钮
 */

public class ServiceOperationButton extends FrameLayout implements IRemoteListener {
    private Context mContext;
    private ImageView mImage;
    private View mImagePlaceHolder;
    private TextView mTextView;
    private LinearLayout mButtonLayout;
    /**
     * Read only inside generateData, so setButtonImageIconShow must be called before setData to
     * affect the icon.
     */
    private boolean globalImageIconShow = true;

    /**
     * At most one timer runs: each 2001 click cancels and replaces it, and onDetachedFromWindow
     * cancels it.
     */
    private RequestCountDownTimer mCountDownTimer;
    /**
     * Created lazily on the first 2001 click. Timer callbacks read this field on every tick, so
     * setting it to null silences any remaining callbacks.
     */
    private TimeViewUpdateListener mViewUpdateListener;

    private LogisticDetailFeedbackFloatingTip mFloatingTip;
    /**
     * Created on the first package-count query and reused for later ones.
     */
    private LogisticDetailPackageNumberBusiness mGetPackageNumberBusiness;

    public ServiceOperationButton(Context context) {
        this(context, null);
    }

    public ServiceOperationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceOperationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Inflates the layout as children of this frame and binds the fields by id, so any layout
     * passed here must contain these ids. Every other method that touches the child views depends
     * on this having run first.
     */
    private void initView(int resLayout) {
        //服务滑动按钮 样式
        LayoutInflater.from(getContext())
                .inflate(resLayout, this);

        mFloatingTip = (LogisticDetailFeedbackFloatingTip) findViewById(R.id.float_tip);
        mImage = (ImageView) findViewById(R.id.img_logo);
        mImagePlaceHolder = findViewById(R.id.img_placeholder);
        mTextView = (TextView) findViewById(R.id.tv_button);
        mButtonLayout = (LinearLayout) findViewById(R.id.service_operation_button_layout);
    }

    /**
     * Tip handling runs first because it may start the package-count request. The style, text,
     * icon and click listener are then applied.
     */
    private void generateData(final LogisticsButtonData buttonData, final LogisticDetailJsManager jsManager, final LogisticsPackageDO bagDatas) {
        handlerButtonTips(buttonData, jsManager, bagDatas);

        // A missing or non-numeric styleType falls back to 0, the default gray style. For example
        // "3" gives gray at half alpha, while "7" or "abc" gives plain gray.
        int styleType = 0;
        try {
            if (!TextUtils.isEmpty(buttonData.styleType)) {
                styleType = Integer.parseInt(buttonData.styleType);
            }
        } catch (Exception e) {
            styleType = 0;
        }

        if (1 == styleType) {
            mButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_operation_button_bg_red));
            mTextView.setTextColor(getResources().getColor(R.color.iy));

        } else if (2 == styleType) {
            mButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_operation_button_bg_blue));
            mTextView.setTextColor(Color.parseColor("#FFFFFF"));

        } else if (3 == styleType) {
            mButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_operation_button_bg_gray));
            mTextView.setTextColor(Color.parseColor("#666666"));
            mButtonLayout.setAlpha(0.5f);

        } else {
            mButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_operation_button_bg_gray));
            mTextView.setTextColor(Color.parseColor("#666666"));
        }
        mTextView.setText(buttonData.text);

        //是否加载图标
        if (TextUtils.isEmpty(buttonData.imageUrl) || !globalImageIconShow) {
            mImage.setVisibility(View.GONE);
            mImagePlaceHolder.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImagePlaceHolder.setVisibility(View.VISIBLE);
            LogisticDetailUIUtil.setImageByUrl(mImage, buttonData.imageUrl, false, 0);
        }

        // Unlike styleType, actionType is parsed with no fallback, so it must hold an integer
        // string here. It is parsed again inside the click handler.
        int actionType = Integer.parseInt(buttonData.actionType);
        if (actionType == 101) {
            // Replacing the id means a later lookup of R.id.tv_button on this view no longer finds
            // the text view.
            mTextView.setId(android.R.id.icon2);
        }
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a JS manager the click does nothing, including the countdown.
                if (jsManager == null) {
                    return;
                }

                if (TextUtils.isEmpty(buttonData.eventMark) && TextUtils.isEmpty(buttonData.actionType)) {
                    return;
                }

                int actionType = Integer.parseInt(buttonData.actionType);
                // For degraded event marks with an action type of 2003 or higher, a feedback
                // request is also sent for this package. Success refreshes the whole container and
                // failure shows a toast. The URL step below still runs in every case.
                if (LogisticDetailDataManager.isDegrade(buttonData.eventMark)) { // 是降级逻辑
                    if (actionType >= 2003) {
                        JsEventManager.sendFeedback(mContext, bagDatas, actionType, new IRemoteListener() {
                            @Override
                            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                                //刷新所有
                                ContainerServiceManager.getInstance().onRefresh();
                            }

                            @Override
                            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                                ToastUtils.show(mContext,mContext.getString(R.string.milavan_detail_loading_error_tip));
                            }
                        });
                    }
                }
                jsManager.packageButtonClickDegradeOpenUrl(buttonData.eventMark, true, true);
                // 点击后进入倒计时，倒计时期间按钮不可点击
                if (actionType == 2001) {
                    String buttonText = mTextView.getText().toString();
                    if (mViewUpdateListener == null) {
                        mViewUpdateListener = new TimeViewUpdateListener(mTextView);
                    }
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    mCountDownTimer = new RequestCountDownTimer(60500, 1000, buttonText);
                    mCountDownTimer.start();
                    if (mViewUpdateListener != null) {
                        // Disabling is done after start() so the text view is unclickable for the
                        // whole countdown.
                        mViewUpdateListener.setClickEnabled(false, buttonText);
                    }
                }
            }
        });
    }

    /**
     * 处理按钮提示的显示逻辑
     */
    private void handlerButtonTips(LogisticsButtonData buttonData, LogisticDetailJsManager jsManager, LogisticsPackageDO bagDatas) {
        // The size and triangle settings are reapplied on every call. The tip appears only when
        // the data carries a description.
        mFloatingTip.setTipTextSize(10);
        mFloatingTip.setTriangleViewVisible(View.GONE);
        if (!TextUtils.isEmpty(buttonData.desc)) {
            mFloatingTip.setVisibility(View.VISIBLE);
            mFloatingTip.setTipText(buttonData.desc);
            mFloatingTip.setMaxTipTextSize(6);
        } else {
            mFloatingTip.setVisibility(View.GONE);
        }

        // The count is requested only when actionType is exactly the string "105" and desc is
        // empty, so a server-supplied description takes priority over the fetched count.
        if (!String.valueOf(105).equals(buttonData.actionType)) {
            return;
        } else if (!TextUtils.isEmpty(buttonData.desc)) {
            return;
        }
        queryPackageNumber(bagDatas);
    }

    /**
     * 查询驿站包裹数量
     */
    private void queryPackageNumber(LogisticsPackageDO bagDatas) {
        // Without a station id no request is sent, and the tip stays hidden because desc was
        // empty.
        String stationId = LogisticDetailDataUtil.getStationId(bagDatas);
        if (TextUtils.isEmpty(stationId)) {
            return;
        }
        if (mGetPackageNumberBusiness == null) {
            mGetPackageNumberBusiness = new LogisticDetailPackageNumberBusiness(mContext);
        }

        // This view is passed as the listener, so the reply arrives in onSuccess or onError below.
        mGetPackageNumberBusiness.getPackageNumber(stationId, LogisticDetailDataUtil.getStationName(bagDatas), LogisticDetailDataUtil.getBizType(bagDatas), LogisticDetailDataUtil.getChangeStationServiceSource(), this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //移除之前timer剩余的回调
        mViewUpdateListener = null;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 视图更新监听，当其需要更新时会出发此回调
     */
    public class TimeViewUpdateListener {
        public TextView textView;

        public TimeViewUpdateListener(TextView textView) {
            this.textView = textView;
        }

        public void notifyTextUpdate(String text) {
            if (textView != null) {
                textView.setText(text);
            }
        }

        /**
         * The label is restored only when enabling with a non-empty text. When disabling, the
         * label is left for onTick to overwrite.
         */
        public void setClickEnabled(boolean enable, String text) {
            if (textView != null) {
                textView.setClickable(enable);
                if (enable && !TextUtils.isEmpty(text)) {
                    textView.setText(text);
                }
            }
        }
    }

    /**
     * 计时器，用于设置间隔一段事假才能进行请求的交互视图
     */
    public class RequestCountDownTimer extends CountDownTimer {
        String tips;

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次 onTick()
         */
        public RequestCountDownTimer(long millisInFuture, long countDownInterval, String tips) {
            super(millisInFuture, countDownInterval);
            this.tips = tips;
        }

        @Override
        public void onFinish() {
            if (mViewUpdateListener != null) {
                mViewUpdateListener.setClickEnabled(true, tips);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mViewUpdateListener != null) {
                // Shows whole seconds remaining through the format string. For example, 45300 ms
                // becomes 45.
                mViewUpdateListener.notifyTextUpdate(getResources().getString(R.string.milavan_detail_message_too_frequently_warn, millisUntilFinished / 1000));
            }
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        // Only request type 36, the package-count query, is handled, and its baseOutDo is cast to
        // the station response type.
        if (requestType == 36) {
            MtopCainiaoCntsStationPackageNumGetResponse stationPackageGetResponse = (MtopCainiaoCntsStationPackageNumGetResponse) baseOutDo;
            LogisticDetailPackageNumberGetData dataObj = stationPackageGetResponse.data;
            if (dataObj == null) {
                return;
            }
            //更新包裹数量
            if (mFloatingTip != null) {
                // The predicted and already-signed counts are summed and shown only above 1. For
                // example, 1 + 0 = 1 leaves the tip hidden, since handlerButtonTips already set it
                // to GONE, while 2 + 1 shows "3".
                int num = dataObj.allPredictAgentSignNum + dataObj.allAgentSignNum;
                if (num > 1) {
                    mFloatingTip.setVisibility(View.VISIBLE);
                    mFloatingTip.setTipText(num + "");
                }
            }
        }
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        // 在更新的时候如果出错，那应该隐藏掉
        if (mFloatingTip != null) {
            mFloatingTip.setVisibility(View.GONE);
        }
    }

    public void setData(final LogisticsButtonData buttonData, final LogisticDetailJsManager jsManager, final LogisticsPackageDO bagDatas) {
        // A null buttonData returns before inflating, so the view stays empty.
        if (buttonData == null) {
            return;
        }
        initView(R.layout.cn_logistic_detail_card_service_operation_button);
        generateData(buttonData, jsManager, bagDatas);
    }

    /**
     * Same as setData, but with a caller-chosen layout that must supply the same view ids.
     */
    public void setDataWithResourceId(int resId, final LogisticsButtonData buttonData, final LogisticDetailJsManager jsManager, final LogisticsPackageDO bagDatas) {
        if (buttonData == null) {
            return;
        }
        initView(resId);
        generateData(buttonData, jsManager, bagDatas);
    }

    /**
     * 设置是否带图标
     * @param show true显示  false隐藏
     */
    public void setButtonImageIconShow(boolean show) {
        // Only stores the flag. It is applied the next time setData or setDataWithResourceId runs.
        globalImageIconShow = show;
    }
}
