/*
 * Renders one row of the anchor's live record list. The constructors inflate the row layout and
 * look up its views. setData must then bind a record before any tap, because both click handlers
 * read that record. A tap on the row routes to the room's detail page built from roomId. A record
 * with liveStatus 1 shows the live markers and a close button that stops the broadcast through
 * LiveRecordManager and reports to the caller's ResultCallback; other records show the formatted
 * duration instead.
 */
package com.quanoto.modules.seeding.live.myliverecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.myliverecord.model.LiveRecordOfflineModel;
import com.quanoto.modules.seeding.live.myliverecord.model.MyLiveRecordListModel;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.base.common.util.NetworkUtils;
import shared.base.common.util.ScreenUtils;
import shared.base.common.util.ToastUtils;
import shared.base.module.core.image.ImageRequest;
import shared.base.module.core.net.NetworkRequest;
import shared.base.module.imageloader.ImageLoader;
import shared.base.module.seeding.live.record.LiveRecordHelper;
import shared.base.module.seeding.live.record.LiveRecordManager;
import shared.base.module.seeding.live.util.TimeFormatUtils;
import shared.base.navigation.router.core.Router;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户的某一条直播记录
 */
public class LiveRecordItemView  extends LinearLayout {
    public Context mContext;
    private ShapeTextView mLiveRecordCloseSTV;
    private TextView mLiveRecordTitleTv;
    private TextView mLiveRecordIdTv;
    private TextView mLiveRecordDurationTv;
    private TextView mLiveRecordTimeTv;
    private MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView mAnchorLiveRecordItemView;
    private ShapeTextView mLivingSTV;
    private QuanotoImageView mLivebroadcastIv;

    static {
        ReportUtil.addClassCallTime(-1727354328);
    }

    public LiveRecordItemView(Context context) {
        super(context);
        init(context);
    }

    public LiveRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveRecordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // The constructing Context is stored so the router and the stopLive failure handler can
        // use it.
        mContext=context;
        inflate(getContext(), 2131493854, this);
        mLivingSTV=findViewById(2131300053);
        mLivebroadcastIv=findViewById(2131300584);
        mLiveRecordTitleTv=findViewById(2131300590);
        mLiveRecordIdTv=findViewById(2131300583);
        mLiveRecordDurationTv=findViewById(2131300581);
        mLiveRecordTimeTv=findViewById(2131300589);
        mLiveRecordCloseSTV=findViewById(2131300580);

        setOnClickListener(v -> openRoomDetail(v));// 跳转到直播详情
    }

    private void openRoomDetail(View v) {
        // Uses the roomId of the record most recently passed to setData.
        Router.with(mContext).toUrl(generateRoomUrl(mAnchorLiveRecordItemView.roomId)).start();
    }

    public void setData(MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView model, LiveRecordHelper.ResultCallback callback) {
        mAnchorLiveRecordItemView=model;

        mLiveRecordTitleTv.setText(mAnchorLiveRecordItemView.videoTitle);
        mLiveRecordIdTv.setText("ID "+mAnchorLiveRecordItemView.roomId);
        // liveStartTime is read as epoch milliseconds and printed with a 24-hour clock as
        // year-month-day hours:minutes:seconds; a new formatter is created on each bind.
        mLiveRecordTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(mAnchorLiveRecordItemView.liveStartTime)));

        // The cover is requested only when a URL exists, as a 90 dp square with 4 dp rounded
        // corners.
        if (mAnchorLiveRecordItemView.liveCover !=null){
            ImageRequest imageRequest = new ImageRequest(mLivebroadcastIv, mAnchorLiveRecordItemView.liveCover);
            imageRequest.setCornerRadius(ScreenUtils.dpToPx(4));
            ImageLoader.loadImage(imageRequest, ScreenUtils.dpToPx(90), ScreenUtils.dpToPx(90));
        }

        // Both branches set the visibility of the live marker and the close button, so a reused
        // row does not keep the state of an earlier record.
        if(mAnchorLiveRecordItemView.liveStatus == 1){
            mLiveRecordDurationTv.setText("正在直播...");
            mLivingSTV.setVisibility(VISIBLE);
            mLiveRecordCloseSTV.setVisibility(VISIBLE);
            // The listener captures the callback from this call, so the close button reports to
            // the callback that was bound with the current record.
            mLiveRecordCloseSTV.setOnClickListener(v -> endLiveBroadcast(callback,v));// 结束当前直播
        }else{
            mLiveRecordCloseSTV.setVisibility(GONE);
            mLivingSTV.setVisibility(GONE);
            mLiveRecordDurationTv.setText("时长 "+TimeFormatUtils.formatDuration(mAnchorLiveRecordItemView.duration*1L));
        }
    }

    // 查看房间，跳转到详情
    private String generateRoomUrl(int iDroomId) {
        // Appends the room id to a fixed detail page address; for example, room 123 gives a path
        // ending in 123.html.
        return "http://zone.example/live/roomDetail/"+iDroomId+".html";
    }

    private void endLiveBroadcast(LiveRecordHelper.ResultCallback callback, View v) {
        // Connectivity is checked first so no stop request is sent while offline; in that case the
        // toast is the only feedback and the callback is not called.
        if(!NetworkUtils.isNetworkAvailable()){
            ToastUtils.show("网络出现错误");
            return;
        }
        // 关闭直播间
        LiveRecordManager model = new LiveRecordManager();
        // The stop request needs both the room id and the record id. On success the row shows a
        // toast and calls back with code 0 and a refresh-list message so the list owner can
        // reload. On failure, LiveRecordHelper.handleFailure receives the same callback.
        model.stopLive(mAnchorLiveRecordItemView.roomId, mAnchorLiveRecordItemView.liveRecordId, new NetworkRequest.DataCallback<LiveRecordOfflineModel>() {
            @Override
            public void onSuccess(LiveRecordOfflineModel data) {
                // 执行成功，会返回下播信息
                ToastUtils.show("成功下播");
                callback.onResult(0, "刷新列表");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LiveRecordHelper.handleFailure(mContext, errCode, errMsg, callback);
            }
        });

    }
}
