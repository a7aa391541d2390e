/*
 * Shows one selectable live room as a row with its ID and title. setData stores the room and a
 * RequestCallback. Tapping the row then passes that room's ID and callback to
 * LiveRecordLauncher.selectRoom, so setData must run before any tap.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordLauncher;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.quanoto.seeding.SeedingResources;

public class LiveRoomItemView extends RelativeLayout {
    /**
     * Supplied by setData and only forwarded to selectRoom. This view never invokes it itself.
     */
    private RequestCallback mCallback;
    private TextView mLiveRoomId;
    private TextView mLiveRoomTitle;
    private RoomInfoForRecordView mRoomInfoForRecordView;

    public LiveRoomItemView(Context context) {
        super(context);
        init();
    }

    public LiveRoomItemView(Context context, AttributeSet attribute) {
        super(context, attribute);
        init();
    }

    public LiveRoomItemView(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), SeedingResources.LayoutRes.item_my_live_room, this);
        this.mLiveRoomId = (TextView) findViewById(SeedingResources.IdRes.live_room_list_id);
        this.mLiveRoomTitle = (TextView) findViewById(SeedingResources.IdRes.live_room_list_title);
        setOnClickListener(v -> _lambda$init$0$LiveRoomItemView(v));
    }

    final void _lambda$init$0$LiveRoomItemView(View v) {
        // A new LiveRecordLauncher is created for each tap. The room read here is the one from the
        // latest setData.
        new LiveRecordLauncher().selectRoom(this.mRoomInfoForRecordView.roomId, this.mCallback);
    }

    public void setData(RoomInfoForRecordView roomInfoForRecordView, RequestCallback callback) {
        this.mRoomInfoForRecordView = roomInfoForRecordView;
        this.mCallback = callback;
        // The ID is shown with an "ID " prefix, so room 42 displays as "ID 42".
        this.mLiveRoomId.setText("ID " + this.mRoomInfoForRecordView.roomId);
        this.mLiveRoomTitle.setText(this.mRoomInfoForRecordView.videoTitle);
    }
}
