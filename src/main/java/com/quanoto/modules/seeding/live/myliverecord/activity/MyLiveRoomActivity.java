/*
 * Activity with two buttons. One opens live recording through LiveRecordLauncher once the user is
 * logged in; the other starts the test activity for the room whose id arrived in the "anchorId"
 * extra. Button labels from the launcher either dismiss the progress dialog or finish with result
 * 25 or 26, and a child returning 25 or 26 finishes this activity with the same code.
 */
package com.quanoto.modules.seeding.live.myliverecord.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.record.LiveRecordTestActivity;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.core.base.util.DialogUtils;
import app.core.modules.seeding.live.record.LiveRecordButtonHelper;
import app.core.modules.seeding.live.record.LiveRecordLauncher;
import app.core.page.annotation.PageNameAnnotation;

@PageNameAnnotation(pageName = "myLiveRoomPage")
public class MyLiveRoomActivity extends BaseActivity implements View.OnClickListener {

    private ShapeTextView mLiveOpen;
    private ShapeTextView mLiveTest;
    /**
     * Read from the "anchorId" extra in onCreate, 0 when absent, and used as the room id for the
     * test page.
     */
    private int anchorId;

    private LiveRecordLauncher mLiveRecordLauncher;
    private LiveRecordButtonHelper.OnButtonClickListener onButtonClickListener = (code, content)->handleButtonEvent(code, content);

    private boolean removeEntrance;
    private boolean needLogout;
    private ProgressDialog mProgressDialog;

    static {
        ReportUtil.addClassCallTime(-82210934);
        ReportUtil.addClassCallTime(-1201612728);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismiss(mProgressDialog);
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(2131300610);
        mLiveOpen = (ShapeTextView)findViewById(2131300585);
        mLiveTest = (ShapeTextView)findViewById(2131300588);
        mLiveOpen.setOnClickListener(this);
        mLiveTest.setOnClickListener(this);
        mLiveRecordLauncher = new LiveRecordLauncher();
        needLogout = false;
        removeEntrance = false;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(2131821787));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void handleButtonEvent(int code, String content){
        // The first label needs code -28675 and ends with 25, and the switch-account label ends
        // with 26. Labels not listed here are ignored.
        if ( "我知道了".equals(content) && code == -28675) {
            removeEntrance = true;
            finish();
        }
        else if ("切换账号".equals(content)) {
            needLogout = true;
            finish();
        }
        else if ("网络请求结束".equals(content)) {
            dismissProgressDialog();
        }
        else if ("跳转页面".equals(content)) {
            dismissProgressDialog();
        }
    }

    @Override
    public void finish() {
        // When both flags are set, 26 is the result because it is set last.
        if (removeEntrance) {
            setResult(25);
        }
        if (needLogout) {
            setResult(26);
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child's 25 or 26 is passed on by setting the matching flag before finishing.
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
    public void onClick(View v) {
        int id = v.getId();
        // The open button shows the progress dialog, then either starts login or launches
        // recording with this page name. After a login that returns RESULT_OK for request 0, the
        // tap is replayed so the launch happens.
        if (id == 2131300585) {
            mProgressDialog.show();
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).startLogin(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                    if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                        v.performClick();
                    }
                });
            }else {
                mLiveRecordLauncher.launch(this, "myLiveRoomListPage", onButtonClickListener);
            }
        } else if (id == 2131300588) {
            // Room info for the test page carries only anchorId as its room id; the last start
            // argument is null.
            RoomInfoForRecordView roomInfo = new RoomInfoForRecordView();
            roomInfo.roomId = anchorId;
            LiveRecordTestActivity.Companion.start(this, roomInfo, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492943);
        anchorId = getIntent().getIntExtra("anchorId", 0);
        initView();
    }

}
