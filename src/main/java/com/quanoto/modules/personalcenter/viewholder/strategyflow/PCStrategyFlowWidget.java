/*
 * Lays out a strategy flow card made of a header and three goods slots over a background image.
 * setData stores the card model, and updateView passes the whole model to the header. It gives
 * slots one to three the list items at indexes 0, 1 and 2, together with the card's action type
 * and user type, and then chooses the background. A missing list, or one shorter than three,
 * leaves the later slots with null, which hides them, and items past index 2 are not shown. The
 * background image is requested at the width fixed in the constructor and the height last
 * measured.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.GoodsModel;
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.DensityUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PCStrategyFlowWidget extends FrameLayout {
    /**
     * Holds the last measured height, read in the constructor and again on every update; it is 0
     * until the view has been through a measure pass.
     */
    private int containerHeight;
    private int containerWidth;
    private PCStrategyFlowModel dataModel;

    static {
        ReportUtil.addClassCallTime(586661771);
    }

    public PCStrategyFlowWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public PCStrategyFlowWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public PCStrategyFlowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.pc_strategry_flow_widget, this);
        this.containerHeight = getMeasuredHeight();
        // Screen width minus a 12 dp margin on each side; this is the target width of the
        // background image request.
        this.containerWidth = DensityUtils.getScreenWidth() - (DensityUtils.dipToPx(12.0f) * 2);
    }

    public PCStrategyFlowWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Replaces the model and redraws; passing null hides all three goods slots.
     */
    public final void setData(PCStrategyFlowModel dataModel) {
        this.dataModel = dataModel;
        updateView();
    }

    private final void updateView() {
        List<GoodsModel> goodsList;
        List<GoodsModel> goodsList2;
        List<GoodsModel> goodsList3;
        ((PCStrategyFlowHeaderWidget) findViewById(R.id.pc_strategry_flow_header)).setData(this.dataModel);
        PCStrategyFlowGoodsWidget pCStrategyFlowGoodsWidget = (PCStrategyFlowGoodsWidget) findViewById(R.id.pc_strategry_flow_first_goods);
        PCStrategyFlowModel pCStrategyFlowModel = this.dataModel;
        // getOrNull returns null for a missing index instead of throwing, so a two-item list
        // leaves the third slot empty.
        GoodsModel goodsModel = (pCStrategyFlowModel == null || (goodsList3 = pCStrategyFlowModel.getGoodsList()) == null) ? null : CollectionsKt.getOrNull(goodsList3, 0);
        PCStrategyFlowModel pCStrategyFlowModel2 = this.dataModel;
        Integer actionType = pCStrategyFlowModel2 != null ? pCStrategyFlowModel2.getActionType() : null;
        PCStrategyFlowModel pCStrategyFlowModel3 = this.dataModel;
        pCStrategyFlowGoodsWidget.setData(goodsModel, actionType, pCStrategyFlowModel3 != null ? pCStrategyFlowModel3.getUserType() : null);
        PCStrategyFlowGoodsWidget pCStrategyFlowGoodsWidget2 = (PCStrategyFlowGoodsWidget) findViewById(R.id.pc_strategry_flow_second_goods);
        PCStrategyFlowModel pCStrategyFlowModel4 = this.dataModel;
        GoodsModel goodsModel2 = (pCStrategyFlowModel4 == null || (goodsList2 = pCStrategyFlowModel4.getGoodsList()) == null) ? null : CollectionsKt.getOrNull(goodsList2, 1);
        PCStrategyFlowModel pCStrategyFlowModel5 = this.dataModel;
        Integer actionType2 = pCStrategyFlowModel5 != null ? pCStrategyFlowModel5.getActionType() : null;
        PCStrategyFlowModel pCStrategyFlowModel6 = this.dataModel;
        pCStrategyFlowGoodsWidget2.setData(goodsModel2, actionType2, pCStrategyFlowModel6 != null ? pCStrategyFlowModel6.getUserType() : null);
        PCStrategyFlowGoodsWidget pCStrategyFlowGoodsWidget3 = (PCStrategyFlowGoodsWidget) findViewById(R.id.pc_strategry_flow_third_goods);
        PCStrategyFlowModel pCStrategyFlowModel7 = this.dataModel;
        GoodsModel goodsModel3 = (pCStrategyFlowModel7 == null || (goodsList = pCStrategyFlowModel7.getGoodsList()) == null) ? null : CollectionsKt.getOrNull(goodsList, 2);
        PCStrategyFlowModel pCStrategyFlowModel8 = this.dataModel;
        Integer actionType3 = pCStrategyFlowModel8 != null ? pCStrategyFlowModel8.getActionType() : null;
        PCStrategyFlowModel pCStrategyFlowModel9 = this.dataModel;
        pCStrategyFlowGoodsWidget3.setData(goodsModel3, actionType3, pCStrategyFlowModel9 != null ? pCStrategyFlowModel9.getUserType() : null);
        // Read again here so the background request uses the height from the latest layout rather
        // than the constructor's value.
        this.containerHeight = getMeasuredHeight();
        PCStrategyFlowModel pCStrategyFlowModel10 = this.dataModel;
        Integer userType = pCStrategyFlowModel10 != null ? pCStrategyFlowModel10.getUserType() : null;
        // User type 2 without a background URL gets the white container drawable and returns
        // before any image load.
        if (userType != null && userType.intValue() == 2) {
            PCStrategyFlowModel pCStrategyFlowModel11 = this.dataModel;
            if (TextUtils.isEmpty(pCStrategyFlowModel11 != null ? pCStrategyFlowModel11.getBgImgUrl() : null)) {
                ((QuanotoImageView) findViewById(R.id.strategy_container_bg)).setActualImageResource(0); // strategy_container_bg
                ((QuanotoImageView) findViewById(R.id.strategy_container_bg)).setBackground(getResources().getDrawable(R.drawable.personal_center_strategy_container_white_bg));
                return;
            }
        }
        // In every other case, a non-empty URL is loaded with the white drawable as placeholder
        // and error image. An empty URL for other user types, or a null model, leaves the
        // background as it was.
        PCStrategyFlowModel pCStrategyFlowModel12 = this.dataModel;
        if (pCStrategyFlowModel12 != null) {
            PCStrategyFlowModel pCStrategyFlowModel13 = this.dataModel;
            if (!TextUtils.isEmpty(pCStrategyFlowModel13 != null ? pCStrategyFlowModel13.getBgImgUrl() : null)) {
                ((QuanotoImageView) findViewById(R.id.strategy_container_bg)).setActualImageResource(0); // strategy_container_bg
                QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(R.id.strategy_container_bg);
                PCStrategyFlowModel pCStrategyFlowModel14 = this.dataModel;
                ImageRequest request = new ImageRequest(quanotoImageView, pCStrategyFlowModel14 != null ? pCStrategyFlowModel14.getBgImgUrl() : null);
                request.error(R.drawable.personal_center_strategy_container_white_bg);
                request.placeholder(R.drawable.personal_center_strategy_container_white_bg);
                ImageLoader.loadImage(request, this.containerWidth, this.containerHeight);
            }
        }
    }
}
