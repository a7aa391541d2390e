/*
 * Renders a row of up to five game entries over a background image for a Tangram cell, and turns
 * taps on them into tracked navigation. Tangram drives it: cellInited installs the click handler,
 * and postBindView resolves a HomeGameModel and passes it to setData. setData stores the model in
 * mModel and redraws through updateView. updateView fills the slots, registers per-item exposure
 * tracking and reports the widget's height to the page through HomeEventHandler; when there is
 * nothing to show, it hides the widget and reports zero height. Taps go through onClick, which
 * maps each slot to a position and hands it to the listener; the listener reads mModel at tap time
 * and routes to the item's clickUrl, asking for login first when the item needs it.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import trackinfo.TrackInfoBinder;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.HomeGameItem;
import com.quanoto.modules.main.dynamic.model.HomeGameModel;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ImageLoadHelper;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance acts as the view, as the click target of its own slots and as the Tangram
 * life-cycle receiver for its cell.
 */
public class HomeGameWidget extends FrameLayout implements View.OnClickListener, ITangramViewLifeCycle {
    private QuanotoImageView mBg;
    private View mMask;
    private QuanotoImageView mItemIcon1;
    private QuanotoImageView mItemIcon2;
    private QuanotoImageView mItemIcon3;
    private QuanotoImageView mItemIcon4;
    private QuanotoImageView mItemIcon5;
    private View mItemContainer;
    private View mItem1;
    private View mItem2;
    private View mItem3;
    private View mItem4;
    private View mItem5;
    private TextView mItemTxt1;
    private TextView mItemTxt2;
    private TextView mItemTxt3;
    private TextView mItemTxt4;
    private TextView mItemTxt5;

    /**
     * Set only through setData; the click handler reads it when a tap happens, so a later rebind
     * changes what an already installed listener opens.
     */
    HomeGameModel mModel;

    /**
     * Null until cellInited runs; onClick checks it, so taps before then do nothing beyond click
     * tracking.
     */
    ItemClickListener mItemClickListener;

    /**
     * Read once in init and used as the requested width of the background image.
     */
    private int screenWidth;
    /**
     * Taken from the parent style's margin in postBindView and added as it stands into the height
     * reported to the page.
     */
    private int marginTop;
    private int marginBottom;
    /**
     * Source cell for the height events; stays null until the first postBindView that receives a
     * DynamicCell.
     */
    BaseCell mCell;

    static {
        // Runs once when the class loads, registering with ReportUtil.
        ReportUtil.addClassCallTime(1900230833);
        ReportUtil.addClassCallTime(507218651);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public HomeGameWidget(Context context) {
        super(context);
        init();
    }

    public HomeGameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeGameWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. removeAllViews comes before inflate so a second call does
     * not stack a second copy of the layout. Because inflate attaches the layout to this view,
     * each slot's root view can then be found by id and given this widget as its click listener.
     */
    void init() {
        screenWidth = DensityUtils.getScreenWidth();
        removeAllViews();
        setBackgroundColor(Color.TRANSPARENT);
        inflate(getContext(), AppResources.LayoutRes.home_game_widget, this);

        mBg = (QuanotoImageView) findViewById(AppResources.IdRes.home_game_bg);
        mItemContainer = findViewById(AppResources.IdRes.home_game_item_container);
        mItem1 = findViewById(AppResources.IdRes.home_game_item1);
        mItemIcon1 = (QuanotoImageView) findViewById(AppResources.IdRes.home_game_item1_icon);
        mItemTxt1 = (TextView) findViewById(AppResources.IdRes.home_game_item1_txt);

        mItem2 = findViewById(AppResources.IdRes.home_game_item2);
        mItemIcon2 = (QuanotoImageView) findViewById(AppResources.IdRes.home_game_item2_icon);
        mItemTxt2 = (TextView) findViewById(AppResources.IdRes.home_game_item2_txt);

        mItem3 = findViewById(AppResources.IdRes.home_game_item3);
        mItemIcon3 = (QuanotoImageView) findViewById(AppResources.IdRes.home_game_item3_icon);
        mItemTxt3 = (TextView) findViewById(AppResources.IdRes.home_game_item3_txt);

        mItem4 = findViewById(AppResources.IdRes.home_game_item4);
        mItemIcon4 = (QuanotoImageView) findViewById(AppResources.IdRes.home_game_item4_icon);
        mItemTxt4 = (TextView) findViewById(AppResources.IdRes.home_game_item4_txt);

        mItem5 = findViewById(AppResources.IdRes.home_game_item5);
        mItemIcon5 = (QuanotoImageView) findViewById(AppResources.IdRes.home_game_item5_icon);
        mItemTxt5 = (TextView) findViewById(AppResources.IdRes.home_game_item5_txt);

        mMask = findViewById(AppResources.IdRes.lhome_game_mask);

        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
        mItem4.setOnClickListener(this);
        mItem5.setOnClickListener(this);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The lambda captures cell only for the null check; item data comes from mModel when the
        // tap happens, and position is the slot index 0 to 4 passed in by onClick.
        setItemClickListener((v, position) -> {
            if (cell == null || mModel == null) return;
            try {
                // A position beyond the list, or any other exception in this block, is caught
                // below, and the tap then does nothing.
                final HomeGameItem item = mModel.gameInfoList.get(position);
                DynamicTrackHelper.trackClick(v, item.trackInfo);
                // For an item with useLogin set and no logged-in account, navigation waits for the
                // login callback and happens only on RESULT_OK. This path does not send the custom
                // UT event that the other path sends.
                if (item.useLogin && !ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).login(getContext(), (requestCode, resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            Router.from(getContext()).url(item.clickUrl).putExtra("com_quanoto_modules_track_skip_action", getSkipAction(item, position)).start();
                        }
                    });
                } else {
                    // The UT event needs trackInfo for its spm value, so items without it navigate
                    // without that event.
                    if (item.trackInfo != null) {
                        TrackDispatcher.track(getContext(), new UTCustomAction().startBuild()
                                .buildUTBlock("spmway")
                                .buildUTKey("homeGameItem", item.trackInfo.getUtSpm())
                                .commit());
                    }
                    Router.from(getContext()).url(item.clickUrl).putExtra("com_quanoto_modules_track_skip_action", getSkipAction(item, position)).start();
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Builds the skip action that travels with the navigation as an intent extra. The position is
     * made one-based, so slot 0 is sent as "1", matching the records built in exposure; the item's
     * trackInfo is then bound onto the action.
     */
    private BaseAction getSkipAction(HomeGameItem item, int position) {
        BaseAction baseAction = new SkipAction().startBuild()
                .buildID("tab1-推荐")
                .buildZone(item.bizName)
                .buildScm(item.scmInfo)
                .buildPosition(String.valueOf(position + 1))
                .buildResId(item.biMark)
                .commit();
        TrackInfoBinder.bindTrackInfo(baseAction, item.trackInfo);
        return baseAction;
    }

    void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Other cell types are ignored entirely, leaving the previous model, margins and mCell in
        // place.
        if (cell instanceof DynamicCell) {
            mCell = cell;
            DynamicCell dyCell = (DynamicCell) cell;
            // The margin array is used only when it has exactly four entries, with index 0 taken
            // as top and index 2 as bottom. A missing parent or style, or any other array length,
            // resets both to 0.
            if (cell.parent != null && cell.parent.style != null && cell.parent.style.margin.length == 4) {
                marginTop = cell.parent.style.margin[0];
                marginBottom = cell.parent.style.margin[2];
            } else {
                marginTop = 0;
                marginBottom = 0;
            }
            if (dyCell.model instanceof HomeGameModel) {
                setData((HomeGameModel) dyCell.model);
            } else {
                // When the cell's model is not yet a HomeGameModel, it is parsed from the cell and
                // stored back, so later binds of the same cell reuse it instead of parsing again.
                HomeGameModel model = CellModelParser.parseModel(cell, HomeGameModel.class);
                dyCell.model = model;
                setData(model);
            }
            // Whole-cell exposure is bound after setData, on top of the per-slot exposure bound in
            // updateView.
            DynamicTrackHelper.bindCellExposure(this, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    void setData(HomeGameModel data) {
        mModel = data;
        updateView();
    }

    // 根据颜色设置渐变遮罩背景
    public void updateBgColor(int color) {
        // BOTTOM_TOP puts the first color at the bottom edge. The mask therefore runs from the
        // color passed through withAlpha with 1.0f at the bottom to the same color with 0.0f at
        // the top.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{ColorUtils.withAlpha(1.0f, color), ColorUtils.withAlpha(0.0f, color)});
        mMask.setBackground(drawable);
    }

    void updateView() {
        // Missing or empty data hides the widget and reports a height of 0 to the page.
        if (mModel == null || CollectionUtils.isEmpty(mModel.gameInfoList)) {
            setVisibility(View.GONE);
            HomeEventHandler.sendDynamicEvent(mCell, "type_custom_bg_height_change", null, "kl_home_game", 0);
            return;
        }
        setVisibility(View.VISIBLE);
        List<HomeGameItem> list = mModel.gameInfoList;

        // All slot filling happens inside this check; if the container's params are not
        // MarginLayoutParams, the slots keep what they showed before, yet the height event at the
        // end is still sent.
        ViewGroup.LayoutParams layoutParams = mItemContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // The row fits up to 5 items: with 4 or fewer entries the unused slots are hidden.
            // Entries past the fifth are never shown.
            if (list.size() <= 4) {
                mItem5.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dpToPx(10f);
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = DensityUtils.dpToPx(10f);
            } else {
                mItem5.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dpToPx(10f);
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = DensityUtils.dpToPx(10f);
                mItemTxt5.setText(list.get(4).gameName);
                // "#333333" is the default passed to ColorUtils.parseColor for each slot's text
                // color, and each icon is requested at 51dp square.
                mItemTxt5.setTextColor(ColorUtils.parseColor(list.get(4).gameNameColor, Color.parseColor("#333333")));
                ImageLoadHelper.loadImage(mItemIcon5, list.get(4).gameImg, DensityUtils.dpToPx(51f), DensityUtils.dpToPx(51f));
                exposure(mItem5, list.get(4), 4);
            }

            mItemTxt1.setText(list.get(0).gameName);
            mItemTxt1.setTextColor(ColorUtils.parseColor(list.get(0).gameNameColor, Color.parseColor("#333333")));
            ImageLoadHelper.loadImage(mItemIcon1, list.get(0).gameImg, DensityUtils.dpToPx(51f), DensityUtils.dpToPx(51f));

            // Visibility is reset on every update, so a reused view that once showed more entries
            // hides the extra slots. For example, with 2 entries mItem2 is shown while mItem3 and
            // mItem4 are set to GONE.
            mItem2.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
            mItem3.setVisibility(list.size() > 2 ? View.VISIBLE : View.GONE);
            mItem4.setVisibility(list.size() > 3 ? View.VISIBLE : View.GONE);
            // Text and icon are set only for slots that have an entry; hidden slots keep their
            // earlier content but are not displayed.
            if (list.size() > 1) {
                mItemTxt2.setText(list.get(1).gameName);
                mItemTxt2.setTextColor(ColorUtils.parseColor(list.get(1).gameNameColor, Color.parseColor("#333333")));
                ImageLoadHelper.loadImage(mItemIcon2, list.get(1).gameImg, DensityUtils.dpToPx(51f), DensityUtils.dpToPx(51f));
            }

            if (list.size() > 2) {
                mItemTxt3.setText(list.get(2).gameName);
                mItemTxt3.setTextColor(ColorUtils.parseColor(list.get(2).gameNameColor, Color.parseColor("#333333")));
                ImageLoadHelper.loadImage(mItemIcon3, list.get(2).gameImg, DensityUtils.dpToPx(51f), DensityUtils.dpToPx(51f));
            }

            if (list.size() > 3) {
                mItemTxt4.setText(list.get(3).gameName);
                mItemTxt4.setTextColor(ColorUtils.parseColor(list.get(3).gameNameColor, Color.parseColor("#333333")));
                ImageLoadHelper.loadImage(mItemIcon4, list.get(3).gameImg, DensityUtils.dpToPx(51f), DensityUtils.dpToPx(51f));
            }

            // Exposure is registered for each visible slot on every updateView call, with
            // zero-based positions that exposure turns one-based.
            exposure(mItem1, list.get(0), 0);
            if (list.size() > 1) {
                exposure(mItem2, list.get(1), 1);
            }
            if (list.size() > 2) {
                exposure(mItem3, list.get(2), 2);
            }
            if (list.size() > 3) {
                exposure(mItem4, list.get(3), 3);
            }
            // The background is requested at full screen width and 60dp high.
            ImageLoadHelper.loadImage(mBg, mModel.tableImg, screenWidth, DensityUtils.dpToPx(60f));
        }
        // Reported height is 90dp plus the parent's top and bottom margins minus 5dp. For example,
        // where 1dp is 2px and the margins are 10 and 10, that is 180 + 10 + 10 - 10 = 190.
        HomeEventHandler.sendDynamicEvent(mCell, "type_custom_bg_height_change", null, "kl_home_game", DensityUtils.dpToPx(90f) + marginTop + marginBottom - DensityUtils.dpToPx(5f));
    }

    /**
     * Binds trackInfo-based exposure to the slot view and also starts a single-item exposure
     * record at once. The record uses the same fixed id, zone, scm, resId and one-based position
     * as getSkipAction, so slot index 3 is reported as position "4".
     */
    private void exposure(final View item, final HomeGameItem gameItemModel, int position) {
        DynamicTrackHelper.bindExposure(item, gameItemModel.trackInfo);

        ExposureTrack exposureTrack = new ExposureTrack();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = gameItemModel.bizName;
        exposureItem.extraMap = new HashMap();
        exposureItem.resId = gameItemModel.biMark;
        exposureItem.scm = gameItemModel.scmInfo;
        exposureItem.position = "" + (position + 1);

        List<ExposureItem> items = new ArrayList<>();
        items.add(exposureItem);
        exposureTrack.setId("tab1-推荐");
        // The previous time is set 500 ms before now on the elapsed-realtime clock, which keeps
        // counting during deep sleep.
        exposureTrack.setPrevTime(SystemClock.elapsedRealtime() - 500);
        exposureTrack.setExContent(items);
        exposureTrack.startExposure(getContext());
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackViewClick(v);
        // Slot views are matched by resource id to positions 0 to 4; a click from any other view
        // is tracked by ClickTracker but otherwise ignored.
        if (v.getId() == AppResources.IdRes.home_game_item1) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 0);
            }
        } else if (v.getId() == AppResources.IdRes.home_game_item2) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 1);
            }
        } else if (v.getId() == AppResources.IdRes.home_game_item3) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 2);
            }
        } else if (v.getId() == AppResources.IdRes.home_game_item4) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 3);
            }
        } else if (v.getId() == AppResources.IdRes.home_game_item5) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 4);
            }
        }
    }
}
