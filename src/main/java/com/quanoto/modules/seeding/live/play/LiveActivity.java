/*
 * Live-room screen that reads the room id and options from the launch intent and starts two
 * requests, one for play info and one for room detail. It hosts a LiveFragment, which reads the
 * outcome through getLoadState and getLiveRoomDetailData. mLoadState tracks the race between the
 * two requests: 0 while loading, 1 after a detail failure, 2 when play info arrives, 3 when detail
 * arrives. Detail data wins over play info whichever arrives first. The screen also finishes
 * duplicate live screens on the stack, passes back presses and keyboard events to the fragment,
 * and asks for confirmation before leaving while a link is active.
 */
package com.quanoto.modules.seeding.live.play;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ActivityUtils;
import app.util.FragmentUtils;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.image.ImageLoader;
import task.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveActivity extends BaseActivity {
    public int enterState;
    public long mGoodsId;
    public long mGoodsId2;
    private boolean mHideMoreLive;
    public LiveFragment mLiveFragment;
    public LiveRoomDetailData mLiveRoomDetailData;
    public String mRoomId = "";
    /**
     * Read from the showProduct query parameter, handed to the detail data once, then reset so a
     * later detail load does not carry it again.
     */
    public boolean mShowProductView = false;
    public int mLoadState = 0;
    public long time = System.currentTimeMillis();
    public long urlTime = System.currentTimeMillis();
    public String source = "";

    static {
        ReportUtil.addClassCallTime(-554143160);
    }

    private void init() {
        // Runs first, so earlier duplicate live screens are finished before this one loads.
        manualSingleTask();
        Intent intent = getIntent();
        // A launch URI without a room id ends the activity at once; no request is sent and no
        // fragment is added.
        if (StringUtils.isBlank(StringUtils.getIdFromUri(intent.getData()))) {
            finish();
            return;
        }
        this.mRoomId = StringUtils.getIdFromUri(intent.getData());
        Uri uri = intent.getData();
        if (uri != null && "1".equals(UrlUtils.getQueryParameter(uri.toString(), "showProduct"))) {
            this.mShowProductView = true;
        }
        // Both requests start before the fragment exists. An early play-info reply is kept in
        // mLoadState and mLiveRoomDetailData for the fragment to read later, because the handler
        // message is sent only when the fragment already has a handler.
        getPlayerData();
        getData();
        Bundle args = new Bundle();
        args.putString("roomId", this.mRoomId);
        // lastTime is passed only for follow launches; -1 is used when that extra is missing.
        if (intent.getIntExtra("follow", 0) == 1) {
            args.putLong("lastTime", intent.getLongExtra("lastTime", -1L));
        }
        this.source = intent.getStringExtra("source");
        String sourceArg = this.source;
        // A null source becomes an empty string for the fragment, while this.source keeps the
        // null. openid is forwarded only for source "3".
        if (sourceArg == null) {
            sourceArg = "";
        }
        args.putString("source", sourceArg);
        if ("3".equals(this.source)) {
            args.putString("openid", intent.getStringExtra("openid"));
        }
        // Each extra is parsed in its own try block, so one bad value leaves only that field at
        // its default (0 or false) and the others are still read.
        try {
            if (intent.hasExtra("goodsId")) {
                this.mGoodsId = Long.parseLong(intent.getStringExtra("goodsId"));
            }
        } catch (Exception e) {
        }
        try {
            if (intent.hasExtra("secondGoodsId")) {
                this.mGoodsId2 = Long.parseLong(intent.getStringExtra("secondGoodsId"));
            }
        } catch (Exception e) {
        }
        try {
            if (intent.hasExtra("hideMoreLive")) {
                // hideMoreLive becomes true only for the value 1.
                this.mHideMoreLive = Integer.parseInt(intent.getStringExtra("hideMoreLive")) == 1;
            }
        } catch (Exception e) {
        }
        this.mLiveFragment = LiveFragment.newInstance(args);
        // The fragment is added over the content root under the tag "live".
        FragmentUtils.addFragments(getSupportFragmentManager(), android.R.id.content, this.mLiveFragment, "live");
    }

    private boolean configureWindow() {
        getWindow().addFlags(128);
        ActivityUtils.initStatusBar(this);
        // Returning false tells MessageQueue to drop the idle handler, so window setup runs once.
        return false;
    }

    /**
     * Finds the first activity in the stack with the same local class name and finishes every
     * activity from that index up to, but not including, the top one. Example: a stack of 5 with
     * the first match at index 1 gives topIndex 4, so indices 3, 2 and 1 are finished. A match
     * already at the top finishes nothing. Any exception is swallowed.
     */
    public void manualSingleTask() {
        try {
            List<Activity> activityStack = ActivityUtils.getActivityStack();
            int size = activityStack.size();
            int topIndex = size - 1;
            int flagIndex = 0;
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                } else if (activityStack.get(i).getLocalClassName().equals(getLocalClassName())) {
                    flagIndex = i;
                    break;
                } else {
                    i++;
                }
            }
            if (flagIndex >= topIndex) {
                return;
            }
            for (int i2 = topIndex - 1; i2 >= flagIndex; i2--) {
                activityStack.get(i2).finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        LiveFragment liveFragment = this.mLiveFragment;
        // A back press first closes the fragment's drawer if it is open; only when no drawer is
        // open is the press passed to the base class.
        if (liveFragment != null && liveFragment.mDrawer.isDrawerOpen(8388611)) {
            this.mLiveFragment.mDrawer.closeDrawer(8388611);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onKeyboardHide(int i) {
        super.onKeyboardHide(i);
        // Keyboard changes are passed on only once the fragment exists; init may have ended before
        // creating it.
        LiveFragment liveFragment = this.mLiveFragment;
        if (liveFragment != null) {
            liveFragment.hideKeyboard(0, false);
        }
    }

    @Override
    public void onKeyboardShow(int i) {
        super.onKeyboardShow(i);
        LiveFragment liveFragment = this.mLiveFragment;
        if (liveFragment != null) {
            liveFragment.showKeyboard(0);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Window setup waits until the main looper is idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public final boolean queueIdle() {
                return configureWindow();
            }
        });
    }

    public void getData() {
        LiveEnterReporter.getRoomDetail(this.mRoomId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveRoomDetailData>() {

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed or null detail reply sets state 1; a later play-info reply can still
                // move it to 2.
                LiveActivity.this.mLoadState = 1;
            }

            @Override
            public void onSuccess(LiveRoomDetailData successData) {
                if (successData == null) {
                    onFail(0, "");
                    return;
                }
                // Goods ids from the intent replace the room's values only when positive, so
                // missing or unparsable extras leave the server values in place.
                if (LiveActivity.this.mGoodsId > 0) {
                    successData.setGoodsIdFormUrl(LiveActivity.this.mGoodsId);
                }
                if (LiveActivity.this.mGoodsId2 > 0) {
                    successData.setGoodsId2FormUrl(LiveActivity.this.mGoodsId2);
                }
                // State 3 is final: the play-info callback and initLoadState both leave it
                // unchanged.
                LiveActivity.this.mLoadState = 3;
                LiveActivity.this.mLiveRoomDetailData = successData;
                LiveActivity.this.mLiveRoomDetailData.setShowProductView(LiveActivity.this.mShowProductView);
                LiveActivity liveActivity = LiveActivity.this;
                liveActivity.mShowProductView = false;
                // Image preloading starts only after detail data has arrived.
                liveActivity.preLoadImage();
            }
        }, this));
    }

    public LiveRoomDetailData getLiveRoomDetailData() {
        return this.mLiveRoomDetailData;
    }

    public int getLoadState() {
        return this.mLoadState;
    }

    public void getPlayerData() {
        // Reset to 0 before the play-info request. init calls this before getData, so no detail
        // result is overwritten at that point.
        this.mLoadState = 0;
        LiveEnterReporter.getPlayInfo(this.mRoomId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveRoomDetailData>() {

            @Override
            public void onFail(int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(LiveRoomDetailData successData) {
                if (successData == null) {
                    onFail(0, "");
                    return;
                }
                LiveActivity liveActivity = LiveActivity.this;
                // Play info is used only while detail data has not arrived. Example: detail
                // succeeds first and sets 3, so a later play-info reply changes nothing. In the
                // other order, play info sets 2 and its data, and then detail replaces both with 3
                // and its own data.
                if (liveActivity.mLoadState != 3) {
                    liveActivity.mLoadState = 2;
                    liveActivity.mLiveRoomDetailData = successData;
                    if (!(liveActivity.mLiveFragment == null || liveActivity.mLiveFragment.getHandler() == null)) {
                        // The new state goes to the fragment's handler with no delay, but only
                        // when both the fragment and its handler exist.
                        DelayedMessageSender.send(LiveActivity.this.mLiveFragment.getHandler(), LiveActivity.this.mLoadState, 0L);
                    }
                }
            }
        }, this));
    }

    public void initLoadState() {
        // Lets a caller go back to waiting at state 0 unless detail data is already in.
        if (this.mLoadState != 3) {
            this.mLoadState = 0;
        }
    }

    public boolean isLinkStarted() {
        LiveFragment liveFragment = this.mLiveFragment;
        // False while the fragment does not exist yet.
        return liveFragment != null && liveFragment.mLinkStarted;
    }

    @Override
    public String getStatisticPageID() {
        return this.mRoomId;
    }

    @Override
    public String getStatisticPageType() {
        return "liveshowpage";
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> map = new HashMap<>();
        map.put("page_id", this.mRoomId);
        return map;
    }

    @Override
    public void finish() {
        // While a link is active, leaving needs confirmation. The confirm action ends the link and
        // calls finish again, which reaches super.finish once isLinkStarted reports false. Without
        // an active link the activity finishes directly.
        if (isLinkStarted()) {
            CommonDialog dialog = DialogUtils.create(this, "",
                    "\u9000\u51fa\u76f4\u64ad\u95f4\u4f1a\u7ed3\u675f\u8fde\u9ea6\u54e6\uff0c\u786e\u5b9a\u9000\u51fa\u4e48\uff1f",
                    getString(R.string.account_submit), "\u786e\u8ba4\u9000\u51fa");
            dialog.setOnConfirmListener(new DialogCallbacks.DialogClickListener() {

                @Override
                public void onClick() {
                    LiveActivity.this.mLiveFragment.linkEnd(false);
                    LiveActivity.this.finish();
                }
            });
            dialog.show();
        } else {
            super.finish();
        }
    }

    public boolean hideMoreLive() {
        return this.mHideMoreLive;
    }

    public void preLoadImage() {
        // Preloads a fixed set of remote images on TaskExecutor, off the calling thread.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                ImageLoader.preload("https://images.example/9e321dd2-fbd6-4eb5-a59a-f467bcccaee6.webp");
                ImageLoader.preload("https://images.example/cb5436eb-4378-4ad8-a942-a93c555cf276.webp");
                ImageLoader.preload("https://images.example/a1a7a997-cd82-4350-8b1c-52910ca6a668.png");
                ImageLoader.preload("https://images.example/28b1bb5d-9b06-41c5-b14d-855c1ace7d01.png");
                ImageLoader.preload("https://images.example/c3ecf31d-6f83-40f8-b926-3ad983ee5dd0.png");
                ImageLoader.preload("https://images.example/f5f599d6-ad25-4cb3-aaaf-3b3439c253cc.webp");
                ImageLoader.preload("https://images.example/6cce27a0-1cc5-48e7-821f-c19f1ba366cd.webp");
            }
        });
    }
}
