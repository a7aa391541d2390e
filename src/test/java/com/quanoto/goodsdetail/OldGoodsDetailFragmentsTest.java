package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.fragment.GoodsDetailNewFragment;
import com.quanoto.goodsdetail.fragment.GoodsDetailOldFragment;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import goodsdetail.presenter.GoodsDetailWrapper;

/** The 4.17 and the older goods page fragments opened in a plain host for a goods id, offline. */
@RunWith(RobolectricTestRunner.class)
public class OldGoodsDetailFragmentsTest {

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

    @Test
    public void newFragmentShowsThePreviewRowsOfTheOpeningPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "12345";
        model.mPreload = true;
        model.mPreloadPicUrl = "https://img.example/goods.jpg";
        model.mPreloadTitle = "Preview goods title";
        model.mPreloadPrice = "99";

        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailNewFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        // banner, price and title rows, before any goods detail is loaded
        assertEquals(3, list.getAdapter().getItemCount());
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
        model.mGoodsDetail.setValue(new GoodsDetailWrapper(1, 0, detail));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // banner and its line, price, title, label and notice lines, section line, comment and its
        // line, web detail: the sections that come with the detail itself (the others wait for requests)
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(showsText(list, "Bound goods title"));
    }
}
