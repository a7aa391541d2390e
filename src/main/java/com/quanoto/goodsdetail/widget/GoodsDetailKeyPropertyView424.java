/*
 * Builds a horizontal strip of key product properties in a detail list. setData rebuilds one item
 * per property, sized by calculateItemWidth, with dividers between items, and reports an exposure
 * event for each item. Tapping any item toggles a bottom popup bound to the stored layout info and
 * goods id, and tracks both the click and the popup's exposure. setVisibility sets the layout
 * height to 0 when the view is hidden, so the row takes no space.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailKeyPropertyInfo;
import com.quanoto.goodsdetail.model.GoodsDetailKeyPropertyInfo.PropertyInfo;
import com.quanoto.goodsdetail.popup.GoodsDetailKeyPropertyWindow;
import com.quanoto.goodsdetail.utils.GoodsTrackHelper;
import com.quanoto.modules.track.UTTrackHelper;

import app.util.DensityUtils;

import app.util2.ListUtils;

import java.util.HashMap;
import java.util.List;

public class GoodsDetailKeyPropertyView424 extends FrameLayout {

    private LinearLayout mKeyPropertyContainer;
    private GoodsDetailKeyPropertyWindow mPopWindow;
    private GoodsDetailKeyPropertyInfo.KeyPropertyLayoutInfo mKeyPropertyLayoutInfo;

    public GoodsDetailKeyPropertyView424(Context context) {
        this(context, null);
    }

    public GoodsDetailKeyPropertyView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailKeyPropertyView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 可用宽度按属性个数均分，个数较多时按固定份数（3.5 / 4.5）计算
    public static int calculateItemWidth(int propertySize, int showType) {
        // Usable width is the screen width less 40dp. Equal shares use integer division first, so
        // the added 0.5 changes nothing: 1000 / 3 gives 333. The fractional divisors do round:
        // 1000 / 3.5 = 285.7, plus 0.5, gives 286, so three and a half items span the width.
        int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40);
        if (showType == 1) {
            if (propertySize <= 3) {
                // propertySize must be at least 1 here, because 0 would throw on integer division
                // by zero.
                return (int)( (maxWidth / propertySize) + 0.5f);
            } else {
                return (int) (((double)maxWidth / 3.5) + 0.5);
            }
        } else {
            // Screens where getScreenWidth reports at least 750 fit up to four equal items.
            // Narrower screens always use 3.5 shares for this showType.
            if (DensityUtils.getScreenWidth() >= 750) {
                if (propertySize <= 4) {
                    return (int)( (maxWidth / propertySize) + 0.5f);
                } else {
                    return (int) (((double)maxWidth / 4.5) + 0.5);
                }
            } else {
                return (int) (((double)maxWidth / 3.5) + 0.5);
            }
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_goods_detail_key_property, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mKeyPropertyContainer = findViewById(R.id.gnf);
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }

        GoodsDetailKeyPropertyInfo keyPropertyInfo = goodsDetail.keyPropertyInfo;
        // Missing property info, an empty property list or missing layout info each hide the whole
        // row.
        if (keyPropertyInfo == null || ListUtils.isEmptyCollection(keyPropertyInfo.keyPropertyList) || goodsDetail.keyPropertyInfo.keyPropertyLayoutInfo == null) {
            setVisibility(GONE);
            return;
        }
        // Kept in a field so the click listeners bind the popup to the layout info from the most
        // recent setData.
        mKeyPropertyLayoutInfo = goodsDetail.keyPropertyInfo.keyPropertyLayoutInfo;
        setVisibility(VISIBLE);

        final List<PropertyInfo> keyPropertyList = goodsDetail.keyPropertyInfo.keyPropertyList;
        // Items are rebuilt from scratch on every call, so repeated setData calls do not stack
        // duplicates.
        mKeyPropertyContainer.removeAllViews();
        final int propertySize = keyPropertyList.size();
        // 根据属性个数计算单个item的宽度
        final int itemWidth = calculateItemWidth(propertySize, 0);
        for (int i = 0; i < propertySize; i++) {
            final PropertyInfo propertyInfo = keyPropertyList.get(i);
            View quanotoKeyPropertyItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_key_property_item, null);

            View keyPropertyItemLayout = quanotoKeyPropertyItemView.findViewById(R.id.gng);
            View dividerView = quanotoKeyPropertyItemView.findViewById(R.id.epq);
            TextView keyPropertyItemName = (TextView) quanotoKeyPropertyItemView.findViewById(R.id.gne);
            TextView keyPropertyItemValue = (TextView) quanotoKeyPropertyItemView.findViewById(R.id.pt);

            keyPropertyItemLayout.getLayoutParams().width = itemWidth;
            keyPropertyItemLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (i == propertySize - 1) {
                dividerView.setVisibility(GONE);
            } else {
                dividerView.setVisibility(VISIBLE);
            }
            final int propertyPos = i;
            // Each tap toggles the popup. If it is showing, it is only dismissed and nothing is
            // tracked. Otherwise it is bound and shown at the bottom of the root view, and a click
            // and a layer exposure are sent.
            quanotoKeyPropertyItemView.setOnClickListener(view -> {
                if (mPopWindow == null) {
                    mPopWindow = new GoodsDetailKeyPropertyWindow(getContext());
                }
                if (!mPopWindow.isShowing()) {
                    mPopWindow.bindLayout(mKeyPropertyLayoutInfo, goodsDetail.goodsId);
                    mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                    onClickDot(goodsDetail, propertyInfo, propertyPos);
                    onExposureDot(goodsDetail.goodsId, "key_property_layer", "key_property_layer", null);
                } else {
                    mPopWindow.dismiss();
                }
            });
            keyPropertyItemName.setText(propertyInfo.propertyName);
            keyPropertyItemValue.setText(propertyInfo.propertyValue);

            mKeyPropertyContainer.addView(quanotoKeyPropertyItemView);
            HashMap<String, String> properties = new HashMap<>();
            properties.put("page_id", Long.toString(goodsDetail.goodsId));
            properties.put("name", propertyInfo.propertyName);
            // Tracking positions are 1-based, so the first property reports "1".
            onExposureDot(goodsDetail.goodsId, "key_property", String.valueOf(propertyPos + 1), properties);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only the height is adjusted here; unlike the freight row, no minimum height is set.
        if(visibility == GONE){
            layoutParams.height = 0;
        }else{
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void onClickDot(GoodsDetail goodsDetail, PropertyInfo propertyInfo, int propertyPos) {
        // Any exception while building or sending the click event is caught and dropped, so a
        // tracking failure does not interrupt the popup tap.
        try {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("page_id", Long.toString(goodsDetail.goodsId));
            properties.put("name", propertyInfo.propertyName);
            GoodsTrackHelper.trackClickByIdWithParams(getContext(), goodsDetail.goodsId, "key_property", String.valueOf(propertyPos + 1), properties);
        } catch (Exception e) {}
    }

    private void onExposureDot(long goodsId, String structType, String positionId, HashMap<String, String> properties) {
        // Callers that pass no map get one holding only page_id. A supplied map is sent unchanged.
        if (properties == null) {
            properties = new HashMap<>();
            properties.put("page_id", Long.toString(goodsId));
        }
        UTTrackHelper.exposeWithMap(this, structType, positionId, null, properties);
    }
}
