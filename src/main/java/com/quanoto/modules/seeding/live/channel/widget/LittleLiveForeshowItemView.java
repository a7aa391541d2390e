/*
 * Renders one card in a horizontal list of upcoming live broadcasts, or a "see all" tile when the
 * item is flagged as the end. setData stores the model and the list position, then switches which
 * children are visible and fills their content. onMeasure then sizes some children from the
 * measured heights of others before the normal frame measure runs. Tapping the card opens the room
 * detail page, tapping the end tile posts a LiveForeshowEvent on the default EventBus, and follow
 * taps in the embedded follow view come back through onFollow, which reports a click.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel;
import com.quanoto.modules.seeding.live.channel.model.LiveForeshowEvent;
import com.quanoto.modules.seeding.live.follow.FollowClickListener;
import com.quanoto.modules.seeding.live.follow.LiveForeshowFollowView;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackReporter;
import com.quanoto.seeding.SeedingResources;
import com.bradelor.line.LineView;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeImageView;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class LittleLiveForeshowItemView extends ShapeFrameLayout implements FollowClickListener {
    private LiveChannelModel mLiveChannelModel;
    private ImageView mLittleLiveForeshowFore;
    private ShapeTextView mLittleLiveForeshowTag;
    private TextView mLittleLiveForeshowName;
    private TextView mLittleLiveForeshowTitle;
    private QuanotoImageView mLittleLiveForeshowKIV;

    private ShapeTextView mLittleLiveForeshowTime;
    private LineView mLittleLiveForeshowLeftLV;
    private LineView mLittleLiveForeshowRightLV;

    private ShapeLinearLayout mLittleLiveForeshowContainer;
    private ShapeImageView mLittleLiveForeshowAll;
    private ImageView mLittleLiveIV;

    private LiveForeshowFollowView mLittleLiveFollow;

    /**
     * Zero-based index in the list. The tracking events send it one-based, so index 0 is reported
     * as "1".
     */
    private int mPosition;
    private boolean mIsEnd;
    /**
     * Set only on the non-end path of setData. It falls back to 0 when the model has no live
     * source info.
     */
    private long mRoomId;
    /**
     * Item count of the list, used only to decide which connector lines to show.
     */
    private int mSize;

    static {
        ReportUtil.addClassCallTime(-2138332124);
        ReportUtil.addClassCallTime(-394243664);
    }

    public LittleLiveForeshowItemView(Context context) {
        super(context);
        init();
    }

    public LittleLiveForeshowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LittleLiveForeshowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and caches its children, so every constructor must run
     * this before setData or onMeasure touch those fields.
     */
    private void init() {
        inflate(getContext(), SeedingResources.layout.little_live_foreshow_item_view, this);

        mLittleLiveForeshowTime = (ShapeTextView) findViewById(SeedingResources.id.little_live_foreshow_item_time);
        mLittleLiveForeshowLeftLV = (LineView) findViewById(SeedingResources.id.little_live_foreshow_item_leftlv);
        mLittleLiveForeshowRightLV = (LineView) findViewById(SeedingResources.id.little_live_foreshow_item_rightlv);

        mLittleLiveForeshowContainer = (ShapeLinearLayout) findViewById(SeedingResources.id.little_live_foreshow_item_container);
        mLittleLiveForeshowKIV = (QuanotoImageView) findViewById(SeedingResources.id.little_live_foreshow_item_kiv);
        mLittleLiveForeshowTitle = (TextView) findViewById(SeedingResources.id.little_live_foreshow_item_title);
        mLittleLiveForeshowName = (TextView) findViewById(SeedingResources.id.little_live_foreshow_item_name);
        mLittleLiveForeshowFore = (ImageView) findViewById(SeedingResources.id.little_live_foreshow_item_fore);
        mLittleLiveForeshowTag = (ShapeTextView) findViewById(SeedingResources.id.little_live_foreshow_item_tag);

        mLittleLiveForeshowAll = (ShapeImageView) findViewById(SeedingResources.id.little_live_foreshow_item_all);

        mLittleLiveFollow = (LiveForeshowFollowView) findViewById(SeedingResources.id.little_live_foreshow_item_follow);

        mLittleLiveIV = (ImageView) findViewById(SeedingResources.id.little_live_foreshow_item_iv);
        mLittleLiveForeshowAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new LiveForeshowEvent());
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });
    }

    /**
     * End tiles ignore the card click. Otherwise the room id goes into the detail URL, and the
     * skip action carries the same zone label that onFollow uses, so both events land in one zone.
     */
    final void onItemClick(View v) {
        if (!mIsEnd) {
            ActivityRouter.with(getContext())
                    .url("http://zone.mall.example/live/roomDetail/" + mRoomId + ".html")
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                            .startBuild()
                            .buildActionType("page")
                            .buildCurrentPage("liveChannelPage")
                            .buildZone("预告横划")
                            .buildPosition(Integer.toString(mPosition + 1))
                            .buildScm(mLiveChannelModel.getScmInfo())
                            .commit())
                    .start();
        }

    }

    /**
     * Run this before the view is measured or clicked, because onMeasure and onItemClick both
     * branch on mIsEnd.
     */
    public void setData(LiveChannelModel liveChannelModel, boolean isEnd, int position, int size) {
        mLiveChannelModel = liveChannelModel;
        mPosition = position;
        mIsEnd = isEnd;
        mSize = size;

        // The container is not hidden here. onMeasure measures it first so the tile can copy its
        // height, and only then hides it.
        if (mIsEnd) {
            mLittleLiveForeshowAll.setVisibility(VISIBLE);
            mLittleLiveForeshowTag.setVisibility(GONE);
            mLittleLiveForeshowFore.setVisibility(GONE);
            mLittleLiveForeshowLeftLV.setVisibility(GONE);
            mLittleLiveForeshowRightLV.setVisibility(GONE);
            mLittleLiveForeshowTime.setVisibility(INVISIBLE);
        } else {
            // This reads the room id before anything else, because onItemClick builds the detail
            // URL from it.
            mRoomId = mLiveChannelModel.getLiveSourceInfo() != null ? mLiveChannelModel.getLiveSourceInfo().getRoomId() : 0L;

            mLittleLiveForeshowAll.setVisibility(GONE);
            mLittleLiveForeshowTag.setVisibility(VISIBLE);
            mLittleLiveForeshowFore.setVisibility(VISIBLE);
            // This turns the container back on, since an earlier end-item measure may have set it
            // to GONE.
            mLittleLiveForeshowContainer.setVisibility(VISIBLE);
            mLittleLiveForeshowTime.setVisibility(VISIBLE);

            // The cover is requested only when a URL is present. It is loaded at 120 dp square
            // with a 9 dp corner transform, and the same drawable is shown as the placeholder and
            // on error.
            if (mLiveChannelModel.getLiveSourceInfo() != null
                    && !StringUtils.isEmpty(mLiveChannelModel.getLiveSourceInfo().getLiveCover())) {
                ImageLoader2.load(new ImageRequest(mLittleLiveForeshowKIV, mLiveChannelModel.getLiveSourceInfo().getLiveCover())
                        .transform(new float[]{DensityUtils.dp(9.0F), DensityUtils.dp(9.0F), 0, 0}).placeholder(SeedingResources.drawable.shape_top_corner_9dp_occupy_bg)
                        .error(SeedingResources.drawable.shape_top_corner_9dp_occupy_bg), DensityUtils.dp(120.0F), DensityUtils.dp(120.0F));
            }

            if (mLiveChannelModel.getLiveRoomInfoView() != null) {
                mLittleLiveForeshowTitle.setText(mLiveChannelModel.getLiveRoomInfoView().getLiveTitle());
            }
            if (mLiveChannelModel.getUserInfo() != null) {
                mLittleLiveForeshowName.setText(mLiveChannelModel.getUserInfo().getNickName());

                // Registering this view as the callback is what routes follow taps to onFollow.
                mLittleLiveFollow.setData(mLiveChannelModel.getUserInfo(), mLiveChannelModel, 0);
                mLittleLiveFollow.setLiveListFollowCallback(this);
            }

            if (mLiveChannelModel.getLiveSourceInfo() != null) {
                mLittleLiveForeshowTime.setText(TimeUtils2.formatDayRelativeParts(mLiveChannelModel.getLiveSourceInfo().getLiveStartTime(),
                        new String[]{"今天 ", "明天 "}, new String[]{"HH:mm", "HH:mm", "M月d日 HH:mm"}, new String[0]));
            }

            // Only the first tag is shown. Whether the tag ends up visible decides whether
            // onMeasure places it.
            if (mLiveChannelModel.getLiveRoomInfoView() != null
                    && !CollectionUtils.isEmpty(mLiveChannelModel.getLiveRoomInfoView().getLiveTags())) {
                mLittleLiveForeshowTag.setVisibility(VISIBLE);
                mLittleLiveForeshowTag.setText(mLiveChannelModel.getLiveRoomInfoView().getLiveTags().get(0));
            } else {
                mLittleLiveForeshowTag.setVisibility(GONE);
            }

            // Connector lines: index 0 drops its left line, and index mSize - 2 drops its right
            // line, so with mSize 5 that is index 3. Every other index shows both. When mSize is
            // 1, mSize - 2 is -1 and never matches.
            if (mPosition == 0) {
                mLittleLiveForeshowLeftLV.setVisibility(GONE);
                mLittleLiveForeshowRightLV.setVisibility(VISIBLE);
            } else if (mPosition == (mSize - 2)) {
                mLittleLiveForeshowRightLV.setVisibility(GONE);
                mLittleLiveForeshowLeftLV.setVisibility(VISIBLE);
            } else {
                mLittleLiveForeshowRightLV.setVisibility(VISIBLE);
                mLittleLiveForeshowLeftLV.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper image is measured only to borrow its height for the name line, then hidden so
        // it takes no space in the frame.
        measureChild(mLittleLiveIV, widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParamsName = mLittleLiveForeshowName.getLayoutParams();
        layoutParamsName.height = mLittleLiveIV.getMeasuredHeight();
        mLittleLiveForeshowName.setLayoutParams(layoutParamsName);
        mLittleLiveIV.setVisibility(GONE);

        // For the end tile, the container is measured so the tile gets the same height, keeping
        // the tile as tall as the cards. The container is then hidden so only the tile draws.
        if (mIsEnd) {
            measureChild(mLittleLiveForeshowContainer, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.LayoutParams layoutParams = mLittleLiveForeshowAll.getLayoutParams();
            layoutParams.height = mLittleLiveForeshowContainer.getMeasuredHeight();
            mLittleLiveForeshowAll.setLayoutParams(layoutParams);
            mLittleLiveForeshowContainer.setVisibility(GONE);
        } else {
            // The top margin is 120 dp minus half the tag's measured height, which centres the tag
            // on the 120 dp cover edge. For example, at 3x density 120 dp is 360 px, so a 20 px
            // tag gets a top margin of 350 px, with a 6 dp left margin.
            if (mLittleLiveForeshowTag.getVisibility() == VISIBLE) {
                measureChild(mLittleLiveForeshowTag, widthMeasureSpec, heightMeasureSpec);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLittleLiveForeshowTag.getLayoutParams();
                layoutParams.setMargins(DensityUtils.dp(6.0F), DensityUtils.dp(120.0F) - mLittleLiveForeshowTag.getMeasuredHeight() / 2, 0, 0);
                mLittleLiveForeshowTag.setLayoutParams(layoutParams);
            }
        }

        // The frame is measured last, so it sees the layout params changed above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onFollow() {
        // Nothing is reported until setData has supplied a model, because the click action needs
        // its scm info.
        if (mLiveChannelModel != null) {
            TrackReporter.report(getContext(), new ClickAction()
                    .startBuild()
                    .buildActionType("加关注按钮点击")
                    .buildZone("预告横划")
                    .buildPosition(mPosition + 1 + "")
                    .buildScm(mLiveChannelModel.getScmInfo())
                    .commit());
        }
    }
}
