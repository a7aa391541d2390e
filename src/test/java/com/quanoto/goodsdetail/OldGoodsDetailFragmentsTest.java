/*
 * Opens GoodsDetailNewFragment and GoodsDetailOldFragment in a bare host activity and checks the
 * rows their RecyclerView shows. Each test fills the activity-scoped GoodsDataViewModel: preload
 * fields go in before the fragment is added with commitNow, and a GoodsDetailWrapper is set on
 * mGoodsDetail after it, for the fragment to observe. The list is then measured and laid out by
 * hand at a fixed size so its rows are created and can be searched with showsText and find. Popup
 * tests read the latest PopupWindow from the application's shadow and pass delays with idleFor on
 * the paused main looper.
 */
package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.fragment.GoodsDetailNewFragment;
import com.quanoto.goodsdetail.fragment.GoodsDetailOldFragment;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsHuabeiInfo;
import com.quanoto.goodsdetail.model.GoodsHuabeiResourceInfo;
import com.quanoto.goodsdetail.model.InstallmentsDetailInfo;
import com.quanoto.goodsdetail.widget.GoodsDetailHuabeiView;
import com.quanoto.modules.brick.component.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import app.util.PreferenceUtils;
import goodsdetail.presenter.GoodsDetailWrapper;

/** The 4.17 and the older goods page fragments opened in a plain host for a goods id, offline. */
@RunWith(RobolectricTestRunner.class)
public class OldGoodsDetailFragmentsTest {

    /**
     * Returns true at the first TextView whose whole text equals the given string; partial matches
     * don't count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the first view of the given type, the start view included,
     * or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newFragmentShowsThePreviewRowsOfTheOpeningPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ViewModelProviders.of(host) scopes the model to the activity, so the fragment added
        // below gets this same instance with its fields.
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        // The preload fields are set before commitNow so they are in place when the fragment
        // builds its views.
        model.mGoodsId = "12345";
        model.mPreload = true;
        model.mPreloadPicUrl = "https://img.example/goods.jpg";
        model.mPreloadTitle = "Preview goods title";
        model.mPreloadPrice = "99";

        // commitNow runs the transaction at once instead of waiting for the looper, adding the
        // fragment to the content view.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailNewFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        // banner, price and title rows, before any goods detail is loaded
        assertEquals(3, list.getAdapter().getItemCount());
        // A layout pass at 1080 by 5000 px is needed before RecyclerView creates child views;
        // without it showsText would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        assertTrue(showsText(list, "Preview goods title"));
    }

    @Test
    public void oldFragmentBindsTheRowsOfItsGoodsDetail() {
        // the comment row's view tracks exposure through the app's base activity
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "4242";
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailOldFragment()).commitNow();
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 4242;
        detail.title = "Bound goods title";
        detail.goodsDetailUrl = "https://example.com/detail";
        // setValue on the main thread hands the detail to the fragment's observer.
        model.mGoodsDetail.setValue(new GoodsDetailWrapper(1, 0, detail));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        // The list is 20000 px tall so every row fits and gets bound, not only those on the first
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // banner and its line, price, title, label and notice lines, section line, comment and its
        // line, web detail: the sections that come with the detail itself (the others wait for requests)
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(showsText(list, "Bound goods title"));
    }

    @Test
    public void oldFragmentShowsTheInstalmentRowAndOpensItsDetailWindow() {
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "4243";
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailOldFragment()).commitNow();
        InstallmentsDetailInfo period = new InstallmentsDetailInfo();
        period.title = "3 periods";
        period.desc = "33.30 x 3, no interest";
        GoodsHuabeiResourceInfo resource = new GoodsHuabeiResourceInfo();
        resource.floatBuyButtonDesc = "Pay in instalments";
        // One period only, which is expected back as item 0 of the window's list.
        resource.installmentsDetailInfoViewList = Collections.singletonList(period);
        GoodsHuabeiInfo huabei = new GoodsHuabeiInfo();
        huabei.installmentsInfo = "From <b>33.30</b> x 3 periods";
        huabei.installmentsShowDetailSwitch = GoodsDetailHuabeiView.SWITCH_SHOW;
        huabei.huaBeiResourceView = resource;
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 4243;
        detail.huaBeiModuleView = huabei;
        model.mGoodsDetail.setValue(new GoodsDetailWrapper(1, 0, detail));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // find returns the first GoodsDetailHuabeiView in the laid-out list; null would mean the
        // row was never added.
        GoodsDetailHuabeiView row = find(list, GoodsDetailHuabeiView.class);
        assertNotNull(row);
        // the html of installmentsInfo shown as styled text
        assertEquals("From 33.30 x 3 periods",
                ((TextView) row.findViewById(R.id.installment_info)).getText().toString());

        // switch 0: a tap opens the detail window with the periods and the buy button
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestPopupWindow returns the last popup shown in the app, here the detail window
        // opened by the tap.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View panel = window.getContentView();
        assertTrue(showsText(panel, "Pay in instalments"));
        // Item 0 must equal the very period object put into the resource list, so the adapter
        // lists the given items.
        assertEquals(period, ((ListView) panel.findViewById(R.id.goodsdetail_huabei_detail_list)).getAdapter().getItem(0));
    }

    @Test
    public void newFragmentShowsTheFavourTipOnceForGoodsNotYetFavoured() {
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "4244";
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailNewFragment()).commitNow();
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 4244;
        detail.title = "Tip goods";
        model.mGoodsDetail.setValue(new GoodsDetailWrapper(1, 0, detail));
        // the tip is kept as shown at once; it drops below the favour icon after 500 ms
        assertTrue(PreferenceUtils.getBoolean("showGoodsDetailFavorTip", false));
        // Idling 600 ms passes the 500 ms delay, so the delayed show has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        // and goes at 6 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(tip.isShowing());
    }
}
