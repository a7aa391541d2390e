/*
 * Shows a full-width activity image with a description and countdown overlaid on it, inside a
 * Tangram cell. postBindView resolves the model, parsing and caching it on the cell when needed,
 * and passes it to setData. setData runs updateView to size, position and style the views, after
 * which postBindView registers the widget for timer ticks; postUnBindView unregisters it. Each
 * tick updates the countdown through refresh and, once the target time has passed, posts a refresh
 * event on the cell's event bus. cellInited installs the click handler, which sends a jump event
 * with tracking data.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.countdown.CountDownWidget;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.track.BiTrackBuilder;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.spring.ScaleActivityModel;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventContext;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.TimerSupport;

public class ScaleActivityWidget extends LinearLayout implements RefreshChecker, ITangramViewLifeCycle, TimerSupport.OnTickListener {
    /**
     * Shared by updateView, refresh, onTick and the click handler; it stays null until setData
     * runs.
     */
    private ScaleActivityModel mScaleActivityModel;
    private QuanotoImageView mBackImage;
    private View mContent;
    private TextView mDescription;
    private CountDownWidget mCountDown;
    private View mSeparator;
    /**
     * Passed to the separator styling in updateView; postBindView always sets it to 1.
     */
    private int mShowLocation;
    /**
     * Saved in cellInited and used by the click handler and sendRefreshEvent to reach the cell's
     * event bus.
     */
    private BaseCell mBaseCell;

    public ScaleActivityWidget(Context context) {
        super(context);
        initView(context);
    }

    public ScaleActivityWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScaleActivityWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        // Clearing first leaves the inflated layout as the widget's only content.
        removeAllViews();
        setOrientation(VERTICAL);
        inflate(context, R.layout.acd, this);
        mSeparator = findViewById(R.id.da7);
        mBackImage = findViewById(R.id.da3);
        mContent = findViewById(R.id.da4);
        mDescription = findViewById(R.id.da5);
        mCountDown = findViewById(R.id.da6);
        // Puts 3dp of padding around each time block and 3dp to the left and right of each colon.
        int padding = DensityUtils.dpToPx(3);
        mCountDown.setTimePadding(padding, padding, padding, padding);
        mCountDown.setColonPadding(padding, 0, padding, 0);
    }

    private void registerTimerSupport(BaseCell baseCell) {
        if (baseCell.serviceManager != null) {
            TimerSupport timerSupport = baseCell.serviceManager.getService(TimerSupport.class);
            // The isRegistered check keeps repeated binds from registering this listener twice,
            // which would double the onTick calls.
            if (timerSupport != null && !timerSupport.isRegistered(this)) {
                timerSupport.register(1, this, true);
            }
        }
    }

    private void unregisterTimerSupport(BaseCell baseCell) {
        if (baseCell.serviceManager != null) {
            TimerSupport timerSupport = baseCell.serviceManager.getService(TimerSupport.class);
            if (timerSupport != null) {
                timerSupport.unregister(this);
            }
        }
    }

    private void updateView() {
        if (mScaleActivityModel == null) {
            return;
        }

        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mScaleActivityModel.getStyleType());

        // A null countdown text shows as empty instead of being passed through.
        mDescription.setText(mScaleActivityModel.countDownText == null ? "" : mScaleActivityModel.countDownText);
        mDescription.setTextColor(ColorUtils.parseColor(mScaleActivityModel.textColor, R.color.pl));
        // textSize is applied as raw pixels, not sp.
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaleActivityModel.textSize);

        int screenWidth = DensityUtils.getScreenWidth();
        // The height comes from the ratio StringUtils.getImageRatio returns for the image URL. A
        // ratio of 2.0 on a 1080-pixel screen gives 540.
        int backHeight = (int) (screenWidth / StringUtils.getImageRatio(mScaleActivityModel.imgUrl));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBackImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = backHeight;
        }
        mBackImage.setLayoutParams(layoutParams);
        ImageRequest request = new ImageRequest(mBackImage, mScaleActivityModel.imgUrl);
        ImageLoader.load(request, screenWidth, backHeight);

        // upDistance and leftDistance are percentages of the image height and the screen width.
        // With upDistance 20 and a height of 540, the content gets a top margin of 108.
        int upDistance = (int) (backHeight * mScaleActivityModel.upDistance / 100.0f);
        int leftDistance = (int) (screenWidth * mScaleActivityModel.leftDistance / 100.0f);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        if (contentParams != null) {
            contentParams.topMargin = upDistance;
            contentParams.leftMargin = leftDistance;
        }
        mContent.setLayoutParams(contentParams);

        mCountDown.setTimeTxtSize(mScaleActivityModel.timeSize);
        mCountDown.setTimeTxtColor(ColorUtils.parseColor(mScaleActivityModel.timeColor, R.color.oe));
        mCountDown.setColonTxtSize(mScaleActivityModel.timeSize);
        // The colons take textColor rather than timeColor, so they match the description text.
        mCountDown.setColonTxtColor(ColorUtils.parseColor(mScaleActivityModel.textColor, R.color.oe));
        int timeBackgroundColor = ColorUtils.parseColor(mScaleActivityModel.timeBackGroundColor, R.color.pl);
        // A rounded rectangle in the time background colour, with corner radii of 5, drawn behind
        // each time block.
        Drawable drawable = ViewUtils3.createRoundedBackground(timeBackgroundColor, 0, timeBackgroundColor, new float[]{5f, 5f, 5f, 5f});
        mCountDown.setTimeBackground(drawable);

        // Refreshing here shows the countdown at once instead of waiting for the first timer tick.
        refresh();
    }

    @Override
    public void cellInited(BaseCell baseCell) {
        mBaseCell = baseCell;
        setOnClickListener(v -> {
            if (mScaleActivityModel != null) {
                // The cell index becomes 1-based, so index 0 is reported as "1" in both position
                // arguments.
                int position = CellModelParser.getCellIndex(mBaseCell);
                String s = String.valueOf(position + 1);
                HomeEventHandler.sendJumpEvent(mBaseCell, new SkipAction().startBuild().buildExtKeys(BiTrackBuilder.build("tab1-推荐", mScaleActivityModel.bizName, s, s, null, mScaleActivityModel.getBiMark(), mScaleActivityModel.getBiMark(), mScaleActivityModel.getScmInfo()))
                        .buildNextUrl(mScaleActivityModel.linkUrl).commit(), mScaleActivityModel.linkUrl);
            }
        });
    }

    @Override
    public boolean needRefresh() {
        // Always returns true, so this widget always asks to be refreshed.
        return true;
    }

    @Override
    public void onTick() {
        // Ticks do nothing once refreshCount reaches 5; nothing here increments it.
        if (mScaleActivityModel.refreshCount < 5) {
            refresh();
            long currentTime = System.currentTimeMillis();
            // Uses the same formula as refresh: the target time minus the device clock adjusted by
            // sDiffTime.
            long distance = mScaleActivityModel.countDownTime - currentTime - InitializationAppInfo.sDiffTime;
            // The refreshing flag is set before posting, so later ticks past the deadline post
            // nothing while the flag stays true.
            if (distance <= 0 && !mScaleActivityModel.refreshing) {
                mScaleActivityModel.refreshing = true;
                sendRefreshEvent();
            }
        }
    }

    private void sendRefreshEvent() {
        BusSupport busSupport = HomeEventHandler.getBusSupport(mBaseCell);

        Event event = BusSupport.obtainEvent();
        // Handlers on the bus pick the event up by this type string and find the source cell in
        // the producer field.
        event.type = "event_type_scale_image_refresh";
        event.eventContext = new EventContext();
        event.eventContext.producer = mBaseCell;

        busSupport.post(event);
    }

    @Override
    public void postBindView(BaseCell baseCell) {
        if (baseCell instanceof DynamicCell) {
            ScaleActivityModel model;
            DynamicCell dynamicCell = (DynamicCell) baseCell;
            if (dynamicCell.model instanceof ScaleActivityModel) {
                model = (ScaleActivityModel) dynamicCell.model;
            } else {
                model = CellModelParser.parseModel(baseCell, ScaleActivityModel.class);
                dynamicCell.model = model;
            }
            // The widget is shown with location 1; the timer is registered only after the model is
            // in place, because onTick reads the model.
            setData(model, 1);
            registerTimerSupport(baseCell);
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // Stops ticks for a view that is being unbound, so a recycled view does not keep counting
        // for its old cell.
        unregisterTimerSupport(baseCell);
    }

    @Override
    public void refresh() {
        // A countDownTime of Long.MIN_VALUE means there is no countdown, so the timer and the
        // description are both hidden.
        if (mScaleActivityModel == null || Long.MIN_VALUE == mScaleActivityModel.countDownTime) {
            mCountDown.setVisibility(View.GONE);
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
            mCountDown.setVisibility(View.VISIBLE);
            // Adding sDiffTime adjusts the device clock. If the target is 10000 ms past the
            // adjusted time, updateCountDown receives 10000; once the deadline passes, the
            // negative value is passed on unchanged.
            long currentTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
            long distance = mScaleActivityModel.countDownTime - currentTime;
            mCountDown.updateCountDown(distance);
        }
    }


    public void setData(ScaleActivityModel scaleActivityModel, int showLocation) {
        // The model is replaced without touching the timer registration; updateView then restyles
        // every view from the new model.
        mScaleActivityModel = scaleActivityModel;
        mShowLocation = showLocation;
        updateView();
    }
}
