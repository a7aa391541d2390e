/*
 * A filter bar built from a layout, with a category checkbox, an expand arrow and a coupon-first
 * checkbox, and a thin grey line drawn along its bottom. setData(BrandCategoryModel) builds
 * parallel lists of shown labels and plain names. handleCategoryClick opens a popup just below the
 * bar with those labels. The popup reports back through onCategoryChoose or onCategoryAllChoose,
 * which relabel the category checkbox and pass category ids to BrandSearchBarAction. isPopShow and
 * isAllCategorySelect carry state between these handlers and the popup's delayed dismiss callback.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.modules.personalcenter.util.BrandCategoryUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSortBar extends LinearLayout {


    private Paint mPaint;
    /**
     * Stroke width, in pixels, of the bottom line.
     */
    private float mLineHeight = 1f;
    private int mColor = Color.parseColor("#ffd8d8d8");

    public CheckBox mCategoryCb;
    private CheckBox mCouponFirstCb;
    public CheckBox mCategoryExpandCb;
    public TextView mTvCouponsFirst;

    public BrandSearchBarAction mBrandSearchBarAction;


    /**
     * True while no subset of categories is in effect; it decides whether the expand arrow is
     * shown and whether the category box stays highlighted after the popup closes.
     */
    public boolean isAllCategorySelect = true;


    private CategorySelectPopWindow mCategorySelectPopWindow;
    public boolean isPopShow = false;

    /**
     * Labels shown in the popup, index-aligned with mNameList.
     */
    public List<String> mShowItemList;
    private List<String> mNameList;


    private BrandCategoryModel mBrandCategoryModel;

    static {
        ReportUtil.addClassCallTime(1961635639);
    }

    public ShopSortBar(Context context) {
        this(context,null);
    }

    public ShopSortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // A LinearLayout does not normally call onDraw, so this is needed for the bottom line to
        // appear.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mLineHeight);
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_sort_bar, this);
        mCategoryCb = (CheckBox) view.findViewById(R.id.bkr);
        mCouponFirstCb = (CheckBox) view.findViewById(R.id.filter_2);
        mCategoryExpandCb = (CheckBox) view.findViewById(R.id.c2l);
        mTvCouponsFirst = (TextView) view.findViewById(R.id.btn_continue_play);

        //优惠券优先
        mCouponFirstCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is told first, then the label is restyled: red text with an icon
                // when checked, grey text with no icon when not.
                if (mBrandSearchBarAction != null) {
                    mBrandSearchBarAction.onCouponFirstCheck(isChecked);
                }
                mTvCouponsFirst.setCompoundDrawablesWithIntrinsicBounds(isChecked ? R.drawable.shape_background_edit_white_wrong : 0, 0, 0, 0);
                mTvCouponsFirst.setSelected(isChecked);
                mTvCouponsFirst.setTextColor(Color.parseColor(isChecked ? "#FF0000" : "#666666"));
            }
        });

        //分类选择
        mCategoryCb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the category box only reports to the listener; the popup is opened by
                // handleCategoryClick.
                if (mBrandSearchBarAction != null) {
                    mBrandSearchBarAction.onCategoryContainerClick(mCategoryCb.isChecked());
                }

            }
        });

    }


    public List<String> getData() {
        return mShowItemList;
    }

    public void handleCategoryClick() {
        // Ignored while the popup is open, including the 200 ms after it is dismissed.
        if(isPopShow) return;
        mCategoryExpandCb.setChecked(true);
        if (mShowItemList == null || mShowItemList.size() == 0) {

        } else {
            refreshCategory(true);
            // The popup is created once. Its height is fixed from the bar's position at that time;
            // later category data reaches it through updateItems.
            if (mCategorySelectPopWindow == null) {
                // 弹窗高度为屏幕在本控件下方剩余的高度
                int height = 0;
                if(DensityUtils.isImmersiveTitle()) {
                    // Screen height 2000px, bar top at 300px, bar height 120px gives 1580px; with
                    // an immersive title, 50dp more is taken off (1430px at 3× density).
                    height = DensityUtils.getScreenHeight() - (ViewUtils3.getScreenY(this) + getMeasuredHeight() + DensityUtils.dpToPx(50));
                }else {
                    height = DensityUtils.getScreenHeight() - (ViewUtils3.getScreenY(this) + getMeasuredHeight());
                }
                mCategorySelectPopWindow = new CategorySelectPopWindow(getContext(), height, mShowItemList);
                mCategorySelectPopWindow.setOnCategorySelectListener(new CategorySelectPopWindow.OnCategorySelectListener() {
                    @Override
                    public void onChoose(Boolean[] booleans) {
                        onCategoryChoose(booleans);
                    }

                    @Override
                    public void onAllChoose() {
                        onCategoryAllChoose();
                    }

                    @Override
                    public void dismiss() {
                        mCategoryExpandCb.setChecked(false);
                        // The arrow is unchecked at once. isPopShow is only cleared 200 ms later,
                        // and only then is the category box restyled: it stays highlighted if a
                        // subset is chosen, and the arrow is shown only for "all".
                        mCategoryCb.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isPopShow = false;
                                mCategoryExpandCb.setVisibility(isAllCategorySelect ? VISIBLE : GONE);
                                refreshCategory(!isAllCategorySelect);

                            }
                        }, 200);
                    }
                });
            }
            if (!mCategorySelectPopWindow.isShowing()) {
                // The popup's top edge is placed at the bar's bottom edge on screen.
                mCategorySelectPopWindow.showAtLocation(this,
                                Gravity.TOP, 0, ViewUtils3.getScreenY(this) +
                                        getMeasuredHeight());
                isPopShow = true;
                refreshCategory(true);

            }

        }
    }

    /**
     * Restores the "all" label, closes the popup and passes null rather than a list. The popup
     * must already exist.
     */
    public void onCategoryAllChoose() {
        isAllCategorySelect = true;
        refreshCategory(false);
        mCategoryCb.setVisibility(VISIBLE);
        mCategoryCb.setText(R.string.brand_main_category_all);
        mCategoryExpandCb.setVisibility(VISIBLE);
        mCategorySelectPopWindow.dismiss();
        if (mBrandSearchBarAction != null)
            mBrandSearchBarAction.onCategoryChoose(null);
    }

    public void onCategoryChoose(Boolean[] checkArray) {
        List<String> chooseList = new ArrayList<>();

        // A null or empty array returns without closing the popup or notifying anyone.
        if (checkArray == null || checkArray.length == 0) {
            return;
        }
        boolean isAllSelect = true;
        boolean isAllUnSelect = true;
        for (int i = 0; i < checkArray.length; i++) {
            if (checkArray[i]) {
                isAllUnSelect = false;
            } else isAllSelect = false;
        }
        //如果全选或者全不选
        if (isAllSelect || isAllUnSelect) {
            onCategoryAllChoose();
            return;
        }
        isAllCategorySelect = false;
        refreshCategory(true);

        String tagNames = "";
        for (int i = 0; i < checkArray.length; i++) {

            if (checkArray[i]) {
                // Each checkArray index must exist in both mShowItemList and mNameList.
                // builListData fills them in the same order, and setData(List) sets both to the
                // given list.
                String categoryName = mShowItemList.get(i);
                // The id is looked up from the shown label, using the model last set through
                // setData(BrandCategoryModel).
                chooseList.add(BrandCategoryUtils.getCategoryId(mBrandCategoryModel, categoryName));
                tagNames += mNameList.get(i) + ",";
            }
        }
        // Drops the trailing comma, so [true, false, true] over names A, B, C gives "A,C".
        if (tagNames.length() > 0)
            tagNames = tagNames.substring(0, tagNames.length() - 1);
        mCategoryCb.setVisibility(VISIBLE);
        mCategoryCb.setText(tagNames);
        mCategoryExpandCb.setVisibility(GONE);
        mCategorySelectPopWindow.dismiss();
        if (mBrandSearchBarAction != null)
            mBrandSearchBarAction.onCategoryChoose(chooseList);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is centred at height − lineHeight/2, so a 1px stroke at y = height − 0.5 stays
        // fully inside the view; the fallback of 1 applies only when mLineHeight is 0.
        canvas.drawLine(0, (getHeight() - (mLineHeight / 2 == 0 ? 1 : mLineHeight / 2)), (float) getWidth(),
                (getHeight() - (mLineHeight / 2 == 0 ? 1 : mLineHeight / 2)), mPaint);
    }

    private void builListData(BrandCategoryModel data) {
        // New lists are made every time, so a null model or a null category list leaves both
        // empty, and handleCategoryClick then shows no popup.
        mShowItemList = new ArrayList<>();
        mNameList = new ArrayList<>();
        if (data != null) {
            List<BrandCategoryModel.CategoryListBean> categoryList = data.getCategoryList();
            if (categoryList != null) {
                for (BrandCategoryModel.CategoryListBean bean : categoryList) {
                    // A category "Shoes" with 12 items is shown as "Shoes(12)", while mNameList
                    // keeps "Shoes".
                    mShowItemList.add(bean.getCategoryName() + "(" + bean.getItemNum() + ")");
                    mNameList.add(bean.getCategoryName());
                }
            }
        }

    }

    /**
     * Both fields point to the same list, so shown labels and names are identical here. The model
     * and any existing popup are left as they are.
     */
    public void setData(List<String> data) {
        mShowItemList = data;
        mNameList = data;

    }

    /**
     * Sets the category box's checked state and switches its text colour and background to match.
     */
    public void refreshCategory(boolean isChecked) {
        mCategoryCb.setChecked(isChecked);
        if (isChecked) {
            mCategoryCb.setTextColor(Color.parseColor("#FF0000"));
            mCategoryCb.setBackgroundResource(R.drawable.bg_chat_top_msg_purple);
        } else {
            mCategoryCb.setTextColor(ColorUtils.getColor(R.color.im));
            mCategoryCb.setBackgroundResource(R.drawable.bg_chat_top_msg_red);
        }
    }


    /**
     * Callbacks from the bar: the chosen category ids (null for all), taps on the category box,
     * and coupon-first toggles.
     */
    public interface BrandSearchBarAction {
        void onCategoryChoose(List<String> categoryList);

        void onCategoryContainerClick(boolean isChecked);

        void onCouponFirstCheck(boolean isChecked);
    }


    public void setOnBrandSearchBarActionListener(BrandSearchBarAction brandSearchBarAction) {
        mBrandSearchBarAction = brandSearchBarAction;
    }

    public void setData(BrandCategoryModel data) {
        mBrandCategoryModel=data;
        builListData(data);
        // An already-created popup gets the rebuilt labels; otherwise they are used when it is
        // first created.
        if(mCategorySelectPopWindow!=null){
         mCategorySelectPopWindow.updateItems(mShowItemList);
        }
    }
}
