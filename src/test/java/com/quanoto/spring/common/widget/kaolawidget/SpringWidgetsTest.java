/*
 * Robolectric tests for the goods and image banners, the coupon popup, a section of linked tiles,
 * the guarantee entry and the flash-sale card. Each test builds the widget on the application or
 * on a built Activity, feeds it model objects and reads child views by id. It then clicks those
 * views and takes the started Intent from the shadow of whichever context started it. Banner pages
 * are read by calling the adapter's instantiateItem on a throwaway FrameLayout, so one page's
 * views can be checked without scrolling the pager. The flash-sale tests reset the static
 * InitializationAppInfo.sDiffTime to zero, and the private helpers at the end build the models and
 * read the card's clock digits.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quanoto.R;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import app.util.TimeUtils2;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.main.model.spring.ImageModule;
import com.quanoto.spring.model.activity.ActivityBSection;
import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.spring.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The other version's banners (the image banner the home, category and goods pages show, the
 * brand page's goods banner whose tiles open the goods page), its coupon popup and flash-sale card.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringWidgetsTest {

    /**
     * A single application serves as the widgets' context and as the place where shadowOf(app)
     * captures activities started from that context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void brandBannerTileOpensGoodsPage() {
        BrandBanner banner = new BrandBanner(app);
        // The two prices are picked to cover both display forms: 12f shows as "12" with no
        // decimals, while 12.5f keeps its ".5".
        SpringGoods whole = goods(11, 5, "Milk", 12f);
        SpringGoods cents = goods(12, 5, "Tea", 12.5f);
        banner.setData(Arrays.asList(whole, cents));

        FrameLayout container = new FrameLayout(app);
        // Adapter positions follow the list order, so position 0 is the Milk goods and position 1
        // the Tea goods.
        View first = (View) banner.viewPager.getAdapter().instantiateItem(container, 0);
        View second = (View) banner.viewPager.getAdapter().instantiateItem(container, 1);
        String unit = app.getString(R.string.unit_of_monkey);
        assertEquals("Milk", ((TextView) first.findViewById(R.id.brand_banner_name)).getText().toString());
        assertEquals(unit + "12", ((TextView) first.findViewById(R.id.brand_banner_price)).getText().toString());
        assertEquals(unit + "12.5", ((TextView) second.findViewById(R.id.brand_banner_price)).getText().toString());
        assertEquals(View.VISIBLE, banner.indicator.getVisibility());
        // There is one indicator dot per goods item, so two goods give two children.
        assertEquals(2, banner.indicator.getChildCount());

        // Clicking the second tile starts the goods page with that tile's id, 12, passed as the
        // string extra "12".
        second.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("goods_id"));
    }

    /** A brand banner styled to auto-play without looping takes its goods on its plain pager. */
    @Test
    public void brandBannerStyledToAutoPlayWithoutLoopTakesGoods() {
        // The attribute set turns auto-play on and looping off; with no loop, the adapter count
        // equals the goods count, 2, with no extra wrap-around pages.
        BrandBanner banner = new BrandBanner(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.qbAutoPlay, "true").addAttribute(R.attr.qbLoop, "false").build());
        banner.setData(Arrays.asList(goods(11, 5, "Milk", 1f), goods(12, 5, "Tea", 2f)));
        assertEquals(2, banner.viewPager.getAdapter().getCount());
    }

    @Test
    public void singleBrandGoodsHidesIndicator() {
        BrandBanner banner = new BrandBanner(app);
        banner.setData(Collections.singletonList(goods(11, 5, "Milk", 1f)));
        // With a single goods item there is nothing to page between, so the indicator is hidden.
        assertEquals(View.GONE, banner.indicator.getVisibility());
    }

    @Test
    public void brandBannerShowsWholePriceInACommaLocale() {
        // The default locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // GERMANY, which uses a comma for decimals, would leak into later tests.
        java.util.Locale saved = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            BrandBanner banner = new BrandBanner(app);
            banner.setData(Collections.singletonList(goods(11, 5, "Milk", 12f)));
            View page = (View) banner.viewPager.getAdapter().instantiateItem(new FrameLayout(app), 0);
            // Even under the comma locale, the whole price 12 must show as plain "12".
            assertEquals(app.getString(R.string.unit_of_monkey) + "12", text(page, R.id.brand_banner_price));
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }

    @Test
    public void imageBannerReportsRealPagesAndClicks() {
        QuanotoBanner banner = new QuanotoBanner(app);
        final List<Integer> selected = new ArrayList<Integer>();
        final List<Integer> clicked = new ArrayList<Integer>();
        banner.setLoopPageChangeListener(new QuanotoBanner.OnLoopPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        banner.setOnItemClickListener(new QuanotoBanner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        // The start index 2 lies inside the three URLs, so the pager starts on page 2 and the
        // listener's latest callback reports 2, the index in the URL list.
        banner.setUrlListAt(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), 2);

        assertTrue(banner.viewPager instanceof AutoScrollLoopViewPager);
        assertEquals(2, banner.viewPager.getCurrentItem());
        assertEquals(Integer.valueOf(2), selected.get(selected.size() - 1));
        assertEquals(View.VISIBLE, banner.indicator.getVisibility());
        assertEquals(3, banner.indicator.getChildCount());

        // A click on the page at adapter position 1 reaches the item listener as position 1.
        View page = (View) banner.viewPager.getAdapter().instantiateItem(new FrameLayout(app), 1);
        page.performClick();
        assertEquals(Collections.singletonList(1), clicked);

        // One image: no dots; an index outside the list keeps the first page.
        banner.setUrlListAt(Collections.singletonList("a.jpg"), 5);
        // The second call reuses the same banner: one URL hides the dots, and the out-of-range
        // index 5 falls back to page 0.
        assertEquals(View.GONE, banner.indicator.getVisibility());
        assertEquals(0, banner.viewPager.getCurrentItem());
    }

    @Test
    public void couponPopupShowsTermsAndSendsLoggedOutUserToLogin() {
        // The popup gets a real, set-up Activity as its host, and started activities are read from
        // that activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCouponItem coupon = new ActivityCouponItem();
        coupon.setName("Ten off");
        coupon.setScope("all goods");
        // An afterDays of 7 selects the relative-period text, which is filled with 7 from
        // coupon_after_days_range.
        coupon.setAfterDays(7);
        CouponPopup popup = new CouponPopup(host, coupon, "module-1");
        View view = popup.getContentView();
        assertEquals(app.getString(R.string.coupon_after_days_range, 7),
                ((TextView) view.findViewById(R.id.coupon_expire_time)).getText().toString());
        assertEquals(app.getString(R.string.coupon_condition_format, "all goods"),
                ((TextView) view.findViewById(R.id.coupon_usable_range)).getText().toString());

        // No relative period: the absolute dates, months and days unpadded.
        java.util.Calendar start = java.util.Calendar.getInstance();
        // Calendar.set(year, month, day) leaves the current time of day in place; only the date
        // matters here. MARCH is month index 2 but is shown as "3".
        start.set(2026, java.util.Calendar.MARCH, 5);
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.set(2026, java.util.Calendar.DECEMBER, 31);
        // Setting afterDays to 0 switches the popup to the absolute start and end dates, so a new
        // popup is built to render them.
        coupon.setAfterDays(0);
        coupon.setStartTime(start.getTimeInMillis());
        coupon.setEndTime(end.getTimeInMillis());
        view = new CouponPopup(host, coupon, "module-1").getContentView();
        assertEquals(app.getString(R.string.coupon_range, "2026.3.5", "2026.12.31"),
                ((TextView) view.findViewById(R.id.coupon_expire_time)).getText().toString());

        // No user is logged in during the test, so the get-coupon button starts the login page
        // instead of claiming the coupon.
        view.findViewById(R.id.get_coupon_now).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sectionTileOpensItsOwnItemsLink() {
        // The section's children are tiles in item order, and each tile opens the goods page with
        // the number taken from its own product link.
        ActivityBSectionView section = new ActivityBSectionView(app);
        ActivityBSection data = new ActivityBSection();
        data.setItemList(Arrays.asList(image("http://m.shop.example/product/1001.html"),
                image("http://m.shop.example/product/2002.html")));
        section.setData(data);

        section.getChildAt(1).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2002", started.getStringExtra("goods_id"));

        // A section with one item: the second tile has no link and opens nothing.
        data.setItemList(Collections.singletonList(image("http://m.shop.example/product/1001.html")));
        // setData is called again on the same view, so the second tile still exists but has no
        // item behind it; clicking it starts nothing.
        section.setData(data);
        section.getChildAt(1).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guaranteeEntryOpensAuthenticityPageOnceSet() {
        QuanotoGuaranteeView guarantee = new QuanotoGuaranteeView(app);
        // Before a goods id and page URL are set, a click on the entry starts nothing.
        guarantee.findViewById(R.id.real_goods_layout).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once both values are set, the return-policy layout opens the web page with exactly the
        // URL passed to setZhengpinData.
        guarantee.setGoodsId("2002");
        guarantee.setZhengpinData("http://m.shop.example/authentic.html");
        guarantee.findViewById(R.id.seven_week_return_layout).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://m.shop.example/authentic.html", started.getStringExtra("web_activity_url"));
    }

    @Test
    public void flashSaleCardCountsDownAndOpensItsPage() {
        // sDiffTime is static, so it is reset to 0 to make the card's notion of now match
        // System.currentTimeMillis() used below.
        InitializationAppInfo.sDiffTime = 0;
        long now = System.currentTimeMillis();
        ActivitySpecial sale = new ActivitySpecial();
        sale.setLinkUrl("http://m.shop.example/flash.html");
        // The end lies 1 h 2 min 30 s ahead; the clock shows only hours and minutes, so it reads
        // "01:02".
        sale.setEndTime(now + (3600 + 2 * 60 + 30) * 1000L);
        // The start of the next day plus 10 hours is tomorrow at 10:00, which is shown after the
        // tomorrow prefix.
        sale.setNextStartTime(TimeUtils2.getNextDayStartMillis() + 10 * 3600 * 1000L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySecondKillView card = new ActivitySecondKillView(host);
        card.setData(sale);

        // Running, next round tomorrow: the time to the end, and the next start with tomorrow's prefix.
        TextView startTime = (TextView) card.findViewById(R.id.next_second_kill_start_time);
        assertEquals(View.VISIBLE, startTime.getVisibility());
        assertEquals(app.getString(R.string.next_second_kill_tomorrow) + "10:00", startTime.getText().toString());
        assertEquals("01:02", clock(card));

        card.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://m.shop.example/flash.html", started.getStringExtra("web_activity_url"));

        // Ended, next round later: the wait hint and the time to the next start.
        sale.setEndTime(now - 1000L);
        // After the sale has ended, the clock counts to the next start instead: 2 h minus 30 s is
        // 1 h 59 min 30 s, which shows as "01:59".
        sale.setNextStartTime(now + (2 * 3600 - 30) * 1000L);
        card.setData(sale);
        // Once the sale has ended, the start-time line that was visible for the running sale is
        // hidden.
        assertEquals(View.GONE, startTime.getVisibility());
        TextView hint = (TextView) card.findViewById(R.id.second_kill_time_hint_bottom);
        assertEquals(app.getString(R.string.time_to_next_second_kill), hint.getText().toString());
        assertEquals("01:59", clock(card));
    }

    @Test
    public void flashSaleCardThatHasEndedDropsTheNextStart() {
        InitializationAppInfo.sDiffTime = 0;
        long now = System.currentTimeMillis();
        ActivitySpecial sale = new ActivitySpecial();
        // This first, running sale with a next round tomorrow sets the card into the state that
        // shows the start time, which the second call must undo.
        sale.setEndTime(now + 3600 * 1000L);
        sale.setNextStartTime(TimeUtils2.getNextDayStartMillis() + 10 * 3600 * 1000L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySecondKillView card = new ActivitySecondKillView(host);
        card.setData(sale);

        // The same card gets a sale that has ended with no later round.
        ActivitySpecial ended = new ActivitySpecial();
        // The new sale has no next start set at all, so the card must hide the earlier start time
        // and show a zero clock rather than keep the old values.
        ended.setEndTime(now - 1000L);
        card.setData(ended);
        assertEquals(View.GONE, card.findViewById(R.id.next_second_kill_start_time).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.second_kill_time_hint_bottom).getVisibility());
        assertEquals("00:00", clock(card));
    }

    /**
     * The hours and minutes each sit in two single-digit views, which are joined into "HH:MM".
     */
    private static String clock(View card) {
        return text(card, R.id.hour_left) + text(card, R.id.hour_right) + ":"
                + text(card, R.id.minute_left) + text(card, R.id.minute_right);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The image URL is the link with ".html" replaced by ".jpg", so each tile has both an image
     * and a link.
     */
    private static ImageModule image(String link) {
        ImageModule image = new ImageModule();
        image.setImgUrl(link.replace(".html", ".jpg"));
        image.setLinkUrl(link);
        return image;
    }

    /**
     * Each goods item gets an image URL built from its id, so no two banner tiles share an image.
     */
    private static SpringGoods goods(long id, long brandId, String title, float price) {
        SpringGoods goods = new SpringGoods();
        goods.setGoodsId(id);
        goods.setBrandId(brandId);
        goods.setTitle(title);
        goods.setCurrentPrice(price);
        goods.setImgUrl("http://img.example/" + id + ".jpg");
        return goods;
    }
}
