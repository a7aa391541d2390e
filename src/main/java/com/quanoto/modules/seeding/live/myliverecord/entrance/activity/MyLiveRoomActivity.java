/*
 * Entry page of the own-room live flow, with two buttons. One starts the launch request, logging
 * the user in first if needed; the other opens a test-video page for the anchor id passed in the
 * intent. Errors from the launcher come back through onButtonClickListener, which either cancels
 * the progress dialog or sets removeEntrance or needLogout and finishes. The same two flags are
 * set when a page started from here returns result code 25 or 26. finish() turns the flags back
 * into that code, so each page that handles it this way passes it on to its own caller.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanoto.annotation.page.PageName;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordErrorHandler;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordLauncher;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.io.Serializable;

/**
 * 自有房间 第一个页面
 */
@PageName(pageName = "myLiveRoomPage")
public class MyLiveRoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent extra "anchorId"; it is 0 when the extra is absent.
     */
    private int anchorId;
    // "开播"按钮点击，请求接口使用
    private LiveRecordLauncher mLiveRecordLauncher;
    private ShapeTextView mLiveOpen;
    private ShapeTextView mLiveTest;
    private ProgressDialog mProgressDialog;
    // 网络请求返回受限时标记，true代表关闭此入口
    private boolean removeEntrance;
    // 网络请求返回受限时标记，true代表登出账号
    private boolean needLogout;
    // 错误码提示统一处理工具中，点击事件处理
    private LiveRecordErrorHandler.ActionCallback onButtonClickListener = (input, action) -> {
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
        // 网络请求结束
        else if ("网络请求结束".equals(action)) {
            mProgressDialog.cancel();
        }
        // 随之跳转
        else if ("跳转页面".equals(action)) {
            mProgressDialog.cancel();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_room);
        anchorId = getIntent().getIntExtra("anchorId", 0);
        initView();
    }

    @Override
    public void onTitleAction(int type) {
        // Title action type 16 closes the page; every other type keeps the base handling.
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
        mTitleLayout = (TitleLayout) findViewById(R.id.my_liveroom_titlelayout);
        mLiveOpen = (ShapeTextView) findViewById(R.id.my_liverecord_open);
        mLiveTest = (ShapeTextView) findViewById(R.id.my_liverecord_test);
        mLiveOpen.setOnClickListener(this);
        mLiveTest.setOnClickListener(this);
        // 初始化一些服务及回调适配
        mLiveRecordLauncher = new LiveRecordLauncher();
        needLogout = false;
        removeEntrance = false;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.load_label));
        // Back can dismiss the dialog, but a touch outside it cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int i = v.getId();
        if (i == R.id.my_liverecord_open) {
            // 点击开始推流
            mProgressDialog.show();
            // When logged out, login is started with request code 0. On RESULT_OK for that code
            // the button is clicked again, so this branch reruns and now takes the launch path.
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).login(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                    if (RESULT_OK == resultCode && requestCode == 0) {
                        v.performClick();
                    }
                });
            } else {
                // The launcher gets this page name and the error callback; the callback cancels
                // the dialog when it reports that the request ended or a page jump.
                mLiveRecordLauncher.launch(this, "myLiveRoomListPage", onButtonClickListener);
            }
        } else if (i == R.id.my_liverecord_test) {
            // 跳转测试视频
            RoomInfoForRecordView roomInfo = new RoomInfoForRecordView();
            // The test page gets only a room id, filled from anchorId; the other fields of the
            // room object are not set here.
            roomInfo.roomId = anchorId;
            Router.with(this).page("liveRecordTestPage").putExtra("live_record_test_param", (Serializable) roomInfo).putExtra("com_quanoto_modules_track_skip_action", null).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 25 and 26 are the ones finish() sets on the pages of this flow. Both checks run,
        // and each one calls finish().
        if (resultCode == 25) {
            removeEntrance = true;
            finish();
        }
        if (resultCode == 26) {
            needLogout = true;
            finish();
        }
    }

    @Override
    public void finish() {
        // If both flags are true, the second setResult overrides the first, so 26 (logout) wins
        // over 25.
        if (removeEntrance) {
            setResult(25);
        }
        if (needLogout) {
            setResult(26);
        }
        super.finish();
    }

}
