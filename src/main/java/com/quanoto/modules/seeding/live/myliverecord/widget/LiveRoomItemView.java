/*
 * Renders one anchor room row and, when tapped, asks LiveRecordManager to select that room.
 * setData stores the room and a DataCallback and shows the room id and title. The click handler
 * reads both stored fields, so setData has to run before the row is tapped. The selection result
 * goes straight to the caller's callback.
 */
package com.quanoto.modules.seeding.live.myliverecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.base.module.core.net.NetworkRequest;
import shared.base.module.seeding.live.record.LiveRecordManager;

/**
 * 主播的房间
 */

public class LiveRoomItemView  extends RelativeLayout {
    private RoomInfoForRecordView mRoomInfoForRecordView;
    /**
     * This is a raw DataCallback that is passed to selectRoom unchanged, so the caller decides the
     * result type.
     */
    private NetworkRequest.DataCallback mCallback;
    private TextView mLiveRoomId;
    private TextView mLiveRoomTitle;

    static {
        ReportUtil.addClassCallTime(-915890062);
    }

    public LiveRoomItemView(Context context) {
        super(context);
        init();
    }

    public LiveRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveRoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        inflate(getContext(), 2131493853, this);
        mLiveRoomId=findViewById(2131300033);
        mLiveRoomTitle=findViewById(2131300034);

        setOnClickListener(v -> onItemClick(v));
    }

    private void onItemClick(View v) {
        // A new manager is created on each tap, so the view keeps no request state between taps.
        LiveRecordManager model = new LiveRecordManager();
        model.selectRoom(mRoomInfoForRecordView.roomId,mCallback);
    }

    public void setData(RoomInfoForRecordView model, NetworkRequest.DataCallback callback) {
        mRoomInfoForRecordView=model;
        mCallback=callback;

        // The room id is shown with an "ID " prefix; for example, room 42 displays as "ID 42".
        mLiveRoomId.setText("ID "+mRoomInfoForRecordView.roomId);
        mLiveRoomTitle.setText(mRoomInfoForRecordView.videoTitle);

    }

}
