/*
 * Shows a banner asking the user to turn on notifications; it starts hidden and is shown or hidden
 * only through the status callbacks and clicks. The host sets the type, extra parameter and
 * channel, then calls checkShouldShowTips, which hands those values to NotificationUtils with this
 * view as the status listener. onNotificationDisabled shows the banner with the item's tips for a
 * logged-in user, while shouldNotShowDialogOrBanner and onNotificationEnable hide it. The open and
 * close buttons hide the banner and pass the stored item and status to the result listener. Every
 * show or hide decision, except the logged-out hide, is reported to the optional visibility
 * listener.
 */
package com.quanoto.modules.notification.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.notification.model.NotificationItemInfo;
import com.quanoto.modules.notification.model.NotificationModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import app.core.base.service.NotificationService;
import account.ServiceRegistry;
import app.core.base.service.listener.NotificationCheckVisibleListener;
import app.util.DensityUtils;
import app.util.PushUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.image.ImageLoader;
import app.core.modules.notification.permission.NotificationStatusListener;
import app.core.modules.notification.permission.NotificationUtils;
import app.core.modules.notification.permission.NotificationResultListener;

public class NotificationBannerView extends LinearLayout implements View.OnClickListener, NotificationStatusListener {
    private TextView mDescriptionTv;
    private TextView mOpenLabel;
    private View mRootLl;
    private int mPermissionStatus;
    /**
     * These three are filled only by onNotificationDisabled, so a click before that call passes a
     * null item and status 0, or forwards nothing while the result listener is still null.
     */
    private NotificationItemInfo mNotificationItemInfo;
    private NotificationResultListener mNotificationResultListener;
    private String mType;
    private String mExtraParam;
    private String mMessageChannel;
    private View.OnClickListener mOnOpenClickListener;
    private ImageView closeBtn;
    private View dividerView;
    /**
     * Receives true when the banner is shown and false when it is hidden; while it is null nothing
     * is reported.
     */
    private NotificationCheckVisibleListener mNotificationCheckVisibleListener;
    private QuanotoImageView gifIv;

    static {
        ReportUtil.addClassCallTime(-408862647);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(2085546079);
    }

    public NotificationBannerView(Context context) {
        super(context);
        init();
    }

    public NotificationBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NotificationBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.notification_home_entry_view, this, true);
        mRootLl = findViewById(R.id.root_ll);
        // Hidden until a status callback decides to show it.
        mRootLl.setVisibility(GONE);
        mDescriptionTv = (TextView) findViewById(R.id.description_tv);
        mOpenLabel = (TextView) findViewById(R.id.open_tv);
        mOpenLabel.setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        gifIv = (QuanotoImageView) findViewById(R.id.gif_view);
        gifIv.setVisibility(GONE);
        dividerView = findViewById(R.id.divider);

        closeBtn = (ImageView) findViewById(R.id.close_btn);

        NotificationModel notificationModel = ServiceRegistry.getService(NotificationService.class).getNotificationModel();
        // The icon is already hidden just above, so it stays hidden here in every case; only
        // onNotificationDisabled can make it visible.
        if(notificationModel == null || !notificationModel.isShowQuanotoBean){
            gifIv.setVisibility(GONE);
        }
    }

    /**
     * 判断是否应该展示开启通知提示
     *
     */
    public void checkShouldShowTips() {
        // The type, extra parameter and channel are read at call time, so their setters must run
        // first; otherwise null is passed for each.
        NotificationUtils.showTipsIfNeeded(
                getContext(), mExtraParam, mType,
                NotificationUtils.getCurrentScene(), true, mMessageChannel, this
        );
    }

    /**
     * 初始化条目的展示方式
     */
    public void initView(int type) {
        boolean isNewModeType = false;
        NotificationItemInfo itemInfo = ServiceRegistry.getService(NotificationService.class).getNotificationItemInfo(type);
        // A null item, or one with topBarSwitch false, keeps the divider and close button visible;
        // only topBarSwitch true hides them.
        if (itemInfo != null && itemInfo.topBarSwitch) {
            isNewModeType = true;
        }
        if (isNewModeType) {
            // 隐藏分割线和关闭按钮
            dividerView.setVisibility(GONE);
            closeBtn.setVisibility(GONE);
        } else {
            // 显示分割线和关闭按钮
            dividerView.setVisibility(VISIBLE);
            closeBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_tv) {
            // The banner is hidden only if notifications already count as enabled at the moment of
            // the click; otherwise it stays on screen while the listeners below still run.
            if (PushUtils.isNotificationEnabled()) {
                // 开启成功,则直接运行关闭本控件
                mRootLl.setVisibility(GONE);
            }
            if (mNotificationResultListener != null) {
                // 开启通知提醒
                mNotificationResultListener.onOpenClick(mNotificationItemInfo, mPermissionStatus);
            }
            if (mNotificationCheckVisibleListener != null) {
                // Reports false whether or not the banner was hidden above.
                mNotificationCheckVisibleListener.onVisibilityChecked(this, false);
            }

            if(mOnOpenClickListener != null){
                // Runs last, after the result and visibility listeners, and receives the clicked
                // view.
                mOnOpenClickListener.onClick(v);
            }

        } else if (id == R.id.close_btn) {
            // 关闭
            mRootLl.setVisibility(GONE);
            if (mNotificationResultListener != null) {
                // 关闭通知提醒
                mNotificationResultListener.onCloseClick(mNotificationItemInfo, mPermissionStatus);
            }
            if (mNotificationCheckVisibleListener != null) {
                mNotificationCheckVisibleListener.onVisibilityChecked(this, false);
            }
        }
    }

    @Override
    public void onNotificationDisabled(NotificationItemInfo notificationItemInfo,
            int permissionStatus, NotificationResultListener notificationResultListener) {
        // A logged-out user gets the banner hidden, but none of the arguments are stored and the
        // visibility listener is not called.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            mRootLl.setVisibility(GONE);
            return;
        }
        mNotificationItemInfo = notificationItemInfo;
        mPermissionStatus = permissionStatus;
        mNotificationResultListener = notificationResultListener;
        mDescriptionTv.setText(notificationItemInfo.getTips());
        mRootLl.setVisibility(VISIBLE);

        NotificationModel notificationModel = ServiceRegistry.getService(NotificationService.class).getNotificationModel();

        // If dp2px(1.0F) returns 3, the left padding is 18 and the right padding 30 with a right
        // margin of 45 when the icon shows; without the icon the margin is 6 and both paddings are
        // 18.
        int padding = DensityUtils.dp2px(1.0F);
        int leftPadding = padding * 6;
        int rightPadding = padding * 10;

        // The cast requires the label's parent to supply margin layout params, or it throws
        // ClassCastException; the margin is changed on this object in place.
        MarginLayoutParams layoutParams = (MarginLayoutParams) mOpenLabel.getLayoutParams();
        if(notificationModel != null && notificationModel.isShowQuanotoBean){
            gifIv.setVisibility(VISIBLE);
            // 显示豆图标时, 右边的间距重新自定义
            mOpenLabel.setPadding(leftPadding,0,rightPadding,0);
            layoutParams.rightMargin = 15 * padding;
            ImageLoader.load(R.drawable.notification_bean, gifIv, DensityUtils.dp2px(30.0F), DensityUtils.dp2px(30.0F));// 展示豆图标的话就设置宽高为图片的宽高
        }else{
            layoutParams.rightMargin = 2 * padding;
            // 豆图标隐藏时, 右边的间距与左边一致即可
            mOpenLabel.setPadding(leftPadding,0,leftPadding,0);
            gifIv.setVisibility(GONE);
        }

        if(mNotificationCheckVisibleListener != null){
            // Reached only on the logged-in path, after the banner and icon have been laid out.
            mNotificationCheckVisibleListener.onVisibilityChecked(this, true);
        }
    }

    @Override
    public void shouldNotShowDialogOrBanner(NotificationItemInfo notificationItemInfo,
            int permissionStatus, NotificationResultListener notificationResultListener) {
        // The arguments are ignored and the stored item, status and listener stay as they were.
        mRootLl.setVisibility(GONE);
        if(mNotificationCheckVisibleListener != null){
            mNotificationCheckVisibleListener.onVisibilityChecked(this, false);
        }
    }

    @Override
    public void onNotificationEnable() {
        // 开启成功,则直接运行关闭本控件
        mRootLl.setVisibility(GONE);

        NotificationModel notificationModel = ServiceRegistry.getService(NotificationService.class).getNotificationModel();
        // The status is changed on the object the service returned and the whole model is saved as
        // JSON under "notificationInfo"; because the status is no longer 1, the toast does not
        // repeat for this model.
        if(notificationModel != null && 1 == notificationModel.quanotoBeanShowStatus){
            // 提示通知已开启, 并保存更新后的展示状态
            ToastUtils.showToast("通知已开启~");
            notificationModel.quanotoBeanShowStatus = 3;
            PreferenceUtils.putString("notificationInfo", JsonUtils.toJsonString(notificationModel));
        }
    }

    // region property

    public void setExtraParam(String extraParam) {
        mExtraParam = extraParam;
    }

    public void setMessageChannel(String messageChannel) {
        mMessageChannel = messageChannel;
    }

    public void setNotificationCheckBarVisibleListener(
            NotificationCheckVisibleListener listener) {
        mNotificationCheckVisibleListener = listener;
    }

    public void setOnOpenClickListener(View.OnClickListener onOpenClickListener) {
        this.mOnOpenClickListener = onOpenClickListener;
    }

    public void setType(String type) {
        mType = type;
    }

    // endregion
}
