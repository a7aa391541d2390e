/*
 * Robolectric tests that launch the comment-list page and the goods detail page from the intent
 * extras their callers set, then read the views those pages build. The first test gives the
 * comment page a goods item that is online but out of stock, with a time sale that starts in an
 * hour. It checks the buy buttons, the sold-out notice, the shared statistics map, and that the
 * close button finishes the page. The second opens the goods page from an id alone, then puts a
 * detail fragment built from a hand-made GoodsDetail into the page's slot. It checks how that
 * fragment renders price, countdown, tags, activity rules, member price and comment count. Each
 * launch idles the main looper so that work posted during setup runs before anything is asserted.
 */
package com.quanoto.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.model.GoodsTag;
import com.quanoto.goodsdetail.model.GoodsTimeSalePromotions;
import com.quanoto.modules.goodsdetail.model.MemberGood;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.model.goods.GoodsDetailActivityList;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.goodsdetail.CommentListActivity;
import com.quanoto.spring.ui.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.goodsdetail.StatisticsHelper;
import com.quanoto.spring.ui.goodsdetail.fragment.GoodsDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The other version's goods pages, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SpringGoodsPageTest {

    @Test
    public void commentListOfSoldOutGoodsOffersArrivalNoticeAndNotSaleBeforeItStarts() {
        SpringGoods goods = new SpringGoods();
        goods.setGoodsId(4321L);
        // An online status of 1 with actual storage 0 is the online-but-sold-out state that the
        // button and notice assertions below depend on.
        goods.setOnlineStatus(1);
        goods.setActualStorageStatus(0);
        GoodsTimeSalePromotions sale = new GoodsTimeSalePromotions();
        // canBuy 0, a start one hour ahead (3,600,000 ms) and an end two hours ahead put the sale
        // in its not-yet-started state, so the buy-now button shows the pre-start text.
        sale.setCanBuy(0);
        sale.setStartTime(System.currentTimeMillis() + 3_600_000L);
        sale.setEndTime(System.currentTimeMillis() + 7_200_000L);
        goods.setTimeSalePromotions(sale);
        // the goods page's comment entry: the goods and a featured comment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        // The extras are keyed by the names the page reads; the featured comment id goes in as the
        // string "77", not a number.
        intent.putExtra("spring_goods", goods);
        intent.putExtra("comment_id", "77");
        CommentListActivity page = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // Idling the main looper runs the tasks posted during setup(), such as fragment
        // attachment, so the views below are already filled.
        shadowOf(Looper.getMainLooper()).idle();

        // commAttributeMap is static, so it keeps what the last page wrote; the goods id 4321L is
        // stored under "ID" as the string "4321".
        assertEquals("4321", StatisticsHelper.commAttributeMap.get("ID"));
        // sold out while online: no add-to-cart; the sale has not started, so buy-now says so
        assertEquals(View.GONE, page.findViewById(R.id.add_to_cart_btn).getVisibility());
        assertEquals(page.getString(R.string.pre_start_second_kill), ((Button) page.findViewById(R.id.buy_now_btn)).getText().toString());
        TextView notice = (TextView) page.findViewById(R.id.comment_no_store_tv);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(page.getString(R.string.comment_sold_out), notice.getText().toString());

        // the fragment's close button closes the page
        page.findViewById(R.id.comment_close_btn).performClick();
        // isFinishing() turns true once finish() has been called, which is how the click is shown
        // to close the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void goodsPageOpensFromGoodsIdAndItsInfoShowsRunningTimeSaleTagsActivityAndMemberTag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", "5678");
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a goods id keeps the page open while its detail loads (offline it does not come)
        assertFalse(page.isFinishing());

        // This detail stands in the place of the loaded detail, so each field below drives one of
        // the assertions that follow.
        GoodsDetail goods = new GoodsDetail();
        goods.setGoodsId(5678L);
        goods.setTitle("Wool scarf");
        goods.setCurrentPrice(99.5f);
        goods.setCommentCount(12);
        GoodsTag tag = new GoodsTag();
        tag.setName("bonded");
        goods.setGoodsTags(Collections.singletonList(tag));
        GoodsDetailActivityList activity = new GoodsDetailActivityList();
        activity.setTitle("off");
        activity.setContent("20 off 199");
        goods.setActivityList(Collections.singletonList(activity));
        MemberGood member = new MemberGood();
        member.setOriginPrice(120f);
        member.setCurrentPrice(88f);
        member.setPriceTag("members");
        goods.setMemberGoods(member);
        GoodsTimeSalePromotions sale = new GoodsTimeSalePromotions();
        // A start one minute ago and an end one hour ahead make the sale running, so its price 79
        // is shown instead of the goods price 99.5.
        sale.setStartTime(System.currentTimeMillis() - 60_000L);
        sale.setEndTime(System.currentTimeMillis() + 3_600_000L);
        sale.setPrice(79f);
        goods.setTimeSalePromotions(sale);
        // the goods information as the loaded page puts it in its fragment slot
        GoodsDetailFragment info = GoodsDetailFragment.newInstance(goods);
        // The field is set so the page refers to the same fragment, and commitNow() runs the
        // replace synchronously, so info.getView() is already non-null on the next lines.
        page.graphicDetailFragment = info;
        page.getSupportFragmentManager().beginTransaction().replace(R.id.top_goods_detail_fragment, info).commitNow();

        View root = info.getView();
        assertEquals("Wool scarf", info.goodsInfoView.titleTv.getText().toString());
        // the running time sale: its price replaces the goods price, counting to its end
        assertEquals(StringUtils.formatPrice(79f), info.priceView.getText().toString());
        // The label and status literals are compared exactly, including the trailing space in the
        // status text.
        assertEquals("距结束：", info.goodsInfoView.countdownLabelTv.getText().toString());
        assertEquals("抢购中 ", info.goodsInfoView.statusTv.getText().toString());
        View tagLabel = ((android.view.ViewGroup) root.findViewById(R.id.label_container)).getChildAt(0);
        assertEquals("bonded", ((TextView) tagLabel.findViewById(R.id.supplier_storage_tv)).getText().toString());
        // The activity's title and content are joined with two spaces: "off" and "20 off 199" give
        // "off  20 off 199".
        assertEquals("off  20 off 199", ((TextView) root.findViewById(R.id.activities_rules_content)).getText().toString());
        assertEquals(View.VISIBLE, info.goodsInfoView.getGoodsdetailVipView().getVisibility());
        View vip = info.goodsInfoView.getGoodsdetailVipView();
        assertEquals("members", ((TextView) vip.findViewById(R.id.vip_price_tag)).getText().toString());
        // The expected count text comes from the same format resource filled with 12, so it does
        // not depend on the resource's wording.
        assertEquals(page.getString(R.string.goods_info_comment_count, 12), info.firstModuleView.commentCountTv.getText().toString());
        assertEquals(View.GONE, info.secondModuleView.getVisibility());
    }
}
