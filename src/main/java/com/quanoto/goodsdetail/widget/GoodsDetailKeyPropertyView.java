/*
 * Shows a goods detail's key properties as a horizontally scrolling strip of name/value cells
 * ending in a rounded "更多参数" chip, and opens a details page when the strip is tapped. Every
 * constructor ends in initView, which inflates the strip's layout into this scroll view, gives it
 * RecyclerView row params and keeps the inner LinearLayout as mContainer. setData clears and
 * refills mContainer on each call, then sets a click listener that logs a click event before
 * routing to the property URL. The setVisibility override resizes the row so a hidden strip takes
 * no height in its list.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.RoundRectDrawable;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailKeyPropertyInfo;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

public class GoodsDetailKeyPropertyView extends HorizontalScrollView {
    /**
     * Holds the property cells plus the trailing chip; only setData fills it, and it is emptied at
     * the start of each fill.
     */
    private LinearLayout mContainer;
    public GoodsDetailKeyPropertyView(Context context) {
        this(context,null);
    }

    public GoodsDetailKeyPropertyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsDetailKeyPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_key_property_view,this);
        setVerticalScrollBarEnabled(false);
        // Set in the constructor so that setVisibility, which edits the height, has layout params
        // to change from then on.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setPadding(DisplayUtils.dp2px(5),DisplayUtils.dp2px(10),DisplayUtils.dp2px(5),0);
        mContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.container);
    }

    public void setData(GoodsDetail keyPropertyInfo) {
        // A missing goods detail, or a missing or empty property list, hides the whole strip;
        // cells from an earlier call stay in mContainer but are not shown.
        if(keyPropertyInfo == null){
            setVisibility(GONE);
            return;
        }
        GoodsDetailKeyPropertyInfo keyPropertyInfo1 = keyPropertyInfo.keyPropertyInfo;
        if(keyPropertyInfo1 == null || CollectionUtils.isEmpty(keyPropertyInfo1.keyPropertyList)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<GoodsDetailKeyPropertyInfo.PropertyInfo> keyPropertyList = keyPropertyInfo1.keyPropertyList;
        // Clearing first means a repeated call, such as rebinding the row, never stacks duplicate
        // cells.
        mContainer.removeAllViews();
        for (int i = 0, n = keyPropertyList.size(); i < n; i++) {
            GoodsDetailKeyPropertyInfo.PropertyInfo propertyInfo = keyPropertyList.get(i);
            // Inflated with no parent, so the item root's layout attributes are dropped and
            // addView gives it LinearLayout default params.
            View propertyView = LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_key_property_item,null);
            TextView key = ((TextView) propertyView.findViewById(GoodsDetailResources.IdRes.key));
            TextView value = ((TextView) propertyView.findViewById(GoodsDetailResources.IdRes.value));
            key.setText(propertyInfo.propertyName);
            value.setText(propertyInfo.propertyValue);
            mContainer.addView(propertyView);
        }

        // Added after the loop so the chip is always the last child; three properties leave the
        // container with four children.
        TextView moreInfo = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(15);
        params.rightMargin = DensityUtils.dp2px(15);
        params.gravity = Gravity.CENTER_VERTICAL;
        moreInfo.setLayoutParams(params);
        moreInfo.setGravity(Gravity.CENTER_VERTICAL);
        moreInfo.setPadding(DensityUtils.dp2px(9),DensityUtils.dp2px(6),DensityUtils.dp2px(9),DensityUtils.dp2px(6));
        // A 50dp corner radius on the light gray fill gives the chip its pill shape.
        moreInfo.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xFFF5F5F5, 0, 0));
        moreInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        moreInfo.setText("更多参数");
        moreInfo.setTextColor(0xFF999999);
        mContainer.addView(moreInfo);

        // One listener on the container, replaced on each setData; it captures the GoodsDetail of
        // this call, so clicks report the goods id of the latest data.
        mContainer.setOnClickListener(v -> {
            // The scm field falls back to an empty string when the goods detail has no scm data.
            TrackUtils.track(getContext(),new ClickAction().startBuild()
                    .buildActionType("首屏参数横条点击")
                    .buildZone("首屏参数横条")
                    .buildID(String.valueOf(keyPropertyInfo.goodsId))
                    .buildScm(keyPropertyInfo.goodsDetailScm  != null ? keyPropertyInfo.goodsDetailScm .keyPropertyScm : "")
                    .commit());

            // The skip action travels as a route extra so the opened page carries the same zone
            // and goods id.
            Router.getInstance(getContext()).url(keyPropertyInfo.keyPropertyInfo.keyPropertyUrl)
                    .withExtra("com_quanoto_modules_track_skip_action",new SkipAction()
                            .startBuild()
                            .buildZone("首屏参数横条")
                            .buildID(String.valueOf(keyPropertyInfo.goodsId))
                            .commit())
                    .start();
        });
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height 0 collapses the row in its list as well as hiding it; any other visibility
        // restores WRAP_CONTENT so the row measures to its content.
        if(visibility == GONE){
            layoutParams.height = 0;
        }else{
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
