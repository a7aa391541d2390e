/*
 * Renders the newer live entrance model as four item slots, each with a switcher that flips
 * between a profile photo and a goods image. On bind, postBindView gets or converts the model, and
 * updateView loads the background, status images, benefit colours and initial photos, then queues
 * START_ANIM. handleMessage then drives a loop on mHandler: startNext picks the next item flagged
 * showAnim and posts SHOW_GOODS. The goods image slides in and, once the switch completes,
 * SHOW_PROFILE is posted 3 s later; when the photo is back, START_ANIM runs again. The count and
 * nextIdx fields carry progress across these steps and across binds, and cellInited must run
 * before binding because it creates the handler.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.handler.MessageHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.home.R;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.helper.HomeStyleHelper;
import com.quanoto.modules.main.dynamic.DynamicCellConverter;
import com.quanoto.modules.main.dynamic.DynamicClickTracker;
import com.quanoto.modules.main.dynamic.DynamicExposureTracker;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicLiveEntranceV415Model;
import com.quanoto.modules.main.dynamic.model.DynamicModelCell;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class DynamicLiveEntranceV415Widget extends FrameLayout implements MessageHandler.Callback,ITangramViewLifeCycle {
    private QuanotoImageView mBg;
    private ViewGroup mContainer;
    /**
     * This handler is created in cellInited; updateView, the show helpers and postUnBindView all
     * post to it or clear it.
     */
    private MessageHandler mHandler;
    private DynamicLiveEntranceV415Model mModel;

    /**
     * These are message codes for handleMessage; for SHOW_GOODS and SHOW_PROFILE, arg1 carries the
     * item index.
     */
    private static final int START_ANIM = 0;
    private static final int SHOW_GOODS = 1;
    private static final int SHOW_PROFILE = 2;

    public DynamicLiveEntranceV415Widget(Context context) {
        super(context);
        init();
    }

    public DynamicLiveEntranceV415Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicLiveEntranceV415Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dynamic_live_entrance_v415_widget, this);
        mContainer = findViewById(R.id.live_entrance_container);
        mBg = findViewById(R.id.live_entrance_bg);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The listener reads mModel when clicked, so it jumps to the link of whichever model was
        // bound last, not one captured here.
        setOnClickListener(v -> {
            DynamicClickTracker.trackClick(v, cell);
            HomeEventHandler.sendJumpEvent(cell, mModel.liveLink);
        });

        mHandler = new MessageHandler(this);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicModelCell are skipped entirely: no data, no view update and no
        // tracking.
        if (cell instanceof DynamicModelCell) {
            DynamicModelCell modelCell = (DynamicModelCell) cell;
            if (modelCell.model instanceof DynamicLiveEntranceV415Model) {
                setData((DynamicLiveEntranceV415Model) modelCell.model);
            } else {
                // Raw cell data is converted once and stored on the cell, so later binds of the
                // same cell take the instanceof branch above.
                DynamicLiveEntranceV415Model model = DynamicCellConverter.convert(cell, DynamicLiveEntranceV415Model.class);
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
        // This drops every pending message, which halts the animation loop mid-step; count and
        // nextIdx keep their values, so a later bind resumes the same progress unless reset is
        // called.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void updateView() {
        // Container child i is paired with list item i, so exactly four items are needed; with
        // three or five, nothing is updated and no animation is queued.
        if (mModel == null || mModel.liveItemList == null || mModel.liveItemList.size() != 4) {
            return;
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The background is sized and loaded only once the widget has been measured; on a bind
        // before the first layout both sizes are 0 and mBg is left as it was.
        if (measuredWidth > 0 && measuredHeight > 0) {
            if (StringUtils.isEmpty(mModel.bgUrl)) {
                mBg.setVisibility(GONE);
            } else {
                mBg.setVisibility(VISIBLE);
                mBg.getLayoutParams().width = measuredWidth;
                mBg.getLayoutParams().height = measuredHeight;
                ImageLoader.load(new ImageRequestBuilder(mBg, mModel.bgUrl), measuredWidth, measuredHeight);
            }
        }

        for (int i = 0; i < mModel.liveItemList.size(); i++) {
            DynamicLiveEntranceV415Model.LiveItem liveItem = mModel.liveItemList.get(i);
            View child = mContainer.getChildAt(i);

            final AnimSwitcher profileSwitcher = child.findViewById(R.id.live_entrance_profile_switcher);
            FrameLayout benefitBg = child.findViewById(R.id.live_entrance_benefit_bg);
            QuanotoImageView benefitGif = child.findViewById(R.id.live_entrance_benefit_gif);
            TextView benefitText = child.findViewById(R.id.live_entrance_benefit);

            ImageLoader.load(new ImageRequestBuilder(benefitGif, liveItem.liveStatusUrl), benefitGif.getLayoutParams().width, benefitGif.getLayoutParams().height);
            benefitText.setText(liveItem.benefit);
            // Each colour string is parsed with a fixed colour as the second argument, and the
            // same colours are applied to every slot.
            benefitText.setTextColor(ColorUtils.parseColor(mModel.benefitColor, Color.parseColor("#94362a")));
            benefitBg.setBackground(createBenefitBg(ColorUtils.parseColor(mModel.benefitBgBorderColor, Color.parseColor("#ffdad6")), ColorUtils.parseColor(mModel.benefitBgFillColor, Color.parseColor("#ffedeb"))));

            // The factory builds image views sized like the switcher; bind treats the tag given to
            // showNext as an image URL and loads it into that view.
            profileSwitcher.setFactory(new AnimSwitcher.ViewFactory() {
                @Override
                public void bind(View nextView, Object tag, boolean alignNext) {
                    String url = (String) tag;
                    QuanotoImageView iv = (QuanotoImageView) nextView;
                    ImageLoader.load(new ImageRequestBuilder(iv, url), profileSwitcher.getLayoutParams().width, profileSwitcher.getLayoutParams().height);
                }

                @Override
                public View makeView() {
                    QuanotoImageView iv = new QuanotoImageView(getContext());
                    iv.setLayoutParams(new LayoutParams(profileSwitcher.getLayoutParams().width, profileSwitcher.getLayoutParams().height));
                    return iv;
                }
            });
            // This initial call shows the photo with no animations and no completion callback,
            // using the same argument order as doShowProfile.
            profileSwitcher.showNext(liveItem.profilePhoto, liveItem.goodUrl, null, null, null);
        }

        // The first animation round starts one second after the bind.
        mHandler.sendEmptyMessageDelayed(START_ANIM, 1000);
    }

    /**
     * Corners are rounded by 8 dp, converted to pixels, and the stroke is 1 pixel wide.
     */
    private GradientDrawable createBenefitBg(int borderColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(8));
        drawable.setStroke(1, borderColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * The goods switch is posted with no delay instead of being called directly, so it runs on a
     * later handler turn.
     */
    private void showGoods(final int index) {
        Message message = mHandler.obtainMessage();
        message.what = SHOW_GOODS;
        message.arg1 = index;
        mHandler.sendMessageDelayed(message, 0);
    }

    /**
     * This swaps the slot to its goods image with goods-in and profile-out animations; when the
     * swap ends, the return to the photo is scheduled.
     */
    private void doShowGoods(final int index) {
        final View child = mContainer.getChildAt(index);
        AnimSwitcher profileSwitcher = child.findViewById(R.id.live_entrance_profile_switcher);
        DynamicLiveEntranceV415Model.LiveItem liveItem = mModel.liveItemList.get(index);
        profileSwitcher.showNext(liveItem.goodUrl, liveItem.profilePhoto,
                AnimationUtils.loadAnimation(getContext(), R.anim.home_live_goods_in),
                AnimationUtils.loadAnimation(getContext(), R.anim.home_live_profile_out),
                new AnimSwitcher.OnSwitchEnd() {
                    @Override
                    public void onSwitchComplete() {
                        showProfile(index);
                    }
                });
    }

    /**
     * The goods image stays visible for 3000 ms before SHOW_PROFILE switches back.
     */
    private void showProfile(final int index) {
        Message message = mHandler.obtainMessage();
        message.what = SHOW_PROFILE;
        message.arg1 = index;
        mHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * This is the reverse swap; its completion posts START_ANIM, so startNext chooses the
     * following item.
     */
    private void doShowProfile(final int index) {
        View child = mContainer.getChildAt(index);
        AnimSwitcher profileSwitcher = child.findViewById(R.id.live_entrance_profile_switcher);
        DynamicLiveEntranceV415Model.LiveItem liveItem = mModel.liveItemList.get(index);
        profileSwitcher.showNext(liveItem.profilePhoto, liveItem.goodUrl, AnimationUtils.loadAnimation(getContext(), R.anim.home_live_profile_in),
                AnimationUtils.loadAnimation(getContext(), R.anim.home_live_goods_out), new AnimSwitcher.OnSwitchEnd() {
                    @Override
                    public void onSwitchComplete() {
                        mHandler.sendEmptyMessageDelayed(START_ANIM, 0);
                    }
                });
    }

    /**
     * count is the number of completed passes over the list, and nextIdx is where the next search
     * for a showAnim item begins.
     */
    private int count = 0;
    private int nextIdx = 0;

    /**
     * Example: animCount 2 and flags [false, true, false, true]. The first call animates item 1
     * and sets nextIdx to 2; the next call animates item 3 and sets nextIdx to 4. The third call
     * finds nothing from index 4, so count becomes 1, the scan restarts at 0 and item 1 runs
     * again. After item 3 runs a second time, count reaches 2 and the loop stops. If no item is
     * flagged, each scan raises count until it reaches animCount, so the loop still ends; if
     * animCount is 0 or less, nothing runs.
     */
    private void startNext() {
        while (true) {
            if (count >= mModel.animCount) {
                break;
            }

            boolean result = false;
            for (int i = nextIdx; i < mModel.liveItemList.size(); i++) {
                if (mModel.liveItemList.get(i).showAnim) {
                    result = true;
                    nextIdx = i + 1;
                    showGoods(i);
                    break;
                }
            }

            if (result) {
                break;
            } else {
                nextIdx=0;
                count++;
            }
        }
    }

    /**
     * This clears progress so the next START_ANIM begins a fresh set of rounds; nothing in this
     * class calls it.
     */
    public void reset() {
        count = 0;
        nextIdx = 0;
    }

    private void setData(DynamicLiveEntranceV415Model model) {
        mModel = model;
    }

    /**
     * Each case handles one step of the chain described above; any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case START_ANIM:
                startNext();
                break;
            case SHOW_GOODS:
                doShowGoods(msg.arg1);
                break;
            case SHOW_PROFILE:
                doShowProfile(msg.arg1);
                break;
        }
    }
}
