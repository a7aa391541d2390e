/*
 * A banner that asks the user to turn on notifications. It inflates its layout hidden, and
 * checkShouldShowTips hands this view to NotificationPermissionHelper as the listener. The banner
 * becomes visible only through onNotificationDisabled, and only for a logged-in user. It hides
 * again through onNotificationEnable, shouldNotShowDialogOrBanner or the close button. Clicks on
 * the open label or close button are passed on to the stored dialog callback, the visibility
 * listener and an optional extra click listener.
 */
package com.quanoto.modules.push.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.card.contract.ViewSelectListener;
import app.notification.NotificationDialogCallback;
import app.notification.NotificationListener;
import app.notification.NotificationPermissionHelper;
import app.util.DensityUtils;
import app.util.PushUtils;

import com.quanoto.modules.brick.image.QuanotoImageView;

public class NotificationBannerView extends LinearLayout implements View.OnClickListener, NotificationListener {
    /**
     * Sent to the permission helper by checkShouldShowTips, so setType must run before that call
     * or null is passed.
     */
    private String mType;
    private String mExtraParam;
    private TextView mOpenLabel;
    private TextView mDescriptionTv;
    private View mRootLl;
    private View.OnClickListener mOnOpenClickListener;
    private QuanotoImageView gifIv;

    /**
     * Null until onNotificationDisabled stores one, so clicks before then skip onConfirm and
     * cancel.
     */
    private NotificationDialogCallback mNotificationResultListener;
    /**
     * Told true when onNotificationDisabled shows the banner, and false on every hide path except
     * onNotificationEnable.
     */
    private ViewSelectListener mNotificationCheckVisibleListener;

    private View dividerView;
    private ImageView closeBtn;


    public NotificationBannerView(Context context) {
        super(context);
        init();
    }

    public NotificationBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NotificationBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors. The root layout and the image start GONE, so nothing shows
     * until the helper reports notifications disabled.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.notificatin_banner_item, this, true);
        mRootLl = findViewById(R.id.notification_open_layout);
        mRootLl.setVisibility(View.GONE);
        mDescriptionTv = (TextView) findViewById(R.id.description_tv);
        mOpenLabel = (TextView) findViewById(R.id.notification_open_label);
        mOpenLabel.setOnClickListener(this);

        findViewById(R.id.notification_close_view).setOnClickListener(this);

        gifIv = (QuanotoImageView) findViewById(R.id.notification_empty_tips_album);
        gifIv.setVisibility(View.GONE);

        dividerView = findViewById(R.id.divider_view);
        // This is the same view that was given the click listener above, kept so initView can make
        // it visible.
        closeBtn = (ImageView) findViewById(R.id.notification_close_view);
    }

    /**
     * If description_tv is missing from the layout, the text is skipped and the layout's own text
     * remains.
     */
    public void initView(int mNoticeType) {
        dividerView.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.VISIBLE);
        String descriptionTips = getTips(mNoticeType);
        if (null != mDescriptionTv && !TextUtils.isEmpty(descriptionTips)) {
            mDescriptionTv.setText(descriptionTips);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.notification_open_label) {
            // The banner hides only if notifications are already enabled. Otherwise it stays
            // visible while the callbacks below still run.
            if (PushUtils.isNotificationEnabled()) {
                mRootLl.setVisibility(GONE);
            }
            if (null != mNotificationResultListener) {
                mNotificationResultListener.onConfirm();
            }

            if (null != mNotificationCheckVisibleListener) {
                mNotificationCheckVisibleListener.onViewSelected(this, false);
            }

            if (null != mOnOpenClickListener) {
                // Called last, after the banner's own callback and visibility listener have run.
                mOnOpenClickListener.onClick(v);
            }

        } else if (id == R.id.notification_close_view) {
            // Close always hides the banner, whatever the permission state.
            mRootLl.setVisibility(View.GONE);
            if (null != mNotificationResultListener) {
                mNotificationResultListener.cancel();
            }

            if (null != mNotificationCheckVisibleListener) {
                mNotificationCheckVisibleListener.onViewSelected(this, false);
            }
        }
    }

    public void checkShouldShowTips() {
        // The banner's visibility is driven by which NotificationListener method the helper calls
        // back on this view.
        NotificationPermissionHelper.checkAndShowPermission(getContext(), this.mType, 1, this, true);
    }

    /**
     * Types 4 and 6 return the same logistics text, type 3 returns the coupon-reminder text, and 5
     * gives the same text as any other value. Each branch returns a non-empty string.
     */
    public String getTips(int noticeType) {
        if (noticeType == 5) {
            return "开启消息通知，小考拉为你提供更好的服务";
        } else if (noticeType == 3) {
            return "开启消息通知，优惠券过期将会收到提醒";
        } else if (noticeType == 6) {
            return "开启消息通知，即时掌握物流信息";
        } else if (noticeType == 4) {
            return "开启消息通知，即时掌握物流信息";
        } else {
            return "开启消息通知，小考拉为你提供更好的服务";
        }
    }

    @Override
    public void onNotificationEnable() {
        // Hides without notifying the visibility listener, unlike the other hide paths.
        mRootLl.setVisibility(View.GONE);
    }

    @Override
    public void onNotificationDisabled(NotificationDialogCallback callback) {

        // Logged-out users never see the banner. The callback is not stored and the listener is
        // not notified.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            mRootLl.setVisibility(View.GONE);
            return;
        }

        // Kept so later open or close clicks can report onConfirm or cancel to this callback.
        mNotificationResultListener = callback;
        mRootLl.setVisibility(View.VISIBLE);

        // adjust margin and padding of the open label
        int pDipValue = DensityUtils.dpToPx(1.0F);
        ((MarginLayoutParams) mOpenLabel.getLayoutParams()).rightMargin = pDipValue * 2 ;
        mOpenLabel.setPadding(pDipValue * 6, 0, pDipValue * 6, 0);

        gifIv.setVisibility(View.GONE);

        if (null != mNotificationCheckVisibleListener) {
            mNotificationCheckVisibleListener.onViewSelected(this, true);
        }
    }

    @Override
    public void shouldNotShowDialogOrBanner(NotificationDialogCallback cb) {
        // The cb argument is ignored. The banner is only hidden and reported as not visible.
        mRootLl.setVisibility(View.GONE);
        if (null != mNotificationCheckVisibleListener) {
            mNotificationCheckVisibleListener.onViewSelected(this, false);
        }
    }

    public void setExtraParam(String param) {
        mExtraParam = param;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setNotificationCheckBarVisibleListener(ViewSelectListener listener) {
        this.mNotificationCheckVisibleListener = listener;
    }

    public void setOnOpenClickListener(OnClickListener mOnOpenClickListener) {
        this.mOnOpenClickListener = mOnOpenClickListener;
    }
}
