/*
 * Builds a search bar row from an inflated layout holding a category button, an expand indicator,
 * a coupon-first checkbox and a search area, and draws a thin divider along its bottom edge. Taps
 * and checkbox changes are passed to one BrandSearchBarAction listener. handleCategoryClick is
 * public and has no click listener in this class, so it runs only when a caller invokes it; it
 * either clears a chosen category or opens a CategorySelectPopWindow below the bar. That popup is
 * created on first use, and its select and dismiss callbacks update the same checkboxes, icon and
 * background. Popup labels come from mSubItem, which either setData overload replaces; the model
 * overload also refreshes the item count shown in a chosen label.
 */
package com.quanoto.modules.personalcenter.widget.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.personalcenter.util.BrandCategoryUtils;
import com.quanoto.modules.personalcenter.widget.CategorySelectPopWindow;

import java.util.List;

public class BrandSearchBar extends LinearLayout {
    /**
     * Last model passed to setData(BrandCategoryModel); a chosen label is mapped back to a
     * category id through it.
     */
    public BrandCategoryModel mBrandCategoryModel;
    private CheckBox mBrandCouponFirstCb;
    public BrandSearchBarAction mBrandSearchBarAction;
    public CheckBox mCategoryCb;
    public RelativeLayout mCategoryContainer;
    public CheckBox mCategoryExpandCb;
    public ImageView mCategoryIv;
    public CategorySelectPopWindow mCategorySelectPopWindow;
    /**
     * True after a popup item has been chosen; decides whether the next handleCategoryClick clears
     * the choice or opens the popup.
     */
    public boolean mIsSelectCategory;
    /**
     * Divider thickness in pixels: it is the stroke width of mPaint and sets how far above the
     * bottom edge onDraw places the line.
     */
    private float mLineHeight;
    private Paint mPaint;
    private RelativeLayout mSearchContainerRl;
    /**
     * Category labels shown in the popup and indexed by the popup's selected position; null until
     * a setData call assigns it.
     */
    public List<String> mSubItem;
    private int mColor = Color.parseColor("#ffd8d8d8");

    /**
     * Set when the popup is shown and cleared 200 ms after it is dismissed; while true,
     * handleCategoryClick will not open the popup.
     */
    public boolean isPopShow = false;

    static {
        ReportUtil.addClassCallTime(26642723);
    }

    /**
     * Callbacks to the host: a chosen category id, taps on the category area and the search area,
     * and changes to the coupon-first checkbox.
     */
    public interface BrandSearchBarAction {
        void onCategoryChoose(String categoryId);

        void onCategoryContainerClick(boolean isCategoryPopShow);

        void onCouponFirstCheck(boolean checked);

        void onSearchClick();
    }

    public BrandSearchBar(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout directly into this view and wires the listeners; each listener checks
     * the action for null, so events that come before setOnBrandSearchBarActionListener are
     * dropped.
     */
    private void initView() {
        // Set here because the constructor reads it for the paint's stroke width right after
        // initView returns.
        mLineHeight = 1f;
        this.setGravity(Gravity.CENTER_VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.brand_search_bar, this);
        mCategoryCb = (CheckBox) view.findViewById(R.id.brand_search_bar_category_cb);
        mCategoryIv = (ImageView) view.findViewById(R.id.brand_search_bar_category_iv);
        mCategoryExpandCb = (CheckBox) view.findViewById(R.id.brand_search_bar_expand_cb);
        mCategoryContainer = (RelativeLayout) view.findViewById(R.id.brand_search_bar_category_rl);
        mBrandCouponFirstCb = (CheckBox) view.findViewById(R.id.brand_search_bar_coupon_first_cb);
        mSearchContainerRl = (RelativeLayout) view.findViewById(R.id.brand_search_bar_rl);
        mBrandCouponFirstCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mBrandSearchBarAction != null) {
                    mBrandSearchBarAction.onCouponFirstCheck(isChecked);
                }
            }
        });
        mSearchContainerRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBrandSearchBarAction != null) {
                    mBrandSearchBarAction.onSearchClick();
                }
            }
        });
        mCategoryContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBrandSearchBarAction != null) {
                    // Passes the category checkbox's checked state, which is true while the popup
                    // is open or a category is chosen, so the listener can tell which state the
                    // tap came from.
                    mBrandSearchBarAction.onCategoryContainerClick(mCategoryCb.isChecked());
                }
            }
        });
    }

    public List<String> getData() {
        return mSubItem;
    }

    public void handleCategoryClick() {
        if (mIsSelectCategory) {
            // A chosen category is cleared: the label returns to the all-categories text, the icon
            // is hidden and the expand indicator comes back.
            mCategoryCb.setText(R.string.brand_main_category_all);
            mIsSelectCategory = false;
            mCategoryIv.setVisibility(GONE);
            // 恢复选择框的样式
            mCategoryCb.setChecked(false);
            mCategoryContainer.setBackgroundResource(R.drawable.brand_search_category_btn_bg);
            mCategoryCb.setVisibility(VISIBLE);
            mCategoryExpandCb.setVisibility(VISIBLE);
            // The cleared choice is reported with "-1" as the category id.
            mBrandSearchBarAction.onCategoryChoose("-1");
        } else {
            // Opening is refused while the popup is showing and for 200 ms after it is dismissed.
            if (isPopShow) {
                return;
            }
            // 设置选择框显示
            mCategoryCb.setChecked(true);
            // 设置category背景
            mCategoryContainer.setBackgroundResource(R.drawable.brand_search_category_btn_bg_selected);
            // The popup is built once; the height, items and listener set here are reused on every
            // later open.
            if (mCategorySelectPopWindow == null) {
                int popHeight;
                if (DensityUtils.isImmersiveTitle()) {
                    // Height fills the screen below the bar: screen height minus the bar's bottom
                    // edge in screen coordinates, e.g. 1920 - (300 + 120) = 1500 px; with an
                    // immersive title another 50 dp is subtracted.
                    popHeight = DensityUtils.getScreenHeight() - (ViewUtils3.getScreenY(this) + getMeasuredHeight()) - DensityUtils.dpToPx(50);
                } else {
                    popHeight = DensityUtils.getScreenHeight() - ViewUtils3.getScreenY(this) - getMeasuredHeight();
                }

                mCategorySelectPopWindow = new CategorySelectPopWindow(getContext(), popHeight);
                mCategorySelectPopWindow.setItems(mSubItem);
                mCategorySelectPopWindow.setOnCategorySelectListener(new CategorySelectPopWindow.OnCategorySelectListener() {
                    @Override
                    public void onItemSelected(int selectedId) {
                        // Ids past the end of mSubItem, or ids that point at an empty label, are
                        // ignored, so the popup stays open and nothing changes.
                        if (ObjectUtils.isNotEmpty(mSubItem) && mSubItem.size() > selectedId && StringUtils.isNotEmpty(mSubItem.get(selectedId))) {
                            mIsSelectCategory = true;
                            mCategoryIv.setVisibility(VISIBLE);
                            mCategoryCb.setText(mSubItem.get(selectedId));
                            mCategorySelectPopWindow.dismiss();
                            // Set after the popup's dismiss call, so if that call runs the dismiss
                            // callback's reset, the chosen look still ends up showing.
                            mCategoryCb.setChecked(true);
                            mCategoryContainer.setBackgroundResource(R.drawable.brand_search_category_btn_bg_selected);
                            mCategoryExpandCb.setVisibility(GONE);
                            if (mBrandSearchBarAction != null) {
                                // The label is turned back into a category id through the stored
                                // model.
                                mBrandSearchBarAction.onCategoryChoose(BrandCategoryUtils.getCategoryId(mBrandCategoryModel, mSubItem.get(selectedId)));
                            }
                        }
                    }

                    @Override
                    public void dismiss() {
                        // Restores the unselected look whenever the popup closes.
                        mCategoryExpandCb.setChecked(false);
                        mCategoryCb.setChecked(false);
                        mCategoryContainer.setBackgroundResource(R.drawable.brand_search_category_btn_bg);
                        // isPopShow is cleared 200 ms later through the checkbox's message queue,
                        // so handleCategoryClick cannot reopen the popup in that window.
                        mCategoryCb.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isPopShow = false;
                            }
                        }, 200);

                    }
                });
            }
            // The popup's top is placed at the bar's bottom edge, that is, its screen Y plus its
            // measured height.
            if (!mCategorySelectPopWindow.isShowing()) {
                mCategorySelectPopWindow.showAtLocation(this, Gravity.TOP, 0, getMeasuredHeight() + ViewUtils3.getScreenY(this));
                isPopShow = true;
                mCategoryExpandCb.setChecked(true);
                mCategoryCb.setChecked(true);
                // 设置category背景
                mCategoryContainer.setBackgroundResource(R.drawable.brand_search_category_btn_bg_selected);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is inset by half its thickness so the stroke stays inside the view: with
        // mLineHeight 1 and a height of 100, it is drawn at y 99.5. A zero half-thickness falls
        // back to 1.
        float lineY = (float) (mLineHeight / 2.0 == 0 ? 1.0 : mLineHeight / 2.0);
        canvas.drawLine(0, getHeight() - lineY, getWidth(), getHeight() - lineY, mPaint);
    }

    /**
     * Only replaces mSubItem; unlike the model overload, it does not call setItems on a popup that
     * already exists.
     */
    public void setData(List<String> categoryData) {
        mSubItem = categoryData;
    }

    public void setOnBrandSearchBarActionListener(BrandSearchBarAction action) {
        mBrandSearchBarAction = action;
    }

    /**
     * setWillNotDraw(false) is needed because a LinearLayout with no background skips onDraw, and
     * the divider would then never be drawn.
     */
    public BrandSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mLineHeight);
    }

    /**
     * Replaces the labels from the model and pushes them to an existing popup. If a chosen label
     * carries a count, such as "Shoes(12)", the count is then rewritten from the model.
     */
    public void setData(BrandCategoryModel brandCategoryModel) {
        mBrandCategoryModel = brandCategoryModel;
        List<String> subItems = BrandCategoryUtils.getSubItems(brandCategoryModel);
        mSubItem = subItems;
        if (mCategorySelectPopWindow != null) {
            mCategorySelectPopWindow.setItems(subItems);
        }

        // 检测分类的显示的数量
        if (brandCategoryModel == null || CollectionUtils.isEmpty(brandCategoryModel.getCategoryList())) {
            return;
        }
        String categoryOldText = mCategoryCb.getText().toString();
        if (getContext().getString(R.string.brand_main_category_all).equals(categoryOldText)) {
            return;
        }
        if (TextUtils.isEmpty(categoryOldText) || !categoryOldText.contains("(")) {
            return;
        }
        if (!categoryOldText.contains("(")) {
            for (BrandCategoryModel.CategoryListBean categoryListBean : brandCategoryModel.getCategoryList()) {
                if (mCategoryCb.getText().equals(categoryListBean.getCategoryName())) {
                    mCategoryCb.setText(categoryListBean.getCategoryName() + "(" + categoryListBean.getItemNum() + ")");
                    break;
                }
            }
            return;
        }
        // For "Shoes(12)" the name is "Shoes"; a matching category with item count 15 gives
        // "Shoes(15)".
        String categoryName = categoryOldText.substring(0, categoryOldText.indexOf("("));
        for (BrandCategoryModel.CategoryListBean categoryListBean : brandCategoryModel.getCategoryList()) {
            if (categoryName.equals(categoryListBean.getCategoryName())) {
                mCategoryCb.setText(categoryListBean.getCategoryName() + "(" + categoryListBean.getItemNum() + ")");
                return;
            }
        }
        // If the model no longer has the category, the count suffix is dropped and "Shoes(12)"
        // becomes "Shoes".
        mCategoryCb.setText(mCategoryCb.getText().subSequence(0, categoryOldText.indexOf("(")));
    }
}
