package com.quanoto.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.title.TitleLayout;
import com.quanoto.modules.account.alilogin.util.LoginCallbackHolder;
import com.quanoto.modules.brands.branddetail.ui.BrandHotActivity;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;
import com.quanoto.search_extention.dx.widget.view.DxCommonRedPackView;
import com.quanoto.search_extention.dx.widget.view.RedPackCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The search area's screens (search, brands, albums), opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SearchAreaTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void brandHotPageListsTheBrandsNewGoodsUnderItsTitle() {
        // As BrandHotWidget opens it for its "new goods" row.
        Intent intent = new Intent();
        intent.putExtra(BrandHotActivity.BRAND_ID, "42");
        intent.putExtra(BrandHotActivity.KIND, BrandHotActivity.KIND_NEW);
        BrandHotActivity page = open(BrandHotActivity.class, intent);

        TitleLayout title = page.findViewById(R.id.brand_hot_title_bar);
        TextView titleText = (TextView) title.findViewWithTag(0x100000);
        assertEquals("new goods", titleText.getText().toString());
        assertEquals("brandNewPage", page.getStatisticPageType());
        assertEquals("42", page.getStatisticPageID());
        assertEquals("42", BaseDotBuilder.jumpAttributeMap.get("ID"));
        // The 10dp spacer header is in place; the goods come with the request (which fails here),
        // so the loading view stays.
        ListView list = page.findViewById(R.id.brand_hot_list_view);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.brand_hot_loading).getVisibility());
    }

    @Test
    public void brandHotPageKindsOtherThanHotOrNewHaveNoPageType() {
        Intent intent = new Intent();
        intent.putExtra(BrandHotActivity.BRAND_ID, "7");
        BrandHotActivity hot = open(BrandHotActivity.class, intent);
        assertEquals("brandHotPage", hot.getStatisticPageType());

        Intent other = new Intent();
        other.putExtra(BrandHotActivity.BRAND_ID, "7");
        other.putExtra(BrandHotActivity.KIND, 3);
        assertNull(open(BrandHotActivity.class, other).getStatisticPageType());
    }

    @Test
    public void goodsCellOpensTheProductPageAndTellsItsListenerWhichGoodsAtWhichPosition() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SingleGoodsView cell = new SingleGoodsView(host);
        long[] clicked = new long[2];
        ListSingleGoods goods = new ListSingleGoods();
        goods.setGoodsId(1234L);
        goods.setTitle("tea");
        cell.setData(goods, 3, (goodsId, position) -> {
            clicked[0] = goodsId;
            clicked[1] = position;
        });

        cell.performClick();
        assertEquals(1234L, clicked[0]);
        assertEquals(3L, clicked[1]);
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("1234", opened.getStringExtra("goods_id"));
    }

    @Test
    public void searchRedPacketCardShowsItsAmountSendsAGuestToSignInAndMarksItselfTaken() {
        // Shown on a page of the app, as the search result cards are.
        Intent intent = new Intent();
        intent.putExtra(BrandHotActivity.BRAND_ID, "9");
        BrandHotActivity host = open(BrandHotActivity.class, intent);
        DxCommonRedPackView card = new DxCommonRedPackView(host);
        host.setContentView(card);
        DxGoodsCardCouponAndRedPackInfo info = new DxGoodsCardCouponAndRedPackInfo();
        info.setAmount("5");
        info.setCondition("over 99");
        info.setState(1);
        info.setSchemeId(77L);
        card.setData(Collections.singletonList(info), 100, 60);

        assertEquals("5", ((TextView) card.findViewById(R.id.dx_common_coupon_title)).getText().toString());
        assertTrue(card.findViewById(R.id.dx_common_view_type_coupon).getLayoutParams().width > 0);
        // Nobody is signed in: tapping "take" starts the sign-in, which keeps the card's retry.
        card.findViewById(R.id.dx_common_tv_coupon_action).performClick();
        assertTrue(LoginCallbackHolder.takeLoginCallback() != null);

        // The draw's answers: a failure shows the server's message; success marks the card taken.
        RedPackCallback callback = new RedPackCallback(card, info);
        callback.onFail(1, "sold out");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sold out", ShadowToast.getTextOfLatestToast());
        callback.onSuccess(null);
        assertEquals(2, info.getState());
        assertEquals(View.GONE, card.findViewById(R.id.dx_common_tv_coupon_action).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_red_pack_exchanged).getVisibility());
    }
}
