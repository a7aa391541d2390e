package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.fragment.GoodsDetailFragment424;
import com.quanoto.modules.brick.component.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 4.24-era goods page fragments opened in a plain host for a goods id, offline. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailFragments424Test {

    @Test
    public void fragment424ShowsItsPreviewRowBeforeTheDetailArrives() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "12345";
        model.mPreload = true;

        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailFragment424()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.bd3);
        // no detail and no preview template yet: the preview keeps one place row
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(host.findViewById(R.id.cce).getVisibility() == View.VISIBLE);
    }
}
