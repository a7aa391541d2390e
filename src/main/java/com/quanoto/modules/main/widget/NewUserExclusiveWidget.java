/*
 * Lays out a vertical block of five cells from layout a7b: a goods widget and a price widget on
 * top, and a ranking widget and two single-image widgets below. setData hands the model's items to
 * these cells by index in that fixed order, and hides the whole block when there are no items.
 * Every cell's click goes to this class's onClick, which reads the index stored in the view's tag
 * and forwards it to the listener set with setItemCLickListener. The listener is read at click
 * time, so it can be set before or after setData.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;

import java.util.List;

public class NewUserExclusiveWidget extends LinearLayout implements View.OnClickListener {

    private NewUserExclusiveGoodsWidget mTopLeftWidget;
    private NewUserExclusivePriceWidget mTopRightWidget;
    private NewUserBuyRankingWidget mBottomLeftWidget;
    private NewUserSingleImageWidget mBottomMiddleWidget;
    private NewUserSingleImageWidget mBottomRightWidget;
    private View mSeparatorView;
    private View mContainerView;

    private NewUserExclusiveModel mNewUserExclusiveModel;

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

    // The tag holds the cell's position, reported back in onClick.
    private void bindClickListener(View view, int position) {
        view.setOnClickListener(this);
        view.setTag(position);
    }

    private void bindView() {
        mTopLeftWidget = findViewById(R.id.coa);
        mTopRightWidget = findViewById(R.id.cob);
        mBottomLeftWidget = findViewById(R.id.cod);
        mBottomMiddleWidget = findViewById(R.id.coe);
        mBottomRightWidget = findViewById(R.id.cof);
        mSeparatorView = findViewById(R.id.cog);
        mContainerView = findViewById(R.id.co9);
        // Positions 0 to 4 match the itemList indexes that updateView gives each cell. A reported
        // position therefore names the item whose cell was clicked.
        bindClickListener(mTopLeftWidget, 0);
        bindClickListener(mTopRightWidget, 1);
        bindClickListener(mBottomLeftWidget, 2);
        bindClickListener(mBottomMiddleWidget, 3);
        bindClickListener(mBottomRightWidget, 4);
    }

    private int getLayoutResId() {
        return R.layout.a7b;
    }

    private void initView() {
        // Vertical orientation is set before inflating, so the top-level children of a7b stack top
        // to bottom.
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), getLayoutResId(), this);
        bindView();
    }

    private void updateView() {
        // GONE takes the whole block out of layout. Individual cells below use INVISIBLE instead,
        // which keeps their space in the grid.
        if (mNewUserExclusiveModel == null || CollectionUtils.isEmpty(mNewUserExclusiveModel.itemList)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The separator is styled by BannerStyleHelper from the value 1 and the model's style
        // type.
        BannerStyleHelper.updateSeparator(mSeparatorView, 1, mNewUserExclusiveModel.getStyleType());
        // The model's bgColor string is parsed with R.color.m2 passed alongside it.
        setBackgroundColor(ColorUtils.parseColor(mNewUserExclusiveModel.bgColor, R.color.m2));
        List<NewUserExclusiveModel.CellModel> itemList = mNewUserExclusiveModel.itemList;
        int itemSize = itemList.size();
        // With 3 items, the two top cells and the bottom-left cell get data. The bottom middle and
        // right cells become INVISIBLE, and any data set on them earlier stays in place.
        if (itemSize > 0) {
            mTopLeftWidget.setVisibility(View.VISIBLE);
            mTopLeftWidget.setData(itemList.get(0));
        } else {
            mTopLeftWidget.setVisibility(View.INVISIBLE);
        }
        if (itemSize >= 2) {
            mTopRightWidget.setVisibility(View.VISIBLE);
            mTopRightWidget.setData(itemList.get(1));
        } else {
            mTopRightWidget.setVisibility(View.INVISIBLE);
        }
        if (itemSize >= 3) {
            mBottomLeftWidget.setVisibility(View.VISIBLE);
            mBottomLeftWidget.setData(itemList.get(2));
        } else {
            mBottomLeftWidget.setVisibility(View.INVISIBLE);
        }
        if (itemSize >= 4) {
            mBottomMiddleWidget.setVisibility(View.VISIBLE);
            mBottomMiddleWidget.setData(itemList.get(3));
        } else {
            mBottomMiddleWidget.setVisibility(View.INVISIBLE);
        }
        if (itemSize >= 5) {
            mBottomRightWidget.setVisibility(View.VISIBLE);
            mBottomRightWidget.setData(itemList.get(4));
        } else {
            mBottomRightWidget.setVisibility(View.INVISIBLE);
        }
    }

    private ItemClickListener mItemClickListener;

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set, and views whose tag is not an Integer are
        // ignored.
        if (v != null && mItemClickListener != null) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                mItemClickListener.onItemClick(v, (Integer) tag);
            }
        }
    }

    public void setData(NewUserExclusiveModel data) {
        mNewUserExclusiveModel = data;
        updateView();
    }

    /**
     * Replaces any earlier listener. Passing null stops clicks from being forwarded.
     */
    public void setItemCLickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }
}
