/*
 * Confirmation page that shows the room passed in the "info" extra (avatar, name, title and start
 * time) and lets the anchor go live with it. Going live needs a login. Once logged in, the page
 * asks the launcher for the room's push info, and only a reply that carries a cdnPushUrl opens the
 * recording screen. Any failure goes to LiveRecordErrorHandler, including a reply without a push
 * url. The handler's action callback may set removeEntrance or needLogout and close the page.
 * finish() then reports 25 or 26, so the page that started this one can react.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordErrorHandler;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordLauncher;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.record.LiveRecordActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 自有房间 第三个页面，展示选定或手动指定的直播间信息
 */
@PageName(pageName = "myLiveRoomConfirmPage")
public class MyLiveRoomConfirmActivity extends BaseActivity implements View.OnClickListener {
    // 传进来的房间信息实体
    private RoomInfoForRecordView mRoomInfo;
    // 传进来的anchorID
    private int anchorId;
    private LiveRecordLauncher mLiveRecordLauncher;
    private TextView mLiveRoomAnchorId;
    private ShapeTextView mLiveRoomOpenLiveReturn;
    private ShapeTextView mLiveRoomOpenLiveOnline;
    private ProgressDialog mProgressDialog;
    private ShapeLinearLayout mLiveRoomOpenLiveSLL;
    private QuanotoImageView mLiveRoomOpenLiveKiv;
    private TextView mLiveRoomOpenLiveName;
    private TextView mLiveRoomOpenLiveTitle;
    private TextView mLiveRoomOpenLiveTime;
    // 网络请求返回受限时标记，true代表关闭此入口
    private boolean removeEntrance;
    // 网络请求返回受限时标记，true代表登出账号
    private boolean needLogout;
    /**
     * Only two actions matter here: "我知道了" with error code -28675 sets removeEntrance, and "切换账号"
     * sets needLogout; both then finish. The dialog is not touched here because onFail cancels it
     * before calling the handler.
     */
    private LiveRecordErrorHandler.ActionCallback onButtonClickListener = new LiveRecordErrorHandler.ActionCallback() {
        @Override
        public void callback(int input, String action) {
            // 需删除当前入口
            if ("我知道了".equals(action) && (-28675 == input)) {
                removeEntrance = true;
                finish();
            }
            // 需要登出
            else if ("切换账号".equals(action)) {
                needLogout = true;
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_room_confirm);
        // setData reads fields of this object directly, so the page must be started with the
        // "info" extra. anchorId falls back to 0.
        mRoomInfo = (RoomInfoForRecordView) getIntent().getSerializableExtra("info");
        anchorId = getIntent().getIntExtra("anchorId", 0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposure is tracked on every resume, not only the first time the page shows.
        TrackUtils.trackExposure(this);
    }

    @Override
    public void onTitleAction(int type) {
        switch (type) {
            case 16:
                finish();
                break;
            default:
                super.onTitleAction(type);
                break;
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.my_liveroom_openlive_titlelayout);
        mLiveRoomAnchorId = (TextView) findViewById(R.id.my_liveroom_openlive_anchorId);
        mLiveRoomOpenLiveSLL = (ShapeLinearLayout) findViewById(R.id.my_liveroom_openlive_sll);
        mLiveRoomOpenLiveKiv = (QuanotoImageView) findViewById(R.id.my_liveroom_openlive_avatar);
        mLiveRoomOpenLiveName = (TextView) findViewById(R.id.my_liveroom_openlive_name);
        mLiveRoomOpenLiveTitle = (TextView) findViewById(R.id.my_liveroom_openlive_title);
        mLiveRoomOpenLiveTime = (TextView) findViewById(R.id.my_liveroom_openlive_time);
        mLiveRoomOpenLiveReturn = (ShapeTextView) findViewById(R.id.my_liveroom_openlive_return);
        mLiveRoomOpenLiveOnline = (ShapeTextView) findViewById(R.id.my_liveroom_openlive_online);
        // 初始化一些服务及回调适配
        mLiveRoomAnchorId.setText("房间号 " + anchorId);
        mLiveRecordLauncher = new LiveRecordLauncher();
        mLiveRoomOpenLiveReturn.setOnClickListener(this);
        mLiveRoomOpenLiveOnline.setOnClickListener(this);
        needLogout = false;
        removeEntrance = false;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.load_label));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Called last, after the views are bound, because it writes straight into them.
        setData();
    }

    private void setData() {
        // The avatar request is skipped when there is no url, which leaves the image view as laid
        // out. Otherwise the image is loaded at 21dp square.
        if (mRoomInfo.anchorAvatar != null) {
            ImageLoader.load(new ImageRequest()
                            .setUrl(mRoomInfo.anchorAvatar)
                            .setImageView(mLiveRoomOpenLiveKiv),
                    DensityUtils.dp(21f), DensityUtils.dp(21f));
        }
        mLiveRoomOpenLiveName.setText(mRoomInfo.anchorName);
        mLiveRoomOpenLiveTitle.setText(mRoomInfo.videoTitle);
        // Date treats liveStartTime as epoch milliseconds. Locale.CHINA fixes the locale, but the
        // formatted time still uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        String time = sdf.format(new Date(mRoomInfo.liveStartTime));
        mLiveRoomOpenLiveTime.setText(time + " 开播");
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int i = v.getId();
        if (i == R.id.my_liveroom_openlive_return) {
            finish();
        } else if (i == R.id.my_liveroom_openlive_online) {
            // Same login-then-retry pattern as the first page: after a successful login with
            // request code 0, the click replays and takes the else branch.
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).login(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                    if (RESULT_OK == resultCode && requestCode == 0) {
                        v.performClick();
                    }
                });
            } else {
                // The dialog is shown only on the logged-in path. It is cancelled either when a
                // push url arrives or in onFail.
                mProgressDialog.show();
                // 获取推流地址
                mLiveRecordLauncher.requestPushInfo(mRoomInfo.roomId, new RequestCallback<RoomInfoForRecordView>() {
                    @Override
                    public void onSuccess(RoomInfoForRecordView roomInfo) {
                        // The reply replaces mRoomInfo even when it has no push url, so a later
                        // click requests push info for the roomId of that reply.
                        mRoomInfo = roomInfo;
                        if (mRoomInfo.cdnPushUrl != null) {
                            mProgressDialog.cancel();
                            LiveRecordActivity.Companion companion = LiveRecordActivity.Companion;
                            // The recording screen receives the anchorId from the intent and the
                            // room object just returned, which carries the push url.
                            LiveRecordActivity.Companion.launch(MyLiveRoomConfirmActivity.this, anchorId, mRoomInfo);
                        } else {
                            // A reply without cdnPushUrl is treated as error -28686 and takes the
                            // same cancel-and-handle path as a real failure.
                            onFail(-28686, "获取推流地址失败");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        mProgressDialog.cancel();
                        LiveRecordErrorHandler.handleError(MyLiveRoomConfirmActivity.this, errorCode, onButtonClickListener);
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        // If both flags are true, the later setResult(26) replaces 25.
        if (removeEntrance) {
            setResult(25);
        }
        if (needLogout) {
            setResult(26);
        }
        super.finish();
    }

}
