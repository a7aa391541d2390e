/*
 * Shows one entry of the anchor's live broadcast history as a row with the title, room ID, start
 * time, cover image, and either a live badge with a close button or the length of a finished
 * broadcast. init inflates the layout and caches its child views once. setData must then bind a
 * record before the row is tapped, because both click handlers read the stored record. Tapping the
 * row opens the room detail page through the Router. The close button, shown only for live
 * records, asks LiveRecordLauncher to end the broadcast and reports the outcome through the
 * caller's ActionCallback.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordErrorHandler;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordLauncher;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.MyLiveRecordListModel;
import com.quanoto.modules.seeding.live.record.DurationFormatter;
import com.quanoto.seeding.SeedingResources;
import com.bradelor.shape.ShapeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveRecordItemView extends LinearLayout {
    private static final int CLOSESTATUS = 0;
    private static final int LIVINGSTATUS = 1;
    /**
     * The record most recently passed to setData. It stays null until that first call, and both
     * click handlers read it when the click happens.
     */
    private MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView mAnchorLiveRecordItemView;
    /**
     * Kept from init for the Router navigation and for LiveRecordErrorHandler, which both need a
     * Context.
     */
    private Context mContext;
    private ShapeTextView mLiveRecordCloseSTV;
    private TextView mLiveRecordDurationTv;
    private TextView mLiveRecordIdTv;
    private TextView mLiveRecordTimeTv;
    private TextView mLiveRecordTitleTv;
    private QuanotoImageView mLivebroadcastIv;
    private ShapeTextView mLivingSTV;

    public LiveRecordItemView(Context context) {
        super(context);
        init(context);
    }

    public LiveRecordItemView(Context context, AttributeSet attribute) {
        super(context, attribute);
        init(context);
    }

    public LiveRecordItemView(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(getContext(), SeedingResources.LayoutRes.item_my_liverecord, this);
        this.mLivingSTV = (ShapeTextView) findViewById(SeedingResources.IdRes.living_stv);
        this.mLivebroadcastIv = (QuanotoImageView) findViewById(SeedingResources.IdRes.my_liverecord_iv);
        this.mLiveRecordTitleTv = (TextView) findViewById(SeedingResources.IdRes.my_liverecord_title);
        this.mLiveRecordIdTv = (TextView) findViewById(SeedingResources.IdRes.my_liverecord_id);
        this.mLiveRecordDurationTv = (TextView) findViewById(SeedingResources.IdRes.my_liverecord_duration);
        this.mLiveRecordTimeTv = (TextView) findViewById(SeedingResources.IdRes.my_liverecord_time);
        this.mLiveRecordCloseSTV = (ShapeTextView) findViewById(SeedingResources.IdRes.my_liverecord_close);
        // This listener is registered only once, but it reads the record at click time, so it
        // always follows the latest setData.
        setOnClickListener(v -> _lambda$init$0$LiveRecordItemView(v));
    }

    final void _lambda$init$0$LiveRecordItemView(View v) {
        // The detail address is the fixed prefix plus roomId plus ".html", so roomId 42 ends in
        // "/roomDetail/42.html".
        Router.with(this.mContext).url("http://zone.shop.example/live/roomDetail/" + this.mAnchorLiveRecordItemView.roomId + ".html").start();
    }

    public void setData(MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView liveRecordItemView, LiveRecordErrorHandler.ActionCallback actionCallback) {
        this.mAnchorLiveRecordItemView = liveRecordItemView;
        this.mLiveRecordTitleTv.setText(this.mAnchorLiveRecordItemView.videoTitle);
        this.mLiveRecordIdTv.setText("ID " + this.mAnchorLiveRecordItemView.roomId);
        // liveStartTime is read as epoch milliseconds by Date and formatted with a 24-hour pattern
        // on every bind.
        this.mLiveRecordTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(this.mAnchorLiveRecordItemView.liveStartTime)));
        // With no cover, no load is started and the image view keeps whatever it already showed.
        if (this.mAnchorLiveRecordItemView.liveCover != null) {
            ImageLoader.load(new ImageRequest(this.mLivebroadcastIv, this.mAnchorLiveRecordItemView.liveCover).roundCorner(DensityUtils.dpToPx(4.0f)), DensityUtils.dpToPx(90.0f), DensityUtils.dpToPx(90.0f));
        }
        // A liveStatus of 1 is the ongoing-broadcast case. The early return skips the duration
        // text, which is replaced by the live label.
        if (this.mAnchorLiveRecordItemView.liveStatus == 1) {
            this.mLiveRecordDurationTv.setText("正在直播...");
            this.mLivingSTV.setVisibility(View.VISIBLE);
            this.mLiveRecordCloseSTV.setVisibility(View.VISIBLE);
            // Each bind installs a new listener holding this call's actionCallback, replacing the
            // previous one.
            this.mLiveRecordCloseSTV.setOnClickListener(v -> _lambda$setData$1$LiveRecordItemView(actionCallback, v));
            return;
        }
        // Both live-only views are hidden explicitly, so a row bound earlier to a live record does
        // not keep showing them.
        this.mLiveRecordCloseSTV.setVisibility(View.GONE);
        this.mLivingSTV.setVisibility(View.GONE);
        TextView textView = this.mLiveRecordDurationTv;
        DurationFormatter durationFormatter = DurationFormatter.INSTANCE;
        // The int duration is widened to long before formatting. Its unit is whatever
        // DurationFormatter.format expects.
        textView.setText("时长 " + DurationFormatter.format(Long.valueOf(1 * ((long) this.mAnchorLiveRecordItemView.duration))));
    }

    // Ends the running live broadcast, then asks the list to refresh
    final void _lambda$setData$1$LiveRecordItemView(LiveRecordErrorHandler.ActionCallback actionCallback, View v) {
        // When offline, only a toast is shown and no close request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("网络出现错误");
        } else {
            // Both the room and the specific record ID identify which broadcast to end.
            new LiveRecordLauncher().closeLive(this.mAnchorLiveRecordItemView.roomId, this.mAnchorLiveRecordItemView.liveRecordId, new RequestCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ToastUtils.show("成功下播");
                    // Code 0 tells the owner of actionCallback that the close succeeded and the
                    // list should be reloaded.
                    actionCallback.callback(0, "刷新列表");
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Failure codes go to the shared error handler with the same callback, so it
                    // can decide whether to notify the list.
                    LiveRecordErrorHandler.handleError(LiveRecordItemView.this.mContext, errorCode, actionCallback);
                }
            });
        }
    }
}
