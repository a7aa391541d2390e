/*
 * Shows up to three single-image items in one block for a Tangram cell, with a configurable
 * separator and backgrounds. When the cell is bound, postBindView takes the WellChosenModel from
 * the DynamicCell, or parses it and caches it back on the cell. setData then hands items 0 to 2 to
 * the three child widgets and styles the block by lineType. Each child carries its index as a tag
 * and uses this view as its click listener. onClick forwards the index to the listener installed
 * by cellInited, which builds a tracked jump event to the clicked item's link.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.track.BiTrackBuilder;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.spring.WellChosenModel;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class WellChosenStyleThreeWidget extends LinearLayout implements View.OnClickListener, ITangramViewLifeCycle {

    private View mSeparator;
    private WellChosenSingleImageWidget mFirstActivity;
    private WellChosenSingleImageWidget mSecondActivity;
    private WellChosenSingleImageWidget mThirdActivity;
    private WellChosenModel mWellChosenModel;
    private ItemClickListener mItemClickListener;
    private View mContent;

    public WellChosenStyleThreeWidget(Context context) {
        super(context);
        initView(context);
    }

    public WellChosenStyleThreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WellChosenStyleThreeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void bindView() {
        mFirstActivity = (WellChosenSingleImageWidget) findViewById(R.id.e7f);
        mSecondActivity = (WellChosenSingleImageWidget) findViewById(R.id.e7g);
        mThirdActivity = (WellChosenSingleImageWidget) findViewById(R.id.e7h);
        mContent = findViewById(R.id.e7e);
        mSeparator = findViewById(R.id.e7i);
        // Image sizes are fixed at construction, before any data arrives, so the children always
        // load at this size.
        initImageParams();
    }

    private int getLayoutResId() {
        return R.layout.anw;
    }

    private void initImageParams() {
        // The square side is a fraction of the screen width: a 1080px screen gives (int)(1080 *
        // 0.21333334) = 230.
        int size = (int) (DensityUtils.getScreenWidth() * 0.21333334F);
        mFirstActivity.setImageWidthHeight(size, size);
        mSecondActivity.setImageWidthHeight(size, size);
        mThirdActivity.setImageWidthHeight(size, size);
        initImageParams(mFirstActivity, 0);
        initImageParams(mSecondActivity, 1);
        initImageParams(mThirdActivity, 2);
    }

    private void initImageParams(View view, int position) {
        // onClick forwards this index tag, which matches the item's position in the model's list.
        view.setOnClickListener(this);
        view.setTag(position);
    }

    private void initView(Context context) {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        View.inflate(context, getLayoutResId(), this);
        bindView();
    }

    /**
     * Only called after setData has checked that the list is non-null.
     */
    private void showImage() {
        List<WellChosenModel.ImageModel> activityModuleItemList = mWellChosenModel.getWellChosenActivityModuleItemList();
        updateImage(mFirstActivity, activityModuleItemList, 0);
        updateImage(mSecondActivity, activityModuleItemList, 1);
        updateImage(mThirdActivity, activityModuleItemList, 2);
    }

    private void showSeparator() {
        ViewGroup.LayoutParams layoutParams = mSeparator.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int color;
        int heightPx = 1;
        // lineType 2 or 3 gives a 15dp band in the promotion colour, falling back to a colour
        // resource; any other value gives a 1px line in a fixed colour.
        if (2 == mWellChosenModel.lineType || 3 == mWellChosenModel.lineType) {
            heightPx = DensityUtils.dpToPx(15);
            color = ColorUtils.getColorOrDefault(mWellChosenModel.promotionBgColor, R.color.pl);
        } else {
            color = getResources().getColor(R.color.jc);
        }
        layoutParams.height = heightPx;
        mSeparator.setLayoutParams(layoutParams);
        mSeparator.setBackgroundColor(color);
    }

    private void updateBackground() {
        // Uses the same colour resource fallback as the separator when promotionBgColor cannot be
        // used.
        setBackgroundColor(ColorUtils.getColorOrDefault(mWellChosenModel.promotionBgColor, R.color.pl));
    }

    private void updateContentBackground() {
        // Types 1, 2 and 3 each pick their own drawable; any other value, including 0, uses the
        // default one.
        if (1 == mWellChosenModel.lineType) {
            mContent.setBackgroundResource(R.drawable.bic);
        } else if (2 == mWellChosenModel.lineType) {
            mContent.setBackgroundResource(R.drawable.bia);
        } else if (3 == mWellChosenModel.lineType) {
            mContent.setBackgroundResource(R.drawable.bid);
        } else {
            mContent.setBackgroundResource(R.drawable.bib);
        }
    }

    private void updateImage(WellChosenSingleImageWidget widget, List<WellChosenModel.ImageModel> modelList, int index) {
        // An index past the end of the list leaves that child untouched, so it keeps what it
        // showed from an earlier bind and stays visible; a null item within range hides the child
        // through its setData.
        if (index < modelList.size()) {
            WellChosenModel.ImageModel model1 = modelList.get(index);
            widget.setData(model1);
        }
    }

    private void updateView() {
        updateBackground();
        showImage();
        showSeparator();
        updateContentBackground();
    }

    @Override
    public void cellInited(BaseCell baseCell) {
        // Replaces any previous listener; the lambda reads mWellChosenModel at click time, so it
        // always uses the latest bound model.
        setOnItemClickListener((v, pos) -> {
            if (baseCell == null || mWellChosenModel == null) {
                return;
            }
            List<WellChosenModel.ImageModel> modelList = mWellChosenModel.getWellChosenActivityModuleItemList();
            if (CollectionUtils.isEmpty(modelList)) {
                return;
            }
            // Guards the tag index against a list with fewer than three items.
            if (pos < 0 || pos >= modelList.size()) {
                return;
            }
            WellChosenModel.ImageModel model = modelList.get(pos);
            if (model != null) {
                // Both positions sent for tracking are one-based (the cell's position + 1 and the
                // item index + 1), and the item's link serves as both the next URL and the jump
                // target.
                HomeEventHandler.sendJumpEvent(baseCell, new SkipAction().startBuild().buildExtKeys(BiTrackBuilder.build("tab1-\u63a8\u8350",
                                mWellChosenModel.bizName, String.valueOf(baseCell.position + 1),
                                String.valueOf(pos + 1), "activityR1C3", null,
                                mWellChosenModel.getBiMark(), mWellChosenModel.getScmInfo()))
                        .buildNextUrl(model.getLink()).commit(), model.getLink());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored, and so is any click before cellInited has set
        // a listener.
        if (v.getTag() instanceof Integer) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell cellModel = (DynamicCell) cell;
            if (cellModel.model instanceof WellChosenModel) {
                setData((WellChosenModel) cellModel.model);
            } else {
                WellChosenModel tempModel =
                        CellModelParser.parseModel(cell, WellChosenModel.class);
                // Caching the parsed model on the cell lets later binds take the instanceof branch
                // and skip parsing; a null parse result hides the widget through setData.
                cellModel.model = tempModel;
                setData(tempModel);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {

    }

    public void setData(WellChosenModel wellChosenModel) {
        this.mWellChosenModel = wellChosenModel;
        // A model without an item list hides the whole block, while an empty list keeps it visible
        // with every child unchanged.
        if (mWellChosenModel == null || mWellChosenModel.getWellChosenActivityModuleItemList() == null) {
            setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            updateView();
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
