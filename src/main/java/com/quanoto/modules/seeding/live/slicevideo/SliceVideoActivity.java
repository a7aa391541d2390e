/*
 * Shows a slice video page for one room, whose id comes from the launching intent's data URI;
 * without one the activity finishes at once. onCreate runs init, which starts the detail request
 * and then adds SliceVideoFragment under the content view. The fragment's arguments carry the room
 * id, the category id and an optional source. The request callback stores the detail and a load
 * state on the activity, and posts that state to the fragment's handler when both exist; the
 * getters expose the same values to later readers. After creation, one idle-time pass keeps the
 * screen on and sets the status bar.
 */
package com.quanoto.modules.seeding.live.slicevideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.WindowManager;

import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.FragmentUtils;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.DelayedMessageSender;

import java.util.HashMap;
import java.util.Map;

public class SliceVideoActivity extends BaseActivity {

    /**
     * Empty until init finds an id; it is also the statistics page id, so an early finish reports
     * an empty string.
     */
    public String mRoomId = "";
    private int queryId;
    public SliceVideoDetailData mSliceVideoDetailData;
    /**
     * Stays 0 until the detail request ends, then becomes 3 on success or 1 on failure, including
     * a null payload.
     */
    public int mLoadState = 0;

    public SliceVideoFragment mSliceVideoFragment;

    /**
     * Both hold this instance's creation time in milliseconds.
     */
    public long time = System.currentTimeMillis();
    public long urlTime = System.currentTimeMillis();

    static {
        ReportUtil.addClassCallTime(616451600);
    }

    /**
     * 初始化页面所需要的数据和状态
     */
    private void init() {
        Intent intent = getIntent();
        if (!StringUtils.isEmpty(StringUtils.getIdFromUri(intent.getData()))) {
            mRoomId = StringUtils.getIdFromUri(intent.getData());
        } else {
            finish();
            return;
        }
        // The request starts before mSliceVideoFragment is assigned, so a callback that runs
        // before the fragment exists skips the handler message and the result is kept only in the
        // fields.
        getData();

        Bundle bundle = new Bundle();
        // An unparsable categoryId leaves queryId at 0; source is still copied.
        try {
            if (intent.hasExtra("categoryId")) {
                queryId = Integer.parseInt(intent.getStringExtra("categoryId"));
            }
        } catch (Exception e) {
            // 忽略参数解析异常
        }
        if (intent.hasExtra("source")) {
            bundle.putString("source", intent.getStringExtra("source"));
        }
        bundle.putString("roomId", mRoomId);
        bundle.putInt("categoryId", queryId);
        mSliceVideoFragment = SliceVideoFragment.newInstance(bundle);
        FragmentUtils.addFragments(getSupportFragmentManager(), android.R.id.content, mSliceVideoFragment, "slicevideo");
    }

    public void getData() {
        SliceVideoDataLoader.loadDetail(mRoomId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<SliceVideoDetailData>() {
            @Override
            public void onSuccess(SliceVideoDetailData data) {
                if (data == null) {
                    // A null payload is routed through the failure path with code 0, so mLoadState
                    // becomes 1.
                    onFail(0, "");
                    return;
                }
                mSliceVideoDetailData = data;
                mLoadState = 3;
                if (mSliceVideoFragment != null && mSliceVideoFragment.getHandler() != null) {
                    // The load state itself is the message value, sent with no delay.
                    DelayedMessageSender.sendMessage(mSliceVideoFragment.getHandler(), mLoadState, 0L);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                mLoadState = 1;
                if (mSliceVideoFragment != null && mSliceVideoFragment.getHandler() != null) {
                    DelayedMessageSender.sendMessage(mSliceVideoFragment.getHandler(), mLoadState, 0L);
                }
            }
        }, this));
    }


    private boolean keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityUtils.setStatusBar(this);
        // Returning false makes the message queue drop this idle handler, so the flag and status
        // bar are applied once, at the first idle moment.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The idle handler runs only once the main queue has no messages due, which defers this
        // work past the pending startup messages.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                return keepScreenOn();
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return "treevideopage";
    }

    @Override
    public String getStatisticPageID() {
        return mRoomId;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> map = new HashMap<>();
        map.put("page_id", mRoomId);
        return map;
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public SliceVideoDetailData getSliceVideoDetailData() {
        return mSliceVideoDetailData;
    }
}
