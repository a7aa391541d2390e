/*
 * Renders a home-page cell for a new-user offer: a title, a sell-point line, an optional label on
 * a rounded coloured background, and up to two goods cells side by side. postBindView records the
 * cell index, takes or parses NewUserExclusiveV4100Model and hands it to setData, whose updateView
 * sets visibility and fills each part from the model. A tap anywhere on the content area goes to
 * onClick, which calls the listener installed in cellInited with position 0; that listener builds
 * a SkipAction from the model and the cell index and sends a jump event with the model's link. The
 * goods image size is fixed once at construction from the screen width.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.ViewUtils3;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.resources.AppResources.DrawableRes;
import com.quanoto.resources.AppResources.IdRes;
import com.quanoto.resources.AppResources.LayoutRes;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.widget.newuser.NewUserExclusivePriceCellV4100Widget;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.NewUserExclusiveV4100Model;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * 首页双列商品
 */
public class NewUserExclusiveV4100Widget extends LinearLayout implements View.OnClickListener, ITangramViewLifeCycle {
    /**
     * The single clickable area, whose background is chosen by cellIndex.
     */
    private View mContent;
    private TextView mTitleTxt;
    private TextView mLabelTxt;
    private TextView mDescriptionTxt;
    private NewUserExclusivePriceCellV4100Widget mLeftGoods;
    private NewUserExclusivePriceCellV4100Widget mRightGoods;

    private NewUserExclusiveV4100Model mNewUserExclusiveV4100Model;
    private OnItemClickListener mItemClickListener;
    /**
     * Written in postBindView before setData, because updateView picks the background from it.
     */
    private int cellIndex;

    static {
        ReportUtil.addClassCallTime(1829928808);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(507218651);
    }

    public NewUserExclusiveV4100Widget(Context context) {
        super(context);
        initView();
    }

    public NewUserExclusiveV4100Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserExclusiveV4100Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * updateLayoutParams must follow bindView, since it calls methods on the goods views that
     * bindView looks up.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), getLayoutResId(), this);
        bindView();
        updateLayoutParams();
    }

    private int getLayoutResId() {
        return LayoutRes.new_user_exclusive_price_v4100_widget;
    }

    private void bindView() {
        mContent = findViewById(IdRes.exclusive_price_content);
        mTitleTxt = (TextView) this.findViewById(IdRes.exclusive_price_title);
        mLabelTxt = (TextView) this.findViewById(IdRes.exclusive_price_label);
        mDescriptionTxt = (TextView) this.findViewById(IdRes.exclusive_price_description);
        mLeftGoods = (NewUserExclusivePriceCellV4100Widget) findViewById(IdRes.exclusive_price_left);
        mRightGoods = (NewUserExclusivePriceCellV4100Widget) findViewById(IdRes.exclusive_price_right);
        mContent.setOnClickListener(this);
    }

    private void updateLayoutParams() {
//        内容区域宽度：
//        （totalWidth - padding 30 - 1(分割)）/ 2
//
//        商品cell宽度：
//        （内容区域宽度 - padding 20） / 2（左右cell均分） - 2 （分割间距） 向下取整
        int width = (int) (((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2 - 1) / 2.f - DensityUtils.dpToPx(10) * 2 - DensityUtils.dpToPx(4)) / 2.f);
        // Assuming dpToPx gives 45, 30 and 12 for 15, 10 and 4 dp on a 1080 px screen: (1080 - 90
        // - 1) / 2 = 494.5, minus 60 and 12 gives 422.5, halved gives 211.25, and the int cast
        // yields 211. The result is used for both width and height, so the images are square.
        mLeftGoods.setGoodsImageWidthHeight(width, width);
        mRightGoods.setGoodsImageWidthHeight(width, width);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        // The listener always receives position 0, because the whole content area is one click
        // target.
        ClickTracker.trackClick(v);
        if (v != null && mItemClickListener != null) {
            mItemClickListener.onItemClick(v, 0);
        }
    }

    private void updateView() {
        // A null model hides the entire widget.
        if (mNewUserExclusiveV4100Model == null){
            setVisibility(GONE);
        }else {
            // Only indexes 1 and 2 change the background; any other value keeps the background the
            // content view already has.
            if (cellIndex == 1){
                mContent.setBackgroundResource(DrawableRes.home_newuser_left_bg);
            }else if (cellIndex == 2){
                mContent.setBackgroundResource(DrawableRes.home_newuser_right_bg);
            }
            setVisibility(VISIBLE);
            List<NewUserExclusiveV4100Model.GoodsModel> items = mNewUserExclusiveV4100Model.goodsItemList;
            // The left goods cell needs at least one item and the right needs at least two.
            // Missing cells become INVISIBLE rather than GONE, so they keep their space and the
            // two columns stay aligned. With one item, the left cell shows item 0 and the right
            // stays blank.
            if (CollectionUtils.isEmpty(items) || items.size() <= 0){
                mLeftGoods.setVisibility(INVISIBLE);
            }else {
                mLeftGoods.setVisibility(VISIBLE);
                mLeftGoods.setData(items.get(0));
            }
            if (CollectionUtils.isEmpty(items) || items.size() < 2){
                mRightGoods.setVisibility(INVISIBLE);
            }else {
                mRightGoods.setVisibility(VISIBLE);
                mRightGoods.setData(items.get(1));
            }

            // Empty text hides the view but keeps its space; non-empty text is parsed as HTML.
            updateTxtContent(mTitleTxt, mNewUserExclusiveV4100Model.title);
            updateTxtContent(mDescriptionTxt, mNewUserExclusiveV4100Model.sellPoint);
            updateTxtContent(mLabelTxt, mNewUserExclusiveV4100Model.label);

            updateLabelBackground();
        }
    }

    /**
     * Requires a non-null model, which holds because the method is called only from updateView's
     * non-null branch.
     */
    private void updateLabelBackground(){
        if (TextUtils.isEmpty(mNewUserExclusiveV4100Model.label)){
            mLabelTxt.setVisibility(INVISIBLE);
        }else {
            float round = DensityUtils.dpToPx(20);
            // labelBgColor falls back to the colour resource when it is not used. The corner array
            // gets a 20 dp radius in its first and last entries and 0 in the middle two.
            Drawable bag = ViewUtils3.createRoundedBackground(ColorUtils.parseColor(mNewUserExclusiveV4100Model.labelBgColor, AppResources.ColorRes.color_FFFFF0F1), 0,
                    ColorUtils.parseColor(mNewUserExclusiveV4100Model.labelBgColor, AppResources.ColorRes.color_FFFFF0F1),
                    new float[]{round, 0, 0, round});
            mLabelTxt.setVisibility(VISIBLE);
            mLabelTxt.setBackground(bag);
        }
    }

    private void updateTxtContent(TextView targetView, String content) {
        if (TextUtils.isEmpty(content)) {
            targetView.setVisibility(INVISIBLE);
        } else {
            targetView.setVisibility(VISIBLE);
            targetView.setText(Html.fromHtml(content));
        }
    }


    /**
     * Passing null hides the widget through updateView.
     */
    public void setData(NewUserExclusiveV4100Model newUserExclusiveV4100Model) {
        mNewUserExclusiveV4100Model = newUserExclusiveV4100Model;
        updateView();
    }

    public void setItemCLickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The listener ignores its position argument, and the action records the 1-based cell
        // index from CellModelParser.
        setItemCLickListener((view, position) -> {
            if (mNewUserExclusiveV4100Model != null) {

                BaseAction action = new SkipAction();
                action.startBuild()
                        .buildID("tab1-推荐")//zone id
                        .buildZone(mNewUserExclusiveV4100Model.bizName)//zone name
                        .buildResId(mNewUserExclusiveV4100Model.getBiMark())
                        .buildScm(mNewUserExclusiveV4100Model.getScmInfo())//scm
                        .buildPosition(String.valueOf(CellModelParser.getCellIndex(cell) + 1))
                        .commit();
                DynamicTrackHelper.setViewTrackInfoFromCell(view, cell);
                DynamicTrackHelper.appendCellTrackInfo(action, cell);
                HomeEventHandler.sendJumpEvent(cell, action, mNewUserExclusiveV4100Model.link);
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;

            // Stored before setData, because updateView reads this field to choose the background.
            int cellIndex = CellModelParser.getCellIndex(cell);
            this.cellIndex = cellIndex;
            int cellPosition = CellModelParser.getCellPosition(cell);


            Log.e("NewUser", "getCellIndex : " + cellIndex);
            Log.e("NewUser", "getCellPosition : " + cellPosition);


            // A model of the wrong type is parsed once and written back into the cell, so later
            // binds skip the parse.
            if (dynamicCell.model instanceof NewUserExclusiveV4100Model) {
                setData((NewUserExclusiveV4100Model) dynamicCell.model);
            } else {
                dynamicCell.model = CellModelParser.parseModel(cell, NewUserExclusiveV4100Model.class);
                setData((NewUserExclusiveV4100Model) dynamicCell.model);
            }
            // Exposure here is bound from the cell alone, not from the model.
            ExposureManager.Companion.bindCellExposure(this, cell);
            DynamicBindHelper.bindCell(this, cell, this);
            DynamicTrackHelper.bindTrackInfo(this, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
