/*
 * Renders the older live entrance model: a title image, a looping animated resource, and up to
 * four portraits, each with a status label and badge. postBindView reuses or converts the cell's
 * model and calls updateView, which fills the slots in order. This widget keeps no timers or
 * animation state, so unbinding has nothing to clear.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.home.R;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.helper.HomeStyleHelper;
import com.quanoto.modules.main.dynamic.DynamicClickTracker;
import com.quanoto.modules.main.dynamic.DynamicExposureTracker;
import com.quanoto.modules.main.dynamic.DynamicCellConverter;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicLiveEntranceModel;
import com.quanoto.modules.main.dynamic.model.DynamicModelCell;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * The four portrait and text fields are fixed slots matched to list indices 0 to 3.
 */
public class DynamicLiveEntranceWidget extends FrameLayout implements ITangramViewLifeCycle {
    private QuanotoImageView mPortrait1;
    private QuanotoImageView mPortrait2;
    private QuanotoImageView mPortrait3;
    private QuanotoImageView mPortrait4;
    private QuanotoImageView mAnim;
    private QuanotoImageView mIcon;
    private TextView mTV1;
    private TextView mTV2;
    private TextView mTV3;
    private TextView mTV4;
    private DynamicLiveEntranceModel mModel;

    public DynamicLiveEntranceWidget(Context context) {
        super(context);
        init();
    }

    public DynamicLiveEntranceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicLiveEntranceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dynamic_live_entrance_widget, this);
        mIcon = findViewById(R.id.live_entrance_icon);
        mPortrait1 = findViewById(R.id.live_entrance_portrait1);
        mPortrait2 = findViewById(R.id.live_entrance_portrait2);
        mPortrait3 = findViewById(R.id.live_entrance_portrait3);
        mPortrait4 = findViewById(R.id.live_entrance_portrait4);
        mTV1 = findViewById(R.id.live_entrance_status1);
        mTV2 = findViewById(R.id.live_entrance_status2);
        mTV3 = findViewById(R.id.live_entrance_status3);
        mTV4 = findViewById(R.id.live_entrance_status4);
        mAnim = findViewById(R.id.live_entrance_anim);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // mModel is read when clicked, so the jump uses the model bound most recently.
        setOnClickListener(v -> {
            DynamicClickTracker.trackClick(v, cell);
            HomeEventHandler.sendJumpEvent(cell, mModel.liveLink);
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicModelCell are ignored entirely.
        if (cell instanceof DynamicModelCell) {
            DynamicModelCell modelCell = (DynamicModelCell) cell;
            if (modelCell.model instanceof DynamicLiveEntranceModel) {
                setData((DynamicLiveEntranceModel) modelCell.model);
            } else {
                // The converted model is stored on the cell, so later binds skip the conversion.
                DynamicLiveEntranceModel model = DynamicCellConverter.convert(cell, DynamicLiveEntranceModel.class);
                modelCell.model = model;
                setData(model);
            }
            updateView();
            HomeStyleHelper.Companion.expose(this, cell);
            DynamicExposureTracker.track(this, cell, this);
            DynamicClickTracker.trackBind(this, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    private void updateView() {
        // Nothing is drawn without at least one item and a non-blank title; the title is used as
        // the icon's image URL, not shown as text.
        if (mModel == null
                || mModel.liveItemList == null
                || mModel.liveItemList.length <= 0
                || StringUtils.isBlank(mModel.liveTitle)) {
            return;
        }

        int measuredWidth = getMeasuredWidth();
        // The animated resource is loaded only after measuring, at the widget's full width and at
        // the height from mAnim's layout params.
        if(measuredWidth>0){
            ImageLoader.loadResource(R.drawable.home_dynamic_live_anim, mAnim, measuredWidth, mAnim.getLayoutParams().height);
        }

        // The icon and each portrait are loaded at the sizes in their layout params.
        ImageLoader.load(new ImageRequestBuilder(mIcon, mModel.liveTitle), mIcon.getLayoutParams().width, mIcon.getLayoutParams().height);

        // Index 0 is safe here because the guard above ensures the list is not empty.
        ImageLoader.load(new ImageRequestBuilder(mPortrait1, mModel.liveItemList[0].profilePhoto), mPortrait1.getLayoutParams().width, mPortrait1.getLayoutParams().height);
        mTV1.setText(getStatusText(mModel.liveItemList[0].liveStatus));
        mTV1.setBackground(getStatusColor(mModel.liveItemList[0].liveStatus));

        // Slots are filled only up to the list length; for example, with two items, slots 3 and 4
        // keep whatever an earlier bind set. Items past the fourth are never shown.
        if (mModel.liveItemList.length >= 2) {
            ImageLoader.load(new ImageRequestBuilder(mPortrait2, mModel.liveItemList[1].profilePhoto), mPortrait2.getLayoutParams().width, mPortrait2.getLayoutParams().height);
            mTV2.setText(getStatusText(mModel.liveItemList[1].liveStatus));
            mTV2.setBackground(getStatusColor(mModel.liveItemList[1].liveStatus));
        }

        if (mModel.liveItemList.length >= 3) {
            ImageLoader.load(new ImageRequestBuilder(mPortrait3, mModel.liveItemList[2].profilePhoto), mPortrait3.getLayoutParams().width, mPortrait3.getLayoutParams().height);
            mTV3.setText(getStatusText(mModel.liveItemList[2].liveStatus));
            mTV3.setBackground(getStatusColor(mModel.liveItemList[2].liveStatus));
        }

        if (mModel.liveItemList.length >= 4) {
            ImageLoader.load(new ImageRequestBuilder(mPortrait4, mModel.liveItemList[3].profilePhoto), mPortrait4.getLayoutParams().width, mPortrait4.getLayoutParams().height);
            mTV4.setText(getStatusText(mModel.liveItemList[3].liveStatus));
            mTV4.setBackground(getStatusColor(mModel.liveItemList[3].liveStatus));
        }
    }

    /**
     * Maps the status codes 0, 1 and 2 to the preview, live and replay labels named in the model's
     * comment; any other code returns an empty string.
     */
    private String getStatusText(int liveStatus) {
        String text = "";
        if (liveStatus == DynamicLiveEntranceModel.LiveItem.LIVE_STATUS_FORESHOW) {
            text = "预告中";
        } else if (liveStatus == DynamicLiveEntranceModel.LiveItem.LIVE_STATUS_LIVE) {
            text = "直播中";
        } else if (liveStatus == DynamicLiveEntranceModel.LiveItem.LIVE_STATUS_REPLAY) {
            text = "回放中";
        }
        return text;
    }

    /**
     * Uses the same mapping to pick a badge drawable; any other code returns null, which
     * setBackground treats as no background.
     */
    private Drawable getStatusColor(int liveStatus) {
        Drawable drawable = null;
        if (liveStatus == DynamicLiveEntranceModel.LiveItem.LIVE_STATUS_FORESHOW) {
            drawable = getContext().getResources().getDrawable(R.drawable.bg_home_live_entrance_status_0);
        } else if (liveStatus == DynamicLiveEntranceModel.LiveItem.LIVE_STATUS_LIVE) {
            drawable = getContext().getResources().getDrawable(R.drawable.bg_home_live_entrance_status_1);
        } else if (liveStatus == DynamicLiveEntranceModel.LiveItem.LIVE_STATUS_REPLAY) {
            drawable = getContext().getResources().getDrawable(R.drawable.bg_home_live_entrance_status_2);
        }
        return drawable;
    }

    private void setData(DynamicLiveEntranceModel model) {
        mModel = model;
    }
}
