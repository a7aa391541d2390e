/*
 * Converts a goods cell into shared fields plus two render models. A ListSingleGoods carries the
 * ID, image, prices and either a new-user price or member price info. A GoodsViewModel bundles the
 * square image, corner badge, benefit point, promotion text and timed-notice promotion. The base
 * step runs first, so everything set here lands on top of it, and the method always reports
 * success.
 */
package com.quanoto.modules.main.csection.model;

import android.text.TextUtils;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.quanoto.modules.main.csection.widget.goodsview.model.CoreGoodsModel;
import com.quanoto.modules.main.csection.widget.goodsview.model.GoodsViewModel;
import com.quanoto.modules.main.csection.widget.goodsview.model.NoticePromotionViewModel;
import com.quanoto.modules.main.csection.widget.goodsview.model.PromotionViewModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HomeCSectionCellGoods extends HomeCSectionCellBase {

    public long goodsId;
    public String goodsName;
    public String goodsImage;
    public String memberTip;
    public int memberBgShow;
    public String upRightImgUrl;
    public String stringOriginalPrice;
    public String stringCurrentPrice;
    public String stringNewUserPrice;
    public float originalPrice;
    public float currentPrice;
    public String countryLogo;
    public String countryName;
    public String description;

    public List<String> specialPromotionLabels;

    public String startTimeText;
    public String startTimeColor;

    public String detailPromotionInfo;
    public String simplePromotionInfo;
    public String promotionInfoColor;

    public String lowerRightCornerLabel;
    public String benefitPoint;
    public List<ListSingleGoods.LabelListWithStyleModel> labelListWithStyle;
    public String skuId;

    static {
        ReportUtil.addClassCallTime(-1164480545);
    }

    @Override
    protected boolean initAfterCreated() {
        super.initAfterCreated();
        mBaseID = String.valueOf(goodsId);
        mBaseTitle = goodsName;
        mBaseSmallIconUrl = countryLogo;
        mBaseSmallIconFlag = CSectionDimens.iconFlag(true, 15, 15);
        mBaseLabel = countryName;
        // 组装通用商品 view model
        singleGoods = new ListSingleGoods();
        singleGoods.setGoodsId(goodsId);
        singleGoods.setImgUrl(goodsImage);
        singleGoods.setStringOriginalPrice(stringOriginalPrice);
        singleGoods.setOriginalPrice(originalPrice);
        singleGoods.setStringCurrentPrice(stringCurrentPrice);
        singleGoods.setCurrentPrice(currentPrice);
        singleGoods.labelListWithStyle = labelListWithStyle;
        // A non-empty new-user price wins: it replaces stringCurrentPrice, both on this cell and
        // on singleGoods, with 新人价 followed by the price_format text, overwriting the value set
        // just above; no VIP info is attached in that case.
        if (!TextUtils.isEmpty(stringNewUserPrice)) {
            stringCurrentPrice = "新人价" + StringUtils.getString(R.string.price_format, stringNewUserPrice);
            singleGoods.setStringCurrentPrice(stringCurrentPrice);
        } else {
            // Otherwise VIP info is always attached, with the line price hidden; background
            // control and save text are copied only when memberTip is not blank, so a blank tip
            // leaves those at their defaults.
            ListSingleGoods.VipPriceShowInfo vipPriceShowInfo = new ListSingleGoods.VipPriceShowInfo();
            vipPriceShowInfo.showLinePrice = false;
            if (!StringUtils.isBlank(memberTip)) {
                vipPriceShowInfo.bgShowControl = memberBgShow;
                vipPriceShowInfo.expectSaveText = memberTip;
            }
            singleGoods.vipPriceShowInfo = vipPriceShowInfo;
        }
        mGoodsViewModel = new GoodsViewModel();
        CoreGoodsModel coreGoodsModel = new CoreGoodsModel();
        // The image is square, with both sides taking goodsImageSize; the radius array holds 4dp
        // in its first two entries and 0 in the last two.
        int size = CSectionDimens.goodsImageSize;
        coreGoodsModel.height = size;
        coreGoodsModel.width = size;
        coreGoodsModel.imageUrl = goodsImage;
        float raduis = DensityUtils.dpToPx(4);
        coreGoodsModel.raduis = new float[]{raduis, raduis, 0, 0};
        mGoodsViewModel.mCoreGoodsModel = coreGoodsModel;
        mGoodsViewModel.upRightImgUrl = upRightImgUrl;
        // A blank benefitPoint leaves the view model's own default untouched rather than writing
        // an empty string.
        if(StringUtils.isNotBlank(benefitPoint)){
            mGoodsViewModel.benefitPoint = benefitPoint;
        }
        PromotionViewModel promotionViewModel = new PromotionViewModel(description, lowerRightCornerLabel);
        mGoodsViewModel.mPromotionModel = promotionViewModel;
        // The notice promotion takes the start-time text and color plus both promotion info
        // strings and their color, in that argument order.
        NoticePromotionViewModel noticePromotionViewModel = new NoticePromotionViewModel(startTimeText, startTimeColor, detailPromotionInfo, simplePromotionInfo, promotionInfoColor);
        mGoodsViewModel.mNoticePromotionViewModel = noticePromotionViewModel;
        return true;
    }
}
