package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.drabelor.business.share.PublishModel;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.module.capture.GoodsDialogFragment;
import com.taobao.taopai.business.module.smartR.GoodsDetailDialogFragment;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;

import com.taobao.taopai.business.image.edit.fragment.BottomColorFragment;
import com.taobao.taopai.business.image.edit.fragment.BottomMosaicFragment;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Single;

/** The video SDK's pages, fragments and dialogs of the video-image group, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class VideoImageJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pasterGoodsDialogShowsTheItemAndOpensItsPageOnATap() {
        android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        PasterItemBean item = new PasterItemBean();
        item.itemId = "42";
        item.itemName = "Red scarf";
        item.itemMainUrl = "https://img.example/scarf.jpg";
        GoodsDialogFragment dialog = new GoodsDialogFragment();
        dialog.setArguments(GoodsDialogFragment.newArguments(item, new String[] {"a", "b"}));
        dialog.show(host.getSupportFragmentManager(), "goods");
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("Red scarf", ((TextView) root.findViewById(R.id.tp_goods_des)).getText().toString());
        root.findViewById(R.id.tp_goods).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(String.format(GoodsDialogFragment.ADDCARD_URL, "42"), next.getStringExtra("url"));

        // without an item id a tap opens nothing
        item.itemId = "";
        GoodsDialogFragment empty = new GoodsDialogFragment();
        empty.setArguments(GoodsDialogFragment.newArguments(item, null));
        empty.show(host.getSupportFragmentManager(), "empty");
        ShadowLooper.idleMainLooper();
        empty.getView().findViewById(R.id.tp_goods).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void goodsDetailDialogListsTheModelsGoodsAtMostThreeRowsHigh() {
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        DrabelorParams params = new DrabelorParams();
        params.topicGoodsID = new String[] {"1", "2", "3", "4"};
        final GoodsDetailQueryResult result = new GoodsDetailQueryResult();
        result.result = new GoodsDetail[4];
        for (int i = 0; i < 4; i++) {
            result.result[i] = new GoodsDetail();
            result.result[i].title = "goods " + i;
            result.result[i].price = i == 0 ? "12.00" : "12.50";
        }
        final PublishModel model = new PublishModel(host, params, new DataService() {
            @Override
            public Single<GoodsDetailQueryResult> getGoodsDetailList(String... itemIds) {
                return Single.just(result);
            }
        });
        model.onPostResume();
        model.loadGoodsDetailList(null);

        GoodsDetailDialogFragment dialog = new GoodsDetailDialogFragment.Builder()
                .setModel(new ObjectLocator<Context>() {
                    @Override
                    public <T> T locate(Context key, Class<T> klass) {
                        return klass.cast(model);
                    }
                }).get((androidx.fragment.app.Fragment) null, 0);
        // the dialog reports its start and stop to a target; a host fragment takes them here
        androidx.fragment.app.Fragment target = new androidx.fragment.app.Fragment();
        host.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        dialog.setTargetFragment(target, 7);
        dialog.show(host.getSupportFragmentManager(), "goods");
        ShadowLooper.idleMainLooper();

        android.support.v7.widget.RecyclerView list =
                dialog.getView().findViewById(R.id.rv_goods_detail);
        assertEquals(4, list.getAdapter().getItemCount());
        // over three goods: the list keeps three rows' height on the long background, no bottom padding
        int item = app.getResources().getDimensionPixelSize(R.dimen.drabelor_goods_detail_item_height);
        int gap = app.getResources().getDimensionPixelSize(R.dimen.drabelor_goods_detail_dialog_padding);
        assertEquals(3 * item + 2 * gap, list.getLayoutParams().height);
        assertEquals(R.drawable.drabelor_goods_detail_list_background_long,
                shadowOf(list.getBackground()).getCreatedFromResId());
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("goods 0", ((TextView) row.itemView.findViewById(R.id.tp_goods_des)).getText().toString());
        assertEquals(app.getString(R.string.drabelor_price_pattern, "12"),
                ((TextView) row.itemView.findViewById(R.id.tv_goods_price)).getText().toString());
    }

    private static androidx.fragment.app.FragmentActivity show(androidx.fragment.app.Fragment fragment) {
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void graffitiColourBarHandsOnTheColourUndoAndItsButtons() {
        final List<String> heard = new ArrayList<>();
        BottomColorFragment bar = new BottomColorFragment();
        bar.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onColorSelected(int color) {
                heard.add("colour " + Integer.toHexString(color));
            }

            @Override
            public void onGraffitiUndo() {
                heard.add("undo");
            }
        });
        bar.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                heard.add("ok");
            }

            @Override
            public void onClickCancel() {
                heard.add("cancel");
            }
        });
        androidx.fragment.app.FragmentActivity host = show(bar);
        View root = bar.getView();
        ((ViewGroup) root.findViewById(R.id.color_selector)).getChildAt(2).performClick();
        root.findViewById(R.id.undo_view).performClick();
        root.findViewById(R.id.confirm).performClick();
        root.findViewById(R.id.cancel).performClick();
        // shown again after hiding, the panel hands the chosen colour on again
        host.getSupportFragmentManager().beginTransaction().hide(bar).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(bar).commitNow();
        String red = "colour " + Integer.toHexString(ColorSelectorView.COLORS[2]);
        assertEquals(java.util.Arrays.asList(red, "undo", "ok", "cancel", red), heard);
    }

    @Test
    public void mosaicBarTurnsTheCheckedSizeIntoABrushWidth() {
        final List<Integer> sizes = new ArrayList<>();
        final int[] undo = {0};
        BottomMosaicFragment bar = new BottomMosaicFragment();
        bar.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onPaintSizeChanged(int size) {
                sizes.add(size);
            }

            @Override
            public void onMosaicUndo() {
                undo[0]++;
            }
        });
        show(bar);
        ViewGroup sizeView = bar.getView().findViewById(R.id.pissaro_drabelor_size_view);
        sizeView.getChildAt(2).performClick();
        sizeView.getChildAt(0).performClick();
        bar.getView().findViewById(R.id.pissaro_drabelor_action_undo).performClick();
        assertEquals(java.util.Arrays.asList(88, 48), sizes);
        assertEquals(1, undo[0]);
    }
}
