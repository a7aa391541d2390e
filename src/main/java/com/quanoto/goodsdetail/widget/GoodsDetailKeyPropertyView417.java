/*
 * Shows a goods detail's key properties as a strip of name/value cells ending in a rounded "更多参数"
 * chip, and opens a details page when the strip is tapped. The constructors all reach initView,
 * which inflates the layout into this FrameLayout, sets RecyclerView row params and padding,
 * paints the scroll_layout child with a drawable and keeps the LinearLayout container. setData
 * rebuilds the container's children on every call, then installs a click listener that records a
 * click event first and starts the router second. The overridden setVisibility ties visibility to
 * the row height so a hidden strip leaves no gap in the list.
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
import android.widget.FrameLayout;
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

public class GoodsDetailKeyPropertyView417 extends FrameLayout {
    /**
     * Receives one inflated cell per property and then the chip; setData empties it before each
     * refill.
     */
    private LinearLayout mContainer;
    public GoodsDetailKeyPropertyView417(Context context) {
        this(context,null);
    }

    public GoodsDetailKeyPropertyView417(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsDetailKeyPropertyView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_key_property_view_417,this);
        // Params are set here so setVisibility, which reads and edits the height, has layout
        // params after construction.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // 10dp on the left, top and right with no bottom padding, so the strip sits directly
        // against whatever follows it.
        setPadding(DisplayUtils.dp2px(10),DisplayUtils.dp2px(10),DisplayUtils.dp2px(10),0);
        // The background goes on the inner scroll_layout child rather than this frame, so the
        // frame's padding stays outside the painted area.
        findViewById(GoodsDetailResources.IdRes.scroll_layout).setBackground(getResources().getDrawable(GoodsDetailResources.DrawableRes.goodsdetail_bottom_sale_bg_417));
        mContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.container);
    }

    public void setData(GoodsDetail keyPropertyInfo) {
        // A null goods detail, a null property info or an empty list all hide the strip; old
        // children are left in the container but not shown.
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
        // Without this clear a rebound row would show the previous goods' cells followed by the
        // new ones.
        mContainer.removeAllViews();
        for (int i = 0, n = keyPropertyList.size(); i < n; i++) {
            GoodsDetailKeyPropertyInfo.PropertyInfo propertyInfo = keyPropertyList.get(i);
            // With a null parent the item root's layout attributes are ignored and the container
            // supplies default LinearLayout params.
            View propertyView = LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_key_property_item,null);
            TextView key = ((TextView) propertyView.findViewById(GoodsDetailResources.IdRes.key));
            TextView value = ((TextView) propertyView.findViewById(GoodsDetailResources.IdRes.value));
            key.setText(propertyInfo.propertyName);
            value.setText(propertyInfo.propertyValue);
            mContainer.addView(propertyView);
        }


        // The chip is built in code after all cells, so it always sits last; two properties give
        // three children.
        TextView moreInfo = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(15);
        params.rightMargin = DensityUtils.dp2px(15);
        params.gravity = Gravity.CENTER_VERTICAL;
        moreInfo.setLayoutParams(params);
        moreInfo.setGravity(Gravity.CENTER_VERTICAL);
        moreInfo.setPadding(DensityUtils.dp2px(9),DensityUtils.dp2px(6),DensityUtils.dp2px(9),DensityUtils.dp2px(6));
        // A 50dp radius on the light gray fill rounds the chip into a pill.
        moreInfo.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xFFF5F5F5, 0, 0));
        moreInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        moreInfo.setText("更多参数");
        moreInfo.setTextColor(0xFF999999);
        mContainer.addView(moreInfo);

        // Captures this call's GoodsDetail; each setData installs a new listener, so ids and URL
        // come from the latest data.
        mContainer.setOnClickListener(v -> {
            // Tracking runs before routing; a null goodsDetailScm yields an empty scm string.
            TrackUtils.track(getContext(),new ClickAction().startBuild()
                    .buildActionType("首屏参数横条点击")
                    .buildZone("首屏参数横条")
                    .buildID(String.valueOf(keyPropertyInfo.goodsId))
                    .buildScm(keyPropertyInfo.goodsDetailScm  != null ? keyPropertyInfo.goodsDetailScm .keyPropertyScm : "")
                    .commit());

            // The skip action rides along as a route extra, tagged with the same zone and goods id
            // as the click event.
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
        // Height 0 removes the row's space in the list; other values restore WRAP_CONTENT.
        if(visibility == GONE){
            layoutParams.height = 0;
        }else{
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
