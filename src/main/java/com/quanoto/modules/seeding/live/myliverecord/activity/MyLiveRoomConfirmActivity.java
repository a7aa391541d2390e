/*
 * Shows a confirmation screen for one live room before broadcasting starts. onCreate reads the
 * room model from the "info" extra and the anchor number from "anchorId", then initView binds the
 * views and setData fills them. Tapping the go-live button checks login, asks LiveRecordLauncher
 * for push info, and opens LiveRecordActivity once a push URL comes back. Failures go to
 * LiveErrorDialogHelper, whose button callback runs handleButtonResult; that sets one of two flags
 * and finishes, and finish turns the flag into result code 25 or 26 for the caller. The progress
 * dialog is shown before each request and hidden on both outcomes.
 */
package com.quanoto.modules.seeding.live.myliverecord.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.record.LiveRecordActivity;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.app.business.component.image.ImageRequest;
import base.app.business.component.network.BaseRequest;
import base.app.business.image.ImageLoader;
import base.app.business.seeding.live.record.LiveErrorDialogHelper;
import base.app.business.seeding.live.record.LiveRecordLauncher;
import base.app.core.service.LoginService;
import account.ServiceRegistry;
import base.app.core.util.DialogUtils;
import base.app.core.util.ScreenUtils2;
import base.app.core.util.StatusBarUtils;
import base.app.core.util.image.ImageViewUtils;
import base.app.page.annotation.PageNameAnnotation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@PageNameAnnotation(pageName = "myLiveRoomConfirmPage")
public class MyLiveRoomConfirmActivity extends BaseActivity implements View.OnClickListener {
    private QuanotoImageView mLiveRoomOpenLiveKiv;
    private TextView mLiveRoomOpenLiveName;
    private TextView mLiveRoomOpenLiveTitle;
    private TextView mLiveRoomOpenLiveTime;
    private ShapeTextView mLiveRoomOpenLiveReturn;
    private ShapeTextView mLiveRoomOpenLiveOnline;
    private ShapeLinearLayout mLiveRoomOpenLiveSLL;
    private TextView mLiveRoomAnchorId;
    /**
     * Starts as the model passed in the intent and is replaced by the model returned from
     * fetchPushInfo, so the launch uses the freshest server data.
     */
    public RoomInfoForRecordView mRoomInfo;
    private LiveRecordLauncher mLiveRecordLauncher;
    private ProgressDialog mProgressDialog;
    /**
     * Read only in finish; set only by handleButtonResult right before it calls finish.
     */
    private boolean removeEntrance;
    private boolean needLogout;
    /**
     * Falls back to 0 when the extra is absent, so the label then reads "房间号 0".
     */
    private int anchorId;

    static {
        ReportUtil.addClassCallTime(-352325356);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_confirm);
        // setData reads this model's fields without a null check, so callers are expected to pass
        // this extra.
        mRoomInfo = (RoomInfoForRecordView) getIntent().getSerializableExtra("info");
        anchorId = getIntent().getIntExtra("anchorId", 0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.applyStatusBarStyle(this);
    }

    @Override
    public void finish() {
        // If both flags were set, code 26 is what the caller gets, because the second setResult
        // overrides the first; with neither set, no result code is set here.
        if (removeEntrance)
            setResult(25);
        if (needLogout)
            setResult(26);
        super.finish();
    }

    private void initView(){
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // 房间号ID
        mLiveRoomAnchorId = (TextView) findViewById(R.id.tv_live_room_anchor_id);
        mLiveRoomOpenLiveSLL = (ShapeLinearLayout) findViewById(R.id.sll_live_room_open_live);
        mLiveRoomOpenLiveKiv = (QuanotoImageView) findViewById(R.id.kiv_live_room_open_live);
        mLiveRoomOpenLiveName = (TextView) findViewById(R.id.tv_live_room_open_live_name);
        mLiveRoomOpenLiveTitle = (TextView) findViewById(R.id.tv_live_room_open_live_title);
        mLiveRoomOpenLiveTime = (TextView) findViewById(R.id.tv_live_room_open_live_time);
        mLiveRoomOpenLiveReturn = (ShapeTextView) findViewById(R.id.stv_live_room_open_live_return);
        mLiveRoomOpenLiveOnline = (ShapeTextView) findViewById(R.id.stv_live_room_open_live_online);
        ImageViewUtils.loadImage((QuanotoImageView)findViewById(R.id.iv_my_live_forth),"https://images.example/71ec6082-5540-4c88-80a0-f065b12af617.png", ScreenUtils2.dpToPx(247), ScreenUtils2.dpToPx(110));

        mLiveRoomAnchorId.setText("房间号 "+anchorId);
        mLiveRecordLauncher = new LiveRecordLauncher();
        mLiveRoomOpenLiveReturn.setOnClickListener(this);
        mLiveRoomOpenLiveOnline.setOnClickListener(this);
        // Both flags start false, so a plain back or return tap finishes with no custom result
        // code.
        needLogout = false;
        removeEntrance = false;

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.call_server));
        // Back can cancel the dialog, but taps outside it cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        setData();
    }

    private void setData() {
        //房间状态，填上
        if(mRoomInfo.anchorAvatar!=null) {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setUrl(mRoomInfo.anchorAvatar);
            imageRequest.setImageView(mLiveRoomOpenLiveKiv);
            ImageLoader.load(imageRequest, ScreenUtils2.dpToPx(21), ScreenUtils2.dpToPx(21));
        }
        mLiveRoomOpenLiveName.setText(mRoomInfo.anchorName);
        mLiveRoomOpenLiveTitle.setText(mRoomInfo.videoTitle);
        // liveStartTime is passed to Date(long), so it is taken as epoch milliseconds, formatted
        // as year, month, day, hour and minute in the Chinese locale, then followed by the " 开播"
        // suffix.
        mLiveRoomOpenLiveTime.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(mRoomInfo.liveStartTime))+" 开播");
    }

    /**
     * 处理错误弹窗的按钮点击
     */
    private void handleButtonResult(int buttonPostiton, String buttonName) {
        // Branch order matters: the first branch needs both this label and code -28675, so the
        // same label with any other code matches nothing and leaves the page open.
        if ("我知道了".equals(buttonName) && -28675 == buttonPostiton) {
            // 去我的入口
            removeEntrance = true;
            finish();
        } else if ("切换账号".equals(buttonName)) {
            // 切换账号
            needLogout = true;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stv_live_room_open_live_return) {
            finish();
        } else if (id == R.id.stv_live_room_open_live_online) {
            // Only a logged-in user reaches the network request; otherwise login is started and
            // the click is replayed afterwards.
            if (ServiceRegistry.getService(LoginService.class).isLogin()) {
                mProgressDialog.show();
                mLiveRecordLauncher.fetchPushInfo(mRoomInfo.roomId, new BaseRequest.DataCallback<RoomInfoForRecordView>() {
                    @Override
                    public void onSuccess(RoomInfoForRecordView model) {
                        mRoomInfo = model;
                        // A success without a push URL is treated as a failure: onFail is called
                        // with -28686, so the progress dialog is dismissed and the error dialog is
                        // shown, just as for a server error.
                        if (mRoomInfo.cdnPushUrl != null) {
                            // 根据返回url开启直播
                            dismissProgressDialog();
                            // The progress dialog is dismissed first so it does not linger over
                            // the recording screen.
                            LiveRecordActivity.Companion.launch(MyLiveRoomConfirmActivity.this, mRoomInfo, null);
                        } else {
                            onFail(-28686, "获取推流地址失败");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        dismissProgressDialog();
                        LiveErrorDialogHelper.showErrorDialog(MyLiveRoomConfirmActivity.this, errorCode, errorMsg, onButtonClickListener);
                    }
                });
            } else {
                // 登录成功后重新点击开播
                ServiceRegistry.getService(LoginService.class).startLoginForResult(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                    if (-1 == resultCode && requestCode == 0) {
                        v.performClick();
                    }
                });
            }
        }
    }

    /**
     * The dialog's error code arrives as the first argument and is passed on as buttonPostiton,
     * which is what the -28675 check compares.
     */
    public LiveErrorDialogHelper.OnButtonClickListener onButtonClickListener = (errorCode, buttonName) -> handleButtonResult(errorCode, buttonName);

    public void dismissProgressDialog() {
        // Guards against dismissing a dialog that was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismiss(mProgressDialog);
        }
    }
}
