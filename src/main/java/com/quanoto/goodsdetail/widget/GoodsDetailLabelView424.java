/*
 * Lays out a single row of product tags in a detail list, each tag an icon plus a one-line name.
 * setData skips tags that lack an icon or a name and measures each inflated tag. It adds tags
 * while their running width fits within the screen width less 40dp, and stops at the first tag
 * that does not fit. Dividers separate the shown tags. setVisibility sets the height to 0 when the
 * view is hidden, so the row takes no space.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsTag;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.image2.ImageLoaderManager;
import app.util.ViewUtils3;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import java.util.List;


/**
 * 商品标签
 */
public class GoodsDetailLabelView424 extends LinearLayout {

    private List<GoodsTag> mGoodsTagList;

    public GoodsDetailLabelView424(Context context) {
        this(context, null);
    }

    public GoodsDetailLabelView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailLabelView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 15dp side margins plus the 10dp left padding from setData add up to the same 40dp
        // that setData subtracts from the screen width.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(15);
        layoutParams.rightMargin = DensityUtils.dpToPx(15);
        layoutParams.topMargin = DensityUtils.dpToPx(15);
        setLayoutParams(layoutParams);
    }

    public void setData(GoodsDetail detail){
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10));
        if(detail == null || ListUtils.isEmptyCollection(detail.goodsTags)){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mGoodsTagList = detail.goodsTags;

        removeAllViews();
        final int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40);
        int totalWidth = 0;
        for(GoodsTag tag : mGoodsTagList){
            // A tag is skipped when either its icon or its name is blank, and it adds nothing to
            // the running width.
            if(StringHelper.isBlank(tag.icon) || StringHelper.isBlank(tag.name)){
                continue;
            }

            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.commodity_detail_label_layout, null);
            QuanotoImageView quanotoImageView = layout.findViewById(R.id.hb);
            TextView textView = layout.findViewById(R.id.fcd);
            View divider = layout.findViewById(R.id.e7t);

            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(tag.icon)
                    .setSize(15, 15)
                    .setProgressiveRender(true)
                    .setDraweeView(quanotoImageView));

            textView.setText(tag.name);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(ColorDrawables.getColorRes(R.color.rc));
            textView.setEllipsize(TextUtils.TruncateAt.END);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0 ,0 , DensityUtils.dpToPx(5), 0);
            layout.setLayoutParams(lp);

            // The running width covers every tag measured so far. Example with maxWidth 1000: tags
            // of 400 and 400 fit (800), and a third tag of 300 brings the total to 1100. The loop
            // stops there, and later tags are never tried, even shorter ones.
            totalWidth += ViewUtils3.getViewWidth(layout);
            if(totalWidth <= maxWidth){
                // indexOf compares by equals, and this last-of-list test does not account for
                // skipped tags. The final shown tag can therefore still carry a divider at this
                // point, until the check after the loop.
                if(mGoodsTagList.indexOf(tag) != mGoodsTagList.size() - 1){
                    divider.setVisibility(VISIBLE);
                }else{
                    divider.setVisibility(GONE);
                }
                addView(layout);
            }else{
                // The tag that overflowed is never added. The divider of the tag before it is
                // hidden, so the row does not end with a divider.
                if(getChildCount() > 0){
                    View childView = getChildAt(getChildCount() - 1);
                    if(childView != null){
                        View lastDivider = childView.findViewById(R.id.e7t);
                        lastDivider.setVisibility(GONE);
                    }
                }
                break;
            }
        }
        // The last tag shown never keeps a divider, even when later tags were skipped.
        if(getChildCount() > 0){
            getChildAt(getChildCount() - 1).findViewById(R.id.e7t).setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // GONE sets the height to 0, and any other value sets wrap-content. Margins are left
        // unchanged, so a hidden row still keeps its 15dp top margin.
        if(visibility == GONE){
            layoutParams.height = 0;
        }else{
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
