/*
 * Shows a five-slot new-user block in a Tangram list. postBindView takes a NewUserExclusiveModel
 * from the DynamicCell, or parses one, and setData stores it. updateView then fills the slots from
 * itemList in order, and hides the whole view when there is nothing to show. Each slot carries its
 * index as a view tag, so onClick can pass that index to the listener. The listener that
 * cellInited installs maps the index back to itemList, builds a SkipAction and sends a jump event.
 * Taps do nothing until cellInited has run, and clicks act on whatever model the last bind stored.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.widget.newuser.NewUserBuyRankingWidget;
import com.quanoto.modules.main.dynamic.widget.newuser.NewUserExclusiveGoodsWidget;
import com.quanoto.modules.main.dynamic.widget.newuser.NewUserExclusivePriceWidget;
import com.quanoto.modules.main.dynamic.widget.newuser.NewUserSingleImageWidget;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class NewUserExclusiveWidget extends LinearLayout implements View.OnClickListener, ITangramViewLifeCycle {
    /**
     * The five slot views are found once in bindView. Their order here matches tag indices 0 to 4
     * and itemList positions 0 to 4.
     */
    private NewUserExclusiveGoodsWidget mTopLeftWidget;
    private NewUserExclusivePriceWidget mTopRightWidget;
    private NewUserBuyRankingWidget mBottomLeftWidget;
    private NewUserSingleImageWidget mBottomMiddleWidget;
    private NewUserSingleImageWidget mBottomRightWidget;
    private View mSeparatorView;

    /**
     * Null until setItemCLickListener or cellInited installs one. While it is null, onClick tracks
     * the tap but forwards nothing.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Last model given to setData. Both updateView and the click listener read it, so a click
     * always acts on the most recently bound data.
     */
    private NewUserExclusiveModel mNewUserExclusiveModel;

    static {
        ReportUtil.addClassCallTime(1300950803);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(507218651);
    }

    public NewUserExclusiveWidget(Context context) {
        super(context);
        initView();
    }

    public NewUserExclusiveWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserExclusiveWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Orientation is set before inflating. The inflated children must exist before bindView looks
     * them up and casts them to their slot types.
     */
    private void initView() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), getLayoutResId(), this);
        bindView();
    }

    private int getLayoutResId() {
        return AppResources.LayoutRes.new_user_exclusive_widget;
    }

    private void bindView() {
        mTopLeftWidget = (NewUserExclusiveGoodsWidget) findViewById(AppResources.IdRes.exclusive_goods);
        mTopRightWidget = (NewUserExclusivePriceWidget) findViewById(AppResources.IdRes.exclusive_price);

        mBottomLeftWidget = (NewUserBuyRankingWidget) findViewById(AppResources.IdRes.exclusive_rank);
        mBottomMiddleWidget = (NewUserSingleImageWidget) findViewById(AppResources.IdRes.bottom_middle);
        mBottomRightWidget = (NewUserSingleImageWidget) findViewById(AppResources.IdRes.bottom_right);

        mSeparatorView = findViewById(AppResources.IdRes.new_user_separator);

        bindClickListener(mTopLeftWidget, 0);
        bindClickListener(mTopRightWidget, 1);
        bindClickListener(mBottomLeftWidget, 2);
        bindClickListener(mBottomMiddleWidget, 3);
        bindClickListener(mBottomRightWidget, 4);
    }

    /**
     * The integer tag is the slot's index. onClick forwards only taps whose tag is an Integer, so
     * this tag must stay set.
     */
    private void bindClickListener(View view, int index) {
        view.setOnClickListener(this);
        view.setTag(index);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v != null && mItemClickListener != null) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                mItemClickListener.onItemClick(v, (Integer) tag);
            }
        }
    }

    /**
     * A missing model or an empty itemList hides the whole block with GONE, so it takes no room in
     * the list.
     */
    private void updateView() {
        if (mNewUserExclusiveModel == null || CollectionUtils.isEmpty(mNewUserExclusiveModel.itemList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        BannerStyleHelper.updateSeparator(mSeparatorView, 1, mNewUserExclusiveModel.getStyleType());

        // bgColor is parsed with the red color resource as the fallback argument.
        setBackgroundColor(ColorUtils.parseColorWithDefaultRes(mNewUserExclusiveModel.bgColor, AppResources.ColorRes.red));

        List<NewUserExclusiveModel.CellModel> list = mNewUserExclusiveModel.itemList;

        // Slot i is shown only when itemList has more than i entries. For example, with 3 items,
        // slots 0 to 2 get data and slots 3 and 4 turn INVISIBLE, keeping their space so the grid
        // keeps its shape. Items beyond the fifth are never shown.
        int count = list.size();

        if (count > 0) {
            mTopLeftWidget.setVisibility(View.VISIBLE);
            mTopLeftWidget.setData(list.get(0));
        } else {
            mTopLeftWidget.setVisibility(View.INVISIBLE);
        }
        if (count >= 2) {
            mTopRightWidget.setVisibility(View.VISIBLE);
            mTopRightWidget.setData(list.get(1));
        } else {
            mTopRightWidget.setVisibility(View.INVISIBLE);
        }
        if (count >= 3) {
            mBottomLeftWidget.setVisibility(View.VISIBLE);
            mBottomLeftWidget.setData(list.get(2));
        } else {
            mBottomLeftWidget.setVisibility(View.INVISIBLE);
        }
        if (count >= 4) {
            mBottomMiddleWidget.setVisibility(View.VISIBLE);
            mBottomMiddleWidget.setData(list.get(3));
        } else {
            mBottomMiddleWidget.setVisibility(View.INVISIBLE);
        }
        if (count >= 5) {
            mBottomRightWidget.setVisibility(View.VISIBLE);
            mBottomRightWidget.setData(list.get(4));
        } else {
            mBottomRightWidget.setVisibility(View.INVISIBLE);
        }
    }

    public void setData(NewUserExclusiveModel newUserExclusiveModel) {
        mNewUserExclusiveModel = newUserExclusiveModel;
        updateView();
    }

    public void setItemCLickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The listener reads mNewUserExclusiveModel at click time and checks the position against
        // itemList again, because the model may have been replaced by a later bind since the slot
        // was filled.
        setItemCLickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                if (mNewUserExclusiveModel == null || CollectionUtils.isEmpty(mNewUserExclusiveModel.itemList)) {
                    return;
                }

                if (position >= 0) {
                    if (position < mNewUserExclusiveModel.itemList.size()) {
                        NewUserExclusiveModel.CellModel cellModel = mNewUserExclusiveModel.itemList.get(position);
                        if (cellModel != null) {
                            final BaseAction baseAction = new SkipAction();
                            // The reported position is one-based, so a tap on slot index 2 is sent
                            // as "3".
                            baseAction.startBuild()
                                    .buildID("tab1-推荐")
                                    .buildZone(mNewUserExclusiveModel.bizName)
                                    .buildPosition(String.valueOf((position + 1)))
                                    .buildResId(mNewUserExclusiveModel.getBiMark())
                                    .buildScm(cellModel.scmInfo)
                                    .commit();
                            // The action is committed and filled with the cell's tracking data
                            // before sendJumpEvent receives it together with the item's link.
                            DynamicTrackHelper.trackCellClick(view, cell);
                            DynamicTrackHelper.fillCellTrackInfo(baseAction, cell);
                            HomeEventHandler.sendJumpEvent(cell, baseAction, cellModel.link);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // A model already stored on the DynamicCell is reused. Otherwise the cell is parsed once
        // and the result is cached back on it, so a later bind of the same cell skips parsing. A
        // null parse result still reaches setData, which hides the view.
        if (cell instanceof DynamicCell) {
            if (((DynamicCell) cell).model instanceof NewUserExclusiveModel) {
                NewUserExclusiveModel model = (NewUserExclusiveModel) ((DynamicCell) cell).model;
                setData(model);
            } else {
                NewUserExclusiveModel model = CellModelParser.parseModel(cell, NewUserExclusiveModel.class);
                ((DynamicCell) cell).model = model;
                setData(model);
            }
            // Exposure is tracked with the stored model after setData. Then the cell binding and
            // cell tracking helpers are attached to this view.
            ExposureManager.ExposureTracker.trackExposure(this, mNewUserExclusiveModel, cell);
            DynamicBindHelper.bindCell(this, cell, this);
            DynamicTrackHelper.bindCellTrack(this, cell);
        }
    }

    /**
     * Nothing is released on unbind. The model and listener stay until the next bind or cellInited
     * replaces them.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
