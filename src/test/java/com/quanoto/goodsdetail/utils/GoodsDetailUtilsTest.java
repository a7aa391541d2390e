/*
 * Checks how GoodsDetailUtils builds WeiXin share data from a ShareInfo: numbers formatted with
 * the currency string from resources, server text and deposit prices taking precedence in turn,
 * and offline goods hiding the price. Also covers the member flag set by GoodsDetailPriceViews and
 * RecommendGoodsLoader with nothing cached.
 */
package com.quanoto.goodsdetail.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.MemberPriceView;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.ShareInfo;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;

/** Prices shown on the goods detail share card. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailUtilsTest {

    /**
     * The currency symbol is read from app resources, so the expected values follow whatever that
     * string holds.
     */
    private static String rmb() {
        return RuntimeEnvironment.getApplication().getString(R.string.currency_rmb);
    }

    /**
     * Passes a fresh BaseShareData and null as the second argument, so only the ShareInfo decides
     * the price fields.
     */
    private static WeiXinShareData share(ShareInfo info) {
        return GoodsDetailUtils.buildWeiXinShareData(new ShareMeta.BaseShareData(), null, info);
    }

    @Test
    public void numericPricesGetCurrencyWithTwoDecimalsOrNoneWhenWhole() {
        ShareInfo info = new ShareInfo();
        info.onlineStatus = 1;
        info.currentPrice = 99.5f;
        info.originalPrice = 120f;

        WeiXinShareData data = share(info);

        // 99.5 gets two decimals ("99.50"), while the whole number 120 is shown with none.
        assertEquals(rmb() + "99.50", data.currentPrice);
        assertEquals(rmb() + "120", data.originalPrice);
        // With no deposit info, the price title stays an empty string.
        assertEquals("", data.priceTitle);
    }

    @Test
    public void serverPriceTextWinsOverNumberAndDepositHandPriceWinsOverBoth() {
        ShareInfo info = new ShareInfo();
        info.onlineStatus = 1;
        info.currentPrice = 99.5f;
        info.stringPrice = "¥88起";
        // stringPrice replaces the formatted number even though currentPrice is set.
        assertEquals("¥88起", share(info).currentPrice);

        DepositPreSale deposit = new DepositPreSale();
        deposit.handPrice = "到手价¥70";
        deposit.priceTitle = "定金";
        // The deposit's hand price and title now take precedence over stringPrice.
        info.depositGoodsInfo = deposit;
        WeiXinShareData data = share(info);
        assertEquals("到手价¥70", data.currentPrice);
        assertEquals("定金", data.priceTitle);
    }

    @Test
    public void offlineGoodsHidePriceAndTitleFallsBackToPriceText() {
        ShareInfo info = new ShareInfo();
        // onlineStatus 0 marks the goods as offline.
        info.onlineStatus = 0;
        info.stringPrice = "已下架";

        WeiXinShareData data = share(info);

        assertFalse(data.showPrice);
        // The title takes the stringPrice text instead.
        assertEquals("已下架", data.priceTitle);
    }

    @Test
    public void memberPriceRowShowsItsPrefixInTheMemberFlag() {
        GoodsDetail goods = new GoodsDetail();
        goods.currentPrice = 99f;
        goods.memberPriceView = new MemberPriceView();
        goods.memberPriceView.memberPrice = 88f;
        goods.memberPriceView.pricePrefix = "会员价";
        TextView flag = new TextView(RuntimeEnvironment.getApplication());

        // Only the member flag TextView is passed and every other view is null; the call still
        // sets the flag.
        GoodsDetailPriceViews.bindPriceViewsWithMemberFlag(goods, null, null, null, null, null, null, null, null,
                null, flag, null, null, null, null);

        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals("会员价", flag.getText().toString());
    }

    @Test
    public void recommendGoodsWithNothingCachedCompletesWithoutError() {
        RecommendGoodsLoader loader = new RecommendGoodsLoader();

        // Observable.create hands the emitter to emitRecommendGoods, and test() subscribes and
        // records the events: with nothing cached, no values arrive and the stream completes.
        Observable.<RecommendGoods>create(loader::emitRecommendGoods).test()
                .assertNoErrors().assertNoValues().assertComplete();
    }
}
